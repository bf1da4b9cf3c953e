// Stand-in for Minecraft 1.21.1's net.minecraft.registry.SimpleDefaultedRegistry (intermediary class_2348).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2348<T> implements class_7922<T> {
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public class_2348(String defaultId) {
        this.defaultId = class_2960.method_60654(defaultId);
    }

    /**
     * A repeated id replaces the old entry without complaint here, while Minecraft's registry
     * throws on a duplicate key.
     */
    void add(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override
    public class_2960 method_10221(T value) { return ids.getOrDefault(value, defaultId); }

    @Override
    public T method_10223(class_2960 id) { return byId.getOrDefault(id, byId.get(defaultId)); }
}
