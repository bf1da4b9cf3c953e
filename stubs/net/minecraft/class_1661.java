// Stand-in for Minecraft 1.21.1's net.minecraft.entity.player.PlayerInventory (intermediary class_1661).
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public final class_1799[] field_7547 = new class_1799[36];
    public int field_7545;
    /** The off hand's one slot. */
    public final class_1799[] field_7544 = {class_1799.field_8037};

    public class_1661() {
        Arrays.fill(field_7547, class_1799.field_8037);
    }

    public class_1799 method_7391() { return field_7547[field_7545]; }

    /** Moves the stack into the selected slot if it is empty, else into the first empty slot. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        // Never merges into a matching stack, which Minecraft tries before empty slots.
        int slot = field_7547[field_7545].method_7960() ? field_7545 : Arrays.asList(field_7547).indexOf(class_1799.field_8037);
        if (slot < 0) return false;
        field_7547[slot] = new class_1799(stack.method_7909(), stack.count);
        stack.count = 0;
        return true;
    }
}
