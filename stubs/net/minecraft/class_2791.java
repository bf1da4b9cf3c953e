// Stand-in for Minecraft 1.21.1's net.minecraft.world.chunk.Chunk (intermediary class_2791).
package net.minecraft;

public abstract class class_2791 {
    protected final class_1923 pos;

    protected class_2791(class_1923 pos) {
        this.pos = pos;
    }
}
