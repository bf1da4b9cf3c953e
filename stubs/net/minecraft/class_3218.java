// Stand-in for Minecraft 1.21.1's net.minecraft.server.world.ServerWorld (intermediary class_3218).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    /** Item entities lying in the world. */
    public final List<class_1542> items = new ArrayList<>();

    public class_3218(class_5321<class_1937> key, class_2874 dimension) {
        super(key, dimension, false);
    }
}
