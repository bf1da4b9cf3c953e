// Stand-in for Minecraft 1.21.1's net.minecraft.block.AbstractRedstoneGateBlock (intermediary class_2312).
package net.minecraft;

public class class_2312 extends class_2248 {
}
