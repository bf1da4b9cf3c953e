/*
 * Keeps an in-memory copy of parties, their permission profiles and member assignments, and
 * decides whether one player may act in another player's claimed chunk. load rebuilds three maps
 * from database rows. The create, update, delete and member methods write through DatabaseManager
 * and change partyCache only when that call returns true. ownerIndex and memberIndex are lookup
 * maps kept beside partyCache, and every method that adds or drops a party or member updates them
 * together. hasPermission and canPlayerDoAt read only the maps, not the database.
 */
package name.modid.logic;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import name.modid.data.DatabaseManager;

import net.minecraft.class_1923;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads parties, profiles, and memberships from the database into RAM.
 * Mutations are written to the database first, then applied to the caches.
 */
public class PartyManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("CustomClaims");
    /**
     * Set by the constructor to the most recently built manager. Until then, and again after
     * unload, getInstance throws and isAvailable returns false.
     */
    private static PartyManager instance;

    /**
     * Mutating methods call this before updating partyCache, and a false return makes them return
     * false or empty.
     */
    private final DatabaseManager db;

    /** RAM cache: partyId -> Party */
    private final Map<UUID, Party> partyCache = new ConcurrentHashMap<>();
    /** Owner index: ownerUuid -> partyId */
    private final Map<UUID, UUID> ownerIndex = new ConcurrentHashMap<>();
    /** Member index: playerUuid -> partyId */
    private final Map<UUID, UUID> memberIndex = new ConcurrentHashMap<>();

    public PartyManager(DatabaseManager db) {
        this.db = db;
        instance = this;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static PartyManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PartyManager has not been initialized yet!");
        }
        return instance;
    }

    // ====================================================================
    // LIFECYCLE
    // ====================================================================

    public void load() {
        // Cleared first so that a repeated load replaces the earlier contents instead of merging
        // with them, which drops parties no longer in the database.
        partyCache.clear();
        ownerIndex.clear();
        memberIndex.clear();

        // All three tables are read up front. Parties must be built before the other two loops
        // because those loops find their party through partyCache.
        List<DatabaseManager.PartyRow> partyRows = db.loadAllParties();
        List<DatabaseManager.ProfileRow> profileRows = db.loadAllProfiles();
        List<DatabaseManager.MemberRow> memberRows = db.loadAllPartyMembers();

        // Build parties
        for (DatabaseManager.PartyRow row : partyRows) {
            Party party = new Party(row.partyId(), row.name(), row.ownerUuid());
            partyCache.put(party.partyId(), party);
            ownerIndex.put(party.ownerUuid(), party.partyId());
        }

        // Attach profiles to their parties
        for (DatabaseManager.ProfileRow row : profileRows) {
            // A profile whose party row was not loaded is skipped with a warning and kept nowhere
            // in memory.
            Party party = partyCache.get(row.partyId());
            if (party == null) {
                LOGGER.warn("[CustomClaims] Orphan profile {} references non-existent party {}", row.profileId(), row.partyId());
                continue;
            }
            // The database stores permissions as a serialized string, which deserialize turns back
            // into a set.
            EnumSet<ClaimPermission> perms = ClaimPermission.deserialize(row.permissions());
            PermissionProfile profile = new PermissionProfile(row.profileId(), row.partyId(), row.name(), perms);
            party.addProfile(profile);
        }

        // Attach member assignments
        for (DatabaseManager.MemberRow row : memberRows) {
            Party party = partyCache.get(row.partyId());
            if (party == null) {
                LOGGER.warn("[CustomClaims] Orphan member {} references non-existent party {}", row.playerUuid(), row.partyId());
                continue;
            }
            party.addMember(row.playerUuid(), row.profileId());
            // memberIndex holds one party per player. If the rows list a player in two parties,
            // addMember runs on both, but the index keeps the later row's party.
            memberIndex.put(row.playerUuid(), row.partyId());
        }

        // The profile and member counts are raw row counts, so they include the orphan rows
        // skipped above.
        LOGGER.info("[CustomClaims] PartyManager loaded — {} parties, {} profiles, {} members",
                partyCache.size(), profileRows.size(), memberRows.size());
    }

    public void unload() {
        partyCache.clear();
        ownerIndex.clear();
        memberIndex.clear();
        // After this, getInstance throws until a new PartyManager is constructed.
        instance = null;
        LOGGER.info("[CustomClaims] PartyManager unloaded");
    }

    // ====================================================================
    // PARTY CRUD
    // ====================================================================

    /** Create a new party. Returns empty if player already owns one. */
    public Optional<Party> createParty(UUID ownerUuid, String name) {
        // Only ownership is checked, so a player who is a member of another party can still create
        // one; a second party for the same owner returns empty.
        if (ownerIndex.containsKey(ownerUuid)) {
            LOGGER.warn("[CustomClaims] Player {} already owns a party", ownerUuid);
            return Optional.empty();
        }

        // The party id is generated here and passed to the database, so the cache and the row
        // share it.
        UUID partyId = UUID.randomUUID();
        // On database failure nothing is cached and the owner may try again.
        if (!db.createParty(partyId, name, ownerUuid)) {
            return Optional.empty();
        }

        Party party = new Party(partyId, name, ownerUuid);
        partyCache.put(partyId, party);
        ownerIndex.put(ownerUuid, partyId);

        // Create default profile
        EnumSet<ClaimPermission> defaultPerms = EnumSet.of(
                ClaimPermission.BREAK_BLOCKS,
                ClaimPermission.PLACE_BLOCKS,
                ClaimPermission.INTERACT_BLOCKS,
                ClaimPermission.OPEN_CONTAINERS
        );
        // Every new party starts with a profile named Member holding the four permissions above.
        // Its result is not checked, so the party is returned even if this profile write fails.
        createProfile(partyId, "Member", defaultPerms);

        LOGGER.info("[CustomClaims] Party '{}' created by {}", name, ownerUuid);
        return Optional.of(party);
    }

    /** Delete a party. Only the owner can delete. */
    public boolean deleteParty(UUID partyId, UUID requestingPlayer) {
        Party party = partyCache.get(partyId);
        if (party == null) return false;
        // A non-owner gets the same false as a missing party.
        if (!party.isOwner(requestingPlayer)) return false;

        // Clean up member index
        for (UUID member : party.getMemberUuids()) {
            // Member entries leave memberIndex here, before db.deleteParty is called.
            memberIndex.remove(member);
        }

        if (!db.deleteParty(partyId)) return false;

        partyCache.remove(partyId);
        // Removing the owner entry lets that player create a new party later.
        ownerIndex.remove(party.ownerUuid());

        LOGGER.info("[CustomClaims] Party '{}' deleted", party.name());
        return true;
    }

    /** Get the party a player owns. */
    public Optional<Party> getOwnedParty(UUID ownerUuid) {
        UUID partyId = ownerIndex.get(ownerUuid);
        if (partyId == null) return Optional.empty();
        // ofNullable yields empty when an index entry points at a party that is not in the cache.
        return Optional.ofNullable(partyCache.get(partyId));
    }

    /** Get the party a player belongs to as a member. */
    public Optional<Party> getMemberParty(UUID playerUuid) {
        UUID partyId = memberIndex.get(playerUuid);
        if (partyId == null) return Optional.empty();
        return Optional.ofNullable(partyCache.get(partyId));
    }

    /** Get party by ID. */
    public Optional<Party> getParty(UUID partyId) {
        return Optional.ofNullable(partyCache.get(partyId));
    }

    // ====================================================================
    // PROFILE CRUD
    // ====================================================================

    public Optional<PermissionProfile> createProfile(UUID partyId, String name, EnumSet<ClaimPermission> permissions) {
        Party party = partyCache.get(partyId);
        // An unknown party id returns empty without touching the database.
        if (party == null) return Optional.empty();

        UUID profileId = UUID.randomUUID();
        // The cached profile below keeps the passed EnumSet object itself, because
        // PermissionProfile stores it without copying.
        String permStr = ClaimPermission.serialize(permissions);
        if (!db.createProfile(profileId, partyId, name, permStr)) {
            return Optional.empty();
        }

        PermissionProfile profile = new PermissionProfile(profileId, partyId, name, permissions);
        party.addProfile(profile);

        LOGGER.info("[CustomClaims] Profile '{}' created in party '{}'", name, party.name());
        return Optional.of(profile);
    }

    public boolean updateProfilePermissions(UUID profileId, UUID partyId, EnumSet<ClaimPermission> newPermissions) {
        Party party = partyCache.get(partyId);
        if (party == null) return false;

        // The profile must belong to the given party; the same profile id paired with another
        // party id returns false.
        Optional<PermissionProfile> existing = party.getProfile(profileId);
        if (existing.isEmpty()) return false;

        String permStr = ClaimPermission.serialize(newPermissions);
        if (!db.updateProfilePermissions(profileId, permStr)) return false;

        // Replace in cache
        PermissionProfile updated = new PermissionProfile(profileId, partyId, existing.get().name(), newPermissions);
        // The rebuilt profile keeps the cached name and the same profileId; only its permission
        // set changes.
        party.addProfile(updated);

        LOGGER.info("[CustomClaims] Profile '{}' permissions updated", existing.get().name());
        return true;
    }

    public boolean deleteProfile(UUID profileId, UUID partyId) {
        Party party = partyCache.get(partyId);
        if (party == null) return false;
        if (party.getProfile(profileId).isEmpty()) return false;

        if (!db.deleteProfile(profileId)) return false;

        // The profile leaves the cache only after the database delete succeeds. Member assignments
        // to it are then cleared in the database by unassignMembersWithProfile, whose result is
        // not checked.
        party.removeProfile(profileId);
        // Unassign members that had this profile
        db.unassignMembersWithProfile(profileId);

        LOGGER.info("[CustomClaims] Profile {} deleted from party '{}'", profileId, party.name());
        return true;
    }

    // ====================================================================
    // MEMBER CRUD
    // ====================================================================

    public boolean addMember(UUID partyId, UUID playerUuid, UUID profileId) {
        Party party = partyCache.get(partyId);
        if (party == null) return false;
        if (party.isOwner(playerUuid)) return false; // Owner is already implicit
        if (memberIndex.containsKey(playerUuid)) return false; // Already in a party

        // The profile must belong to this party, so a profile id from another party is refused.
        Optional<PermissionProfile> profile = party.getProfile(profileId);
        if (profile.isEmpty()) return false;

        if (!db.addPartyMember(playerUuid, partyId, profileId)) return false;

        party.addMember(playerUuid, profileId);
        // Recording the party here is what makes the earlier memberIndex check refuse a second
        // party for this player.
        memberIndex.put(playerUuid, partyId);

        LOGGER.info("[CustomClaims] Player {} added to party '{}' with profile {}",
                playerUuid, party.name(), profileId);
        return true;
    }

    public boolean removeMember(UUID partyId, UUID playerUuid) {
        Party party = partyCache.get(partyId);
        if (party == null) return false;
        if (!party.isMember(playerUuid)) return false;

        // The database call is keyed by player alone, which matches the one-party-per-member rule
        // kept by memberIndex.
        if (!db.removePartyMember(playerUuid)) return false;

        party.removeMember(playerUuid);
        memberIndex.remove(playerUuid);

        LOGGER.info("[CustomClaims] Player {} removed from party '{}'", playerUuid, party.name());
        return true;
    }

    public boolean reassignMember(UUID partyId, UUID playerUuid, UUID newProfileId) {
        Party party = partyCache.get(partyId);
        if (party == null) return false;
        if (!party.isMember(playerUuid)) return false;

        Optional<PermissionProfile> profile = party.getProfile(newProfileId);
        if (profile.isEmpty()) return false;

        if (!db.updateMemberProfile(playerUuid, newProfileId)) return false;

        // addMember is called again with the new profile id to change the cached assignment.
        // memberIndex needs no change because the party stays the same.
        party.addMember(playerUuid, newProfileId);
        return true;
    }

    // ====================================================================
    // CORE: PERMISSION ENFORCEMENT
    // ====================================================================

    /**
     * The central party permission check.
     *
     * @param actorUuid     UUID of the player attempting the action
     * @param chunkOwnerUuid UUID of the chunk owner
     * @param permission    The specific permission required
     * @return true if the action is allowed
     */
    public boolean hasPermission(UUID actorUuid, UUID chunkOwnerUuid, ClaimPermission permission) {
        // Rule 1: Owner always has full access
        if (actorUuid.equals(chunkOwnerUuid)) {
            return true;
        }

        // Rule 2: Lookup the party owned by chunkOwnerUuid
        UUID partyId = ownerIndex.get(chunkOwnerUuid);
        if (partyId == null) {
            return false; // Owner has no party, only they can access
        }

        Party party = partyCache.get(partyId);
        // An ownerIndex entry without a matching cached party is denied as well.
        if (party == null) {
            return false;
        }

        // Rule 3: Is actorUuid a member? If not, denied.
        Optional<PermissionProfile> profile = party.getMemberProfile(actorUuid);
        // Example: A owns a party in which B holds the default Member profile. In A's chunk, B
        // gets true for BREAK_BLOCKS and false for any permission outside the four defaults. C,
        // who is not a member, gets false for every permission.
        if (profile.isEmpty()) {
            return false;
        }

        // Rule 4: Does their profile grant this permission?
        return profile.get().has(permission);
    }

    /**
     * Convenience: check if a player can perform an action in a specific chunk.
     * Combines ClaimManager lookup + hasPermission.
     */
    public boolean canPlayerDoAt(class_3222 player, class_1923 chunkPos, String dimension, ClaimPermission permission) {
        ClaimManager cm = ClaimManager.getInstance();
        // The lookup is keyed by chunk and dimension string, so the same chunk coordinates in
        // another dimension are a separate claim.
        Optional<UUID> owner = cm.getOwner(chunkPos, dimension);
        if (owner.isEmpty()) {
            return true; // Unclaimed, allow everything
        }
        // Claimed chunks defer to hasPermission, with the UUID from method_5667 as the actor and
        // the chunk owner's UUID.
        return hasPermission(player.method_5667(), owner.get(), permission);
    }
}
