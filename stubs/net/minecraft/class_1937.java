// Stand-in for Minecraft 1.21.1's net.minecraft.world.World (intermediary class_1937): blocks kept in a map.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("the_end"));

    private final class_5321<class_1937> registryKey;
    private final class_2874 dimension;
    private final boolean isClient;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    protected class_1937(class_5321<class_1937> registryKey, class_2874 dimension, boolean isClient) {
        this.registryKey = registryKey;
        this.dimension = dimension;
        this.isClient = isClient;
    }

    public class_5321<class_1937> method_27983() { return registryKey; }

    @Override
    public class_2874 method_8597() { return dimension; }

    @Override
    public boolean method_8608() { return isClient; }

    @Override
    public int method_31607() { return dimension.minY(); }

    @Override
    public int method_31600() { return dimension.minY() + dimension.height(); }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (pos.method_10264() < method_31607() || pos.method_10264() >= method_31600()) return false;
        // Flags are ignored: no neighbour updates or client sync, unlike the game.
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    /** The y above the highest non-air block of the column, or the bottom of the world. */
    @Override
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        // Ignores the heightmap type: any stored block counts, though game heightmaps each skip
        // different blocks.
        int top = method_31607();
        for (Map.Entry<class_2338, class_2680> e : blocks.entrySet()) {
            class_2338 p = e.getKey();
            if (p.method_10263() == x && p.method_10260() == z) top = Math.max(top, p.method_10264() + 1);
        }
        return top;
    }

    /**
     * Each call builds a new chunk, where the game returns the one already loaded.
     */
    public class_2818 method_8497(int chunkX, int chunkZ) { return new class_2818(this, new class_1923(chunkX, chunkZ)); }
}
