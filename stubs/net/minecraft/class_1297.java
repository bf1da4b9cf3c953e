// Stand-in for Minecraft 1.21.1's net.minecraft.entity.Entity (intermediary class_1297).
package net.minecraft;

import java.util.Set;
import java.util.UUID;

public abstract class class_1297 implements class_5568, class_2165 {
    /** The world the entity is in; the host moves it between worlds. */
    public class_1937 field_6002;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;

    protected class_1297(class_1937 world) {
        this.field_6002 = world;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    @Override
    public UUID method_5667() { return uuid; }

    @Override
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    public class_1923 method_31476() { return new class_1923(method_24515()); }

    public class_1937 method_37908() { return field_6002; }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public boolean method_5687(int level) { return false; }

    public void method_5694(class_1657 player) {}

    public void method_5848() {}

    /**
     * Only sets the world field, position and rotation, ignoring flags; the game's teleport also
     * treats flagged coordinates as relative and moves the entity between worlds.
     */
    public boolean method_48105(class_3218 world, double x, double y, double z, Set<class_2709> flags, float yaw, float pitch) {
        field_6002 = world;
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        return true;
    }

    @Override
    public void method_43496(class_2561 message) {}
}
