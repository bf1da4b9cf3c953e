// Stand-in for Minecraft 1.21.1's net.minecraft.entity.LivingEntity (intermediary class_1309).
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1937 world) {
        super(world);
    }

    public class_1799 method_5998(class_1268 hand) { return class_1799.field_8037; }
}
