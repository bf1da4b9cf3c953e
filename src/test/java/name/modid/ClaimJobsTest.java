/*
 * Drives the claim command, claim screen and operator bonus command end to end by feeding scripted
 * lines to the host and searching its printed output. Each test gets a fresh temporary run
 * directory, so config, database and claims start empty unless a test writes a config first or
 * runs the host twice on the same directory. Screen elements are addressed by the index printed
 * with "screen", and "goto" moves the player so the current chunk changes, e.g. x 16 lies in chunk
 * [1, 0].
 */
package name.modid;

import static name.modid.HostRun.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 9 of the claim screen and commands, through the host. */
class ClaimJobsTest {
    @TempDir
    Path dir;

    @Test
    void startWritesConfigOpensDatabaseAndRegistersCommands() throws Exception {
        // The first start is expected to write the default config, create the database under
        // world/claimmod and answer "/claim info" for a player standing in chunk [0, 0].
        String out = run(dir, "join Alice", "/claim info");
        assertTrue(Files.readString(dir.resolve("config/claimmod.json")).contains("\"defaultClaims\": 10"));
        assertTrue(Files.exists(dir.resolve("world/claimmod/claims.db")));
        assertTrue(out.contains("[to Alice] Chunk [0, 0] is unclaimed."));
    }

    @Test
    void claimOpensTheScreenForPlayersOnly() throws Exception {
        // The console cannot open the screen; only the player path shows it.
        String out = run(dir, "join Alice", "/claim", "screen", "console /claim");
        assertTrue(out.contains("screen ClaimScreen"));
        assertTrue(out.contains("Current Chunk: 0, 0"));
        assertTrue(out.contains("[console] This command can only be run by a player."));
    }

    @Test
    void claimInfoNamesTheOwner() throws Exception {
        // Alice claims [0, 0] with button 9, then Bob checks it and, after moving to x 16, the
        // unclaimed chunk [1, 0].
        String out = run(dir, "join Alice", "join Bob", "as Alice", "/claim", "screen", "click 9",
                "as Bob", "/claim info", "goto 16 64 0", "/claim info");
        assertTrue(out.contains("[to Bob] Chunk [0, 0] is claimed by Alice"));
        assertTrue(out.contains("[to Bob] Chunk [1, 0] is unclaimed."));
    }

    @Test
    void claimLimitAddsPermissionNodeAndBonusFromTheOperatorCommand() throws Exception {
        // The expected limit comes from the largest granted node, 20 from claims.vip rather than 1
        // from claims.few, plus the bonus.
        HostRun.config(dir, "{\"defaultClaims\": 2, \"claimsByPermission\": {\"claims.vip\": 20, \"claims.few\": 1}}");
        // Bob's first bonus command is rejected because he is not yet an operator, so only the
        // second adds 5. The limit is 20 + 5 = 25 while Alice still owns 0 claims.
        String out = run(dir, "join Alice", "join Bob", "grant Alice claims.vip", "grant Alice claims.few",
                "as Bob", "/claimadmin bonus Alice 5", "op Bob", "/claimadmin bonus Alice 5", "/claimadmin bonus Carol 5",
                "as Alice", "/claim", "screen");
        assertTrue(out.contains("[to Bob] Unknown or incomplete command: claimadmin"));
        assertTrue(out.contains("[to Bob] Alice's bonus claims +5, now 5."));
        assertTrue(out.contains("[to Bob] Player 'Carol' is not online."));
        assertTrue(out.contains("Claims: 0 / 25"));
    }

    @Test
    void claimChecksOwnerLimitAndDimension() throws Exception {
        // A limit of 1 and an overworld-only list make each refusal reachable in one run.
        HostRun.config(dir, "{\"defaultClaims\": 1, \"allowedDimensions\": [\"minecraft:overworld\"]}");
        // A separate first run leaves Bob's claim on [0, 0] in the database for the second run.
        run(dir, "join Bob", "/claim", "screen", "click 9");
        // Alice first hits Bob's chunk, then claims [1, 0], repeats the claim there, tries [2, 0]
        // at her limit, and finally tries the Nether.
        String out = run(dir, "join Alice", "/claim", "screen", "click 9",
                "goto 16 64 0", "/claim", "screen", "click 9", "click 9",
                "goto 32 64 0", "/claim", "screen", "click 9",
                "goto 0 64 0 minecraft:the_nether", "/claim", "screen", "click 9");
        assertTrue(out.contains("[to Alice] This chunk is already claimed by another player."));
        assertTrue(out.contains("[to Alice] Chunk [1, 0] claimed! (1/1)"));
        assertTrue(out.contains("[to Alice] You already own this chunk."));
        assertTrue(out.contains("[to Alice] You have reached your claim limit! (1/1)"));
        // In the Nether Alice is also at her limit, yet the dimension message is the one expected.
        assertTrue(out.contains("[to Alice] You cannot claim chunks in this dimension."));
    }

