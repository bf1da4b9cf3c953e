/*
 * Checks what a claim stops a non-member from doing, by running the host with its game hooks and
 * reading the printed block states, messages and item positions. Every test starts from the same
 * prefix in which Alice claims chunk [0, 0] and places stone inside it at 1 64 1 and outside it at
 * 20 64 20. Each expected string pairs a denial message with the world state that proves the
 * action had no effect.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Collections;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 14 to 18: what a claim keeps others from doing, through the host and its mixins. */
class ProtectionJobsTest {
    /** Alice claims chunk [0, 0], where everyone stands after joining; Bob is a stranger there. */
    private static final String[] CLAIMED = {"join Alice", "join Bob", "as Alice", "/claim", "screen", "click 9",
            "setblock 1 64 1 minecraft:stone", "setblock 20 64 20 minecraft:stone"};

    @TempDir
    Path dir;

    /**
     * Prepends CLAIMED so each test starts from Alice's claim and the two stones.
     */
    private String run(String... more) throws Exception {
        return HostRun.run(dir, CLAIMED, more);
    }

    @Test
    void strangersCannotBreakPlaceOpenOrUseInAClaim() throws Exception {
        // The last steps aim at a block in unclaimed chunk [1, 0] but place to the west, at 15 64
        // 0, inside the claim, so the placement must be refused.
        String out = run("setblock 2 64 2 minecraft:chest", "setblock 3 64 3 minecraft:repeater", "setblock 4 64 4 minecraft:oak_door",
                "as Bob", "break 1 64 1", "block 1 64 1", "hold minecraft:stone", "use 1 64 1 up", "block 1 65 1",
                "use 2 64 2 up", "use 3 64 3 up", "use 4 64 4 up", "useentity 5 64 5",
                "hold cobblemon:poke_ball", "useitem", "hold minecraft:stick", "useitem",
                "setblock 16 64 0 minecraft:stone", "hold minecraft:stone offhand", "use 16 64 0 west", "block 15 64 0");
        assertTrue(out.contains("[to Bob, action bar] You cannot break blocks here.\n[block at 1 64 1: minecraft:stone]"));
        assertTrue(out.contains("[to Bob, action bar] Permission denied: Place blocks\n[block at 1 65 1: minecraft:air]"));
        // The order of these denials follows the order of the use lines: chest, repeater, door,
        // entity, poke ball, stick.
        assertTrue(out.contains("[to Bob, action bar] Permission denied: Open containers\n"
                + "[to Bob, action bar] Permission denied: Use redstone\n"
                + "[to Bob, action bar] Permission denied: Interact with blocks\n"
                + "[to Bob, action bar] You cannot interact with entities here.\n"
                + "[to Bob, action bar] You cannot use Pokeballs here.\n"
                + "[to Bob, action bar] You cannot use items here."));
        assertTrue(out.contains("[to Bob, action bar] Permission denied: Place blocks\n[block at 15 64 0: minecraft:air]"));
    }

    @Test
    void ownerPartyMembersUnclaimedLandAndCreativeModeAreFree() throws Exception {
        // Alice builds freely in her claim, then makes Knights and adds Bob, who gets the default
        // profile.
        String out = run("/claim", "screen", "click 3", "screen", "type 7 Knights", "click 8", "screen", "type 13 Bob", "click 14",
                "hold minecraft:stone", "use 1 64 1 up", "block 1 65 1",
                "as Bob", "break 1 65 1", "block 1 65 1", "setblock 3 64 3 minecraft:repeater", "use 3 64 3 up",
                "goto 20 64 20", "useitem", "break 20 64 20", "block 20 64 20",
                "join Carol", "gamemode creative", "break 1 64 1", "block 1 64 1");
        // Bob may break inside the claim but not use redstone. Outside the claim, at 20 64 20, he
        // is unrestricted, and Carol in creative mode breaks inside it.
        assertTrue(out.contains("[block at 1 65 1: minecraft:stone]\n[block at 1 65 1: minecraft:air]\n"
                + "[to Bob, action bar] Permission denied: Use redstone\n[block at 20 64 20: minecraft:air]\n"
                + "[Carol joined the game]\n[block at 1 64 1: minecraft:air]"));
    }

    @Test
    void droppedStackGoesBackToAStrangersInventory() throws Exception {
        // Alice drops in her own claim, Bob drops inside and outside it, then returns and receives
        // 37 sticks one at a time.
        String out = run(Stream.concat(Stream.of("hold minecraft:stone", "drop", "as Bob", "hold minecraft:stone", "drop", "goto 20 64 20", "drop",
                "goto 0 64 0"), Collections.nCopies(37, "give minecraft:stick").stream()).toArray(String[]::new));
        assertTrue(out.contains("[minecraft:stone x1 lies at 0 -64 0]\n[Alice holds empty]"));
        // A refused drop leaves the stack in the stranger's hand instead of on the ground.
        assertTrue(out.contains("[to Bob, action bar] You cannot drop items in this claim.\n[Bob holds minecraft:stone x1]"));
        assertTrue(out.contains("[minecraft:stone x1 lies at 20 64 20]\n[Bob holds empty]"));
        assertTrue(out.contains("[to Bob, action bar] You cannot drop items in this claim.\n[minecraft:stick x1 lies at 0 64 0]"));
    }

    @Test
    void strangersCannotPickUpItemsInAClaim() throws Exception {
        // Bob cannot pick up at 1 64 1 in the claim but can at 20 64 20 outside it, and Alice can
        // pick up in her own claim.
        String out = run("as Bob", "pickup 1 64 1", "pickup 20 64 20", "as Alice", "pickup 1 64 1");
        assertTrue(out.contains("[minecraft:stone x1 still lies at 1 64 1]\n[Bob picked up minecraft:stone x1]\n[Alice picked up minecraft:stone x1]"));
    }

    @Test
    void explosionsCentredInAClaimDoNothing() throws Exception {
        // An explosion at 1 64 1 in the claim removes nothing; at 20 64 20 outside it the stone is
        // removed.
        String out = run("explode 1 64 1", "block 1 64 1", "explode 20 64 20", "block 20 64 20");
        assertTrue(out.contains("[explosion at 1 64 1 removed 0 blocks]\n[block at 1 64 1: minecraft:stone]"));
        assertTrue(out.contains("[explosion at 20 64 20 removed 1 blocks]\n[block at 20 64 20: minecraft:air]"));
    }

    @Test
    void fluidDoesNotSpreadIntoAnotherOwnersClaim() throws Exception {
        // Water from unclaimed x 16 may not enter x 15 in Alice's chunk. Flow inside the claim, 14
        // to 13, and outside it, 20 to 21, is allowed.
        String out = run("flow 16 64 0 west", "flow 14 64 0 west", "flow 20 64 0 east", "block 15 64 0");
        assertTrue(out.contains("[water did not flow into 15 64 0]\n[water flowed into 13 64 0]\n[water flowed into 21 64 0]"));
        assertFalse(out.contains("minecraft:water]"));
    }
}
