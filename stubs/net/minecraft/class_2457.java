// Stand-in for Minecraft 1.21.1's net.minecraft.block.RedstoneWireBlock (intermediary class_2457).
package net.minecraft;

public class class_2457 extends class_2248 {
}
