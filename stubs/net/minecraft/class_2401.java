// Stand-in for Minecraft 1.21.1's net.minecraft.block.LeverBlock (intermediary class_2401).
package net.minecraft;

public class class_2401 extends class_2248 {
}
