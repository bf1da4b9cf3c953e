// Stand-in for fabric-permissions-api's Permissions: answers from the nodes a permissions mod granted, else the default.
package me.lucko.fabric.api.permissions.v0;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;

public final class Permissions {
    private static final Map<UUID, Set<String>> GRANTED = new HashMap<>();

    private Permissions() {}

    /** What a permissions mod does when an admin grants a node to a player. */
    public static void grant(UUID player, String permission) {
        GRANTED.computeIfAbsent(player, k -> new HashSet<>()).add(permission);
    }

    public static boolean check(class_1297 entity, String permission, boolean defaultValue) {
        Set<String> nodes = GRANTED.get(entity.method_5667());
        return nodes != null && nodes.contains(permission) || defaultValue;
    }
}
