/*
 * Holds one profile's ids, name and permission set and answers membership checks against that set.
 * PartyManager builds these when loading or editing profiles and calls has for each permission
 * check.
 */
package name.modid.logic;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

/**
 * An in-memory permission profile belonging to a Party.
 * Profiles define WHAT a party member is allowed to do.
 */
public class PermissionProfile {

    private final UUID profileId;
    private final UUID partyId;
    private final String name;
    private final EnumSet<ClaimPermission> permissions;

    public PermissionProfile(UUID profileId, UUID partyId, String name, EnumSet<ClaimPermission> permissions) {
        this.profileId = profileId;
        this.partyId = partyId;
        this.name = name;
        // The passed set is stored as given, not copied, so later changes made through the
        // caller's reference show up in has.
        this.permissions = permissions;
    }

    public UUID profileId() {
        return profileId;
    }

    public UUID partyId() {
        return partyId;
    }

    public String name() {
        return name;
    }

    public EnumSet<ClaimPermission> permissions() {
        // Returns a copy, so changes to the result leave this profile unchanged.
        return EnumSet.copyOf(permissions);
    }

    public boolean has(ClaimPermission perm) {
        return permissions.contains(perm);
    }

    public boolean hasAll(Set<ClaimPermission> perms) {
        // An empty argument yields true here but false from hasAny.
        return permissions.containsAll(perms);
    }

    public boolean hasAny(Set<ClaimPermission> perms) {
        for (ClaimPermission p : perms) {
            if (permissions.contains(p)) return true;
        }
        return false;
    }

    /** Returns the serialized permission string for DB storage. */
    public String serializePermissions() {
        return ClaimPermission.serialize(permissions);
    }

    @Override
    public String toString() {
        return "PermissionProfile{id=" + profileId + ", name='" + name + "', perms=" + permissions + "}";
    }
}
