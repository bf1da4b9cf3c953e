// Stand-in for Minecraft 1.21.1's net.minecraft.item.Item (intermediary class_1792).
package net.minecraft;

public class class_1792 {
    @Override
    public String toString() { return class_7923.field_41178.method_10221(this).toString(); }
}
