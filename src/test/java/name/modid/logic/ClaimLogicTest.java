/*
 * Tests the claim and party managers directly against a real database file, without the host. Each
 * test opens a fresh database in a temporary directory, and afterwards any manager instances still
 * available are unloaded and the database closed. Reloads and reopened databases check that
 * permissions, profiles and claims are stored, not only held in memory.
 */
package name.modid.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import name.modid.data.DatabaseManager;

import net.minecraft.class_1923;
import net.minecraft.class_2338;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Chunk positions are chunk coordinates and block positions are block coordinates; x 15 and x 16
 * sit on either side of the border between chunks 0 and 1.
 */
class ClaimLogicTest {

    private static final String OVERWORLD = "minecraft:overworld";

    @TempDir
    Path dir;
    /**
     * Reassigned by claimsSurviveRestart after it closes and reopens the file, so unload closes
     * whichever connection is current.
     */
    private DatabaseManager db;
    private final UUID owner = UUID.randomUUID();
    private final UUID other = UUID.randomUUID();

    @BeforeEach
    void openDatabase() {
        db = open();
    }

    /**
     * Constructing managers may leave shared instances available; unloading them first keeps one
     * test's state out of the next, and closing the database last releases the file.
     */
    @AfterEach
    void unload() {
        if (PartyManager.isAvailable()) PartyManager.getInstance().unload();
        if (ClaimManager.isAvailable()) ClaimManager.getInstance().unload();
        db.close();
    }

    /**
     * Every call uses the same file name in the same directory, so reopening reaches the data
     * written before.
     */
    private DatabaseManager open() {
        DatabaseManager d = new DatabaseManager();
        d.initialize(dir.resolve("claims.db"));
        return d;
    }

    @Test
    void hasPermissionFollowsPartyRules() {
        // The first profile of a new party is the default one; the test gives it to builder and an
        // empty Guest profile to visitor.
        PartyManager pm = new PartyManager(db);
        Party party = pm.createParty(owner, "Builders").orElseThrow();
        PermissionProfile member = party.getProfiles().iterator().next();
        PermissionProfile guest = pm.createProfile(party.partyId(), "Guest", ClaimPermission.none()).orElseThrow();
        UUID builder = UUID.randomUUID();
        UUID visitor = UUID.randomUUID();
        pm.addMember(party.partyId(), builder, member.profileId());
        pm.addMember(party.partyId(), visitor, guest.profileId());

        // Arguments are player, claim owner and permission: an owner has every permission in their
        // own claim.
        assertTrue(pm.hasPermission(owner, owner, ClaimPermission.ITEM_DROP));
        assertFalse(pm.hasPermission(owner, other, ClaimPermission.BREAK_BLOCKS)); // other has no party
        assertFalse(pm.hasPermission(other, owner, ClaimPermission.BREAK_BLOCKS)); // not a member
        assertFalse(pm.hasPermission(visitor, owner, ClaimPermission.BREAK_BLOCKS));
        assertTrue(pm.hasPermission(builder, owner, ClaimPermission.BREAK_BLOCKS));

        UUID rivals = pm.createParty(other, "Rivals").orElseThrow().partyId();
        // Both calls pass the Rivals party id for objects that belong to Builders, so both must be
        // refused.
        assertFalse(pm.removeMember(rivals, builder));
        assertFalse(pm.deleteProfile(member.profileId(), rivals));
        // Reloading from the database must keep builder's membership and profile.
        pm.load();
        assertTrue(pm.hasPermission(builder, owner, ClaimPermission.BREAK_BLOCKS));
    }

    @Test
    void profilePermissionsSurviveReload() {
        PartyManager pm = new PartyManager(db);
        UUID partyId = pm.createParty(owner, "Builders").orElseThrow().partyId();
        UUID empty = pm.createProfile(partyId, "Guest", ClaimPermission.none()).orElseThrow().profileId();
        UUID redstone = pm.createProfile(partyId, "Redstone", ClaimPermission.none()).orElseThrow().profileId();
        EnumSet<ClaimPermission> perms = EnumSet.of(ClaimPermission.USE_REDSTONE, ClaimPermission.ITEM_PICKUP);
        // An empty profile and one with two permissions check that both the empty set and a
        // non-empty set are stored and read back unchanged.
        pm.updateProfilePermissions(redstone, partyId, perms);

        pm.load();
        Party party = pm.getParty(partyId).orElseThrow();
        assertEquals(perms, party.getProfile(redstone).orElseThrow().permissions());
        assertEquals(ClaimPermission.none(), party.getProfile(empty).orElseThrow().permissions());
    }

    @Test
    void protectionStopsAtClaimBorder() {
        ClaimManager cm = new ClaimManager(db);
        cm.claimChunk(new class_1923(0, 0), OVERWORLD, owner);
        // x 15 is the last block of chunk 0 and x 16 the first of chunk 1.
        class_2338 inside = new class_2338(15, 64, 0);
        class_2338 outside = new class_2338(16, 64, 0);

        assertFalse(cm.isUnprotected(inside, OVERWORLD));
        assertTrue(cm.isUnprotected(outside, OVERWORLD));
        // The same block in another dimension is unprotected, because claims are keyed by
        // dimension too.
        assertTrue(cm.isUnprotected(inside, "minecraft:the_nether"));
        // Moving from a claim into unclaimed land is allowed; the reverse is not.
        assertTrue(cm.canCrossBoundary(inside, outside, OVERWORLD));
        assertFalse(cm.canCrossBoundary(outside, inside, OVERWORLD));

        // With both chunks owned by the same player, crossing is allowed.
        cm.claimChunk(new class_1923(1, 0), OVERWORLD, owner);
        assertTrue(cm.canCrossBoundary(outside, inside, OVERWORLD));
        // Claiming chunk 1 for another player changes its owner here, so crossing between the two
        // owners is refused again.
        cm.claimChunk(new class_1923(1, 0), OVERWORLD, other);
        assertFalse(cm.canCrossBoundary(outside, inside, OVERWORLD));
    }

    @Test
    void claimsSurviveRestart() {
        ClaimManager cm = new ClaimManager(db);
        cm.claimChunk(new class_1923(3, -4), OVERWORLD, owner);
        cm.claimChunk(new class_1923(5, 5), OVERWORLD, owner);
        // The unclaimed chunk must not reappear after a restart.
        cm.unclaimChunk(new class_1923(5, 5), OVERWORLD);
        cm.save();
        // Unload, close and reopen simulate a server restart on the same file.
        cm.unload();
        db.close();

        db = open();
        cm = new ClaimManager(db);
        cm.load();
        assertEquals(Optional.of(owner), cm.getOwner(new class_1923(3, -4), OVERWORLD));
        assertEquals(Optional.empty(), cm.getOwner(new class_1923(5, 5), OVERWORLD));
    }
}
