// Stand-in for Minecraft 1.21.1's net.minecraft.entity.ItemEntity (intermediary class_1542).
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }

    /** A player touching the item picks it up: the stack moves into the inventory and the item leaves the world. */
    @Override
    public void method_5694(class_1657 player) {
        if (field_6002.method_8608()) return;
        if (player.method_31548().method_7394(stack)) ((class_3218) field_6002).items.remove(this);
    }
}
