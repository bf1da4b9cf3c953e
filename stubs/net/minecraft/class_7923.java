// Stand-in for Minecraft 1.21.1's net.minecraft.registry.Registries (intermediary class_7923).
package net.minecraft;

public class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_2348<>("minecraft:air");
    public static final class_7922<class_1792> field_41178 = new class_2348<>("minecraft:air");
}
