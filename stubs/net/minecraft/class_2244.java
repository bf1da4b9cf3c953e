// Stand-in for Minecraft 1.21.1's net.minecraft.block.BedBlock (intermediary class_2244).
package net.minecraft;

public class class_2244 extends class_2248 {
}
