package name.modid.logic;

import java.util.EnumSet;
import java.util.stream.Collectors;

/**
 * The actions a party profile can grant inside a claim.
 * Stored as comma-separated constant names (profiles.permissions, payloads).
 */
public enum ClaimPermission {
    BREAK_BLOCKS("Break blocks"),
    PLACE_BLOCKS("Place blocks"),
    INTERACT_BLOCKS("Interact with blocks"),
    OPEN_CONTAINERS("Open containers"),
    USE_REDSTONE("Use redstone"),
    INTERACT_ENTITIES("Interact with entities"),
    USE_ITEMS("Use items"),
    ITEM_DROP("Drop items"),
    ITEM_PICKUP("Pick up items");

    private final String displayName;

    ClaimPermission(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static EnumSet<ClaimPermission> none() {
        return EnumSet.noneOf(ClaimPermission.class);
    }

    public static String serialize(EnumSet<ClaimPermission> perms) {
        return perms.stream().map(Enum::name).collect(Collectors.joining(","));
    }

    /** Unknown names are skipped; the empty string is the empty set. */
    public static EnumSet<ClaimPermission> deserialize(String str) {
        EnumSet<ClaimPermission> perms = none();
        for (String name : str.split(",")) {
            for (ClaimPermission p : values()) {
                if (p.name().equals(name.trim())) perms.add(p);
            }
        }
        return perms;
    }
}
