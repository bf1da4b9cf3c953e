// Stand-in for Minecraft 1.21.1's net.minecraft.block.NoteBlock (intermediary class_2428).
package net.minecraft;

public class class_2428 extends class_2248 {
}