    @Test
    void unclaimIsForTheOwnerOrAnOperator() throws Exception {
        run(dir, "join Bob", "/claim", "screen", "click 9");
        // Button 10 unclaims, first refused for a non-owner, then allowed once Alice is an
        // operator, then refused for an unclaimed chunk. The last click unclaims [1, 0] from the
        // claims list opened with button 2.
        String out = run(dir, "join Alice", "/claim", "screen", "click 10", "op Alice", "click 10", "click 10",
                "goto 16 64 0", "/claim", "screen", "click 9", "click 2", "screen", "click 10");
        assertTrue(out.contains("[to Alice] You do not own this chunk."));
        assertTrue(out.contains("[to Alice] Chunk [0, 0] has been unclaimed."));
        assertTrue(out.contains("[to Alice] This chunk is not claimed."));
        assertTrue(out.contains("[to Alice] Chunk [1, 0] has been unclaimed."));
    }

    @Test
    void claimsListShowsEachClaimAndTheLimit() throws Exception {
        // The list is empty before any claim; after claiming [0, 0] and, at z 16, [0, 1], it shows
        // both and 2 of the default 10.
        String out = run(dir, "join Alice", "/claim", "screen", "click 2", "screen", "click 1", "screen", "click 9",
                "goto 0 64 16", "/claim", "screen", "click 9", "click 2", "screen");
        assertTrue(out.contains("You have no claims yet."));
        assertTrue(out.contains("label \"overworld: 0, 0\""));
        assertTrue(out.contains("label \"overworld: 0, 1\""));
        assertTrue(out.contains("Claims: 2 / 10"));
    }

    @Test
    void renameSetsTruncatesAndClearsTheName() throws Exception {
        // Three renames: a normal name, 40 characters that are cut to 32, and an empty text that
        // clears the name.
        String out = run(dir, "join Alice", "/claim", "screen", "click 9", "click 2", "screen",
                "click 8", "screen", "type 7 Home base", "click 8", "screen",
                "click 8", "screen", "type 7 " + "x".repeat(40), "click 8",
                "screen", "click 8", "screen", "type 7", "click 8", "screen");
        assertTrue(out.contains("[to Alice] Claim renamed to 'Home base'."));
        assertTrue(out.contains("label \"Home base\""));
        assertTrue(out.contains("[to Alice] Claim renamed to '" + "x".repeat(32) + "'."));
        assertTrue(out.contains("[to Alice] Claim name cleared."));
        // After clearing, the row shows the dimension and coordinates again, followed by its edit,
        // teleport and unclaim buttons.
        assertTrue(out.endsWith("label \"overworld: 0, 0\"\n  8 button \"✎\"\n  9 button \"✈\"\n 10 button \"X\"\n"));
    }

    @Test
    void teleportGoesToTheSurfaceWithAirAtFeetAndHead() throws Exception {
        // Stone at y 64 in the overworld and at y 255 in the End sets where each claim's teleport
        // lands.
        String out = run(dir, "join Alice", "setblock 8 64 8 minecraft:stone", "/claim", "screen", "click 9",
                "goto 0 64 0 minecraft:the_end", "setblock 8 255 8 minecraft:stone", "/claim", "screen", "click 9",
                "goto 100 64 100", "/claim", "screen", "click 2", "screen", "click 9", "screen",
                "/claim", "screen", "click 2", "screen", "click 13");
        // Landing at y 65.0 on stone at y 64, and at x and z 8.5, puts the player on top of the
        // block, centred on it.
        assertTrue(out.contains("[Alice is now at 8.5 65.0 8.5 in minecraft:overworld]"));
        assertTrue(out.contains("[to Alice] Teleported to chunk [0, 0]!"));
        assertTrue(out.contains("[no screen is open]"));
        assertTrue(out.contains("[Alice is now at 8.5 256.0 8.5 in minecraft:the_end]"));
        // The final click on the list must not raise the ownership error.
        assertFalse(out.contains("You don't own this chunk."));
    }
}
