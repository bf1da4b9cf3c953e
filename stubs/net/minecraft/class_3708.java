// Stand-in for Minecraft 1.21.1's net.minecraft.block.BarrelBlock (intermediary class_3708).
package net.minecraft;

public class class_3708 extends class_2248 {
}
