// Stand-in for Minecraft 1.21.1's net.minecraft.world.explosion.Explosion (intermediary class_1927).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1927 {
    private final class_1937 field_9187;
    private final double field_9195;
    private final double field_9192;
    private final double field_9189;
    private final float field_9190;
    private final List<class_2338> field_9188 = new ArrayList<>();

    public class_1927(class_1937 world, double x, double y, double z, float power) {
        this.field_9187 = world;
        this.field_9195 = x;
        this.field_9192 = y;
        this.field_9189 = z;
        this.field_9190 = power;
    }

    /** Removes every block within the explosion's power of its centre. */
    public void method_8348() {
        // Unlike the game's ray-traced blast weighed by block resistance, this clears every
        // non-air block in a sphere of radius power at once; power 2.5 scans offsets -2..2.
        class_2338 center = class_2338.method_49637(field_9195, field_9192, field_9189);
        int r = (int) field_9190;
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > field_9190 * field_9190) continue;
                    class_2338 pos = new class_2338(center.method_10263() + dx, center.method_10264() + dy, center.method_10260() + dz);
                    if (field_9187.method_8320(pos).method_26215()) continue;
                    field_9188.add(pos);
                    field_9187.method_8501(pos, class_2246.field_10124.method_9564());
                }
    }

    public List<class_2338> method_8346() { return field_9188; }
}
