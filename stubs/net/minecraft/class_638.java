// Stand-in for Minecraft 1.21.1's net.minecraft.client.world.ClientWorld (intermediary class_638).
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key, class_2874 dimension) {
        super(key, dimension, true);
    }
}
