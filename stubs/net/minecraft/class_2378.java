// Stand-in for Minecraft 1.21.1's net.minecraft.registry.Registry (intermediary class_2378).
package net.minecraft;

public interface class_2378<T> {
    class_2960 method_10221(T value);

    T method_10223(class_2960 id);

    static <T> T method_10230(class_2378<? super T> registry, class_2960 id, T value) {
        ((class_2348<? super T>) registry).add(id, value);
        return value;
    }
}
