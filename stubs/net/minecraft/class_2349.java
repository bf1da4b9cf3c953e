// Stand-in for Minecraft 1.21.1's net.minecraft.block.FenceGateBlock (intermediary class_2349).
package net.minecraft;

public class class_2349 extends class_2248 {
}
