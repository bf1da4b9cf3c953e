// Stand-in for Minecraft 1.21.1's net.minecraft.world.chunk.WorldChunk (intermediary class_2818); the world keeps the blocks.
package net.minecraft;

public class class_2818 extends class_2791 {
    public class_2818(class_1937 world, class_1923 pos) {
        super(pos);
    }
}
