package name.modid.logic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

/**
 * An in-memory party: its profiles (in the order they were added)
 * and its members, each assigned to one profile.
 */
public class Party {

    private final UUID partyId;
    private final String name;
    private final UUID ownerUuid;

    /** profileId -> profile, insertion order */
    private final Map<UUID, PermissionProfile> profiles = new LinkedHashMap<>();
    /** playerUuid -> profileId */
    private final Map<UUID, UUID> members = new LinkedHashMap<>();

    public Party(UUID partyId, String name, UUID ownerUuid) {
        this.partyId = partyId;
        this.name = name;
        this.ownerUuid = ownerUuid;
    }

    public UUID partyId() {
        return partyId;
    }

    public String name() {
        return name;
    }

    public UUID ownerUuid() {
        return ownerUuid;
    }

    public boolean isOwner(UUID uuid) {
        return ownerUuid.equals(uuid);
    }

    // ====================================================================
    // PROFILES
    // ====================================================================

    /** Adds a profile, or replaces the one with the same id in place. */
    public void addProfile(PermissionProfile profile) {
        profiles.put(profile.profileId(), profile);
    }

    public void removeProfile(UUID profileId) {
        profiles.remove(profileId);
    }

    public Optional<PermissionProfile> getProfile(UUID profileId) {
        return Optional.ofNullable(profiles.get(profileId));
    }

    public Collection<PermissionProfile> getProfiles() {
        return new ArrayList<>(profiles.values());
    }

    // ====================================================================
    // MEMBERS
    // ====================================================================

    /** Adds a member, or reassigns an existing one. */
    public void addMember(UUID playerUuid, UUID profileId) {
        members.put(playerUuid, profileId);
    }

    public void removeMember(UUID playerUuid) {
        members.remove(playerUuid);
    }

    public boolean isMember(UUID playerUuid) {
        return members.containsKey(playerUuid);
    }

    public Set<UUID> getMemberUuids() {
        return Set.copyOf(members.keySet());
    }

    public Map<UUID, UUID> getMemberAssignments() {
        return new LinkedHashMap<>(members);
    }

    /** The member's profile; empty when not a member or the profile is gone. */
    public Optional<PermissionProfile> getMemberProfile(UUID playerUuid) {
        UUID profileId = members.get(playerUuid);
        return profileId == null ? Optional.empty() : getProfile(profileId);
    }
}
