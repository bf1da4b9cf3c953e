// Stand-in for Minecraft 1.21.1's net.minecraft.item.ItemStack (intermediary class_1799).
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    /** What is left of the stack; moving it into an inventory leaves none. */
    int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() { return item; }

    public boolean method_7960() { return item == null || count <= 0; }

    @Override
    public String toString() { return method_7960() ? "empty" : item + " x" + count; }
}
