/*
 * Checks the party tab end to end: creating and deleting a party, its permission profiles, adding,
 * moving and removing members, and keeping all of it across host restarts. Most tests share a
 * prefix that has Alice create the party Knights, then append their own lines. Screen indices
 * shift as rows are added; with one extra profile the member name box and add button move from 13
 * and 14 to 15 and 16. Running the host a second time on the same directory is how a restart is
 * simulated.
 */
package name.modid;

import static name.modid.HostRun.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10 to 13 of the party tab, and persistence (job 19), through the host. */
class PartyJobsTest {
    /**
     * Alice opens the claim screen, switches to the party tab with button 3, types Knights into
     * box 7 and presses 8 to create it.
     */
    private static final String[] KNIGHTS = {"join Alice", "join Bob", "as Alice", "/claim", "screen", "click 3", "screen",
            "type 7 Knights", "click 8", "screen"};

    @TempDir
    Path dir;

    /**
     * Prepends KNIGHTS so each test starts with Alice's party already created.
     */
    private String run(String... more) throws Exception {
        return HostRun.run(dir, KNIGHTS, more);
    }

    @Test
    void partyIsCreatedAndDeleted() throws Exception {
        // After creation, button 8 becomes Delete Party, so the same click deletes it.
        String out = run("click 8", "screen");
        assertTrue(out.contains("[to Alice] Party 'Knights' created!"));
        assertTrue(out.contains("label \"Party: Knights\""));
        assertTrue(out.contains("[to Alice] Party deleted."));
        // The tab falls back to its no-party form, showing 0 of the default 10 claims.
        assertTrue(out.endsWith("label \"Party: ---\"\n  5 label \"Claims: 0 / 10\"\n  6 label \"Chunks: 0 / 10\"\n  7 textbox \"\"\n  8 button \"Create Party\"\n"));
    }

    @Test
    void profilesStartEmptyGetPermissionsAndAreDeleted() throws Exception {
        // Builder is typed into box 11 and created with 12. Its button at 11 opens the permission
        // editor, where 26 toggles a checkbox and 12 then deletes the profile.
        String out = run("type 11 Builder", "click 12", "screen", "click 11", "screen", "click 26", "screen", "click 12");
        assertTrue(out.contains("[to Alice] Profile 'Builder' created!"));
        // A new profile starts with every box unchecked.
        assertTrue(out.contains("label \"Perms: Builder\"\n 18 checkbox [ ]\n 19 label \"Break blocks\""));
        assertTrue(out.contains("[to Alice] Profile permissions updated!"));
        // Checkbox 26 is paired with Use redstone, the fifth constant, matching one checkbox and
        // label pair per permission starting at 18.
        assertTrue(out.contains(" 26 checkbox [x]\n 27 label \"Use redstone\""));
        assertTrue(out.contains("[to Alice] Profile deleted."));
    }

    @Test
    void membersAreAddedMovedAndRemoved() throws Exception {
        // Carol is not online, so only Bob is added. Clicking 16 again changes Bob's profile and
        // 17 removes him.
        String out = run("type 11 Builder", "click 12", "screen", "type 15 Carol", "click 16", "type 15 Bob", "click 16",
                "screen", "click 16", "screen", "click 17");
        assertTrue(out.contains("[to Alice] Player 'Carol' is not online."));
        assertTrue(out.contains("[to Alice] Bob added to your party!"));
        assertTrue(out.contains("[to Bob] You have been added to Alice's party!"));
        assertTrue(out.contains("[to Alice] Member role updated!"));
        assertTrue(out.contains("label \"Bob [Builder]\""));
        assertTrue(out.contains("[to Alice] Member removed from party."));
        assertTrue(out.contains("[to Bob] You have been removed from Alice's party."));
    }

    @Test
    void partyScreenShowsNameProfilesAndMembersOnlineOrNot() throws Exception {
        // Without the Builder profile the add controls stay at 13 and 14.
        String out = run("type 13 Bob", "click 14", "screen");
        assertTrue(out.contains("[to Alice] Bob added to your party!"));
        assertTrue(out.contains("label \"Party: Knights\"\n  8 button \"Delete Party\"\n  9 button \"  Member\"\n 10 button \"X\""));
        assertTrue(out.contains("label \"Bob [Member]\""));
        // The test expects the host to derive an offline player's id from "OfflinePlayer:" plus
        // the name, and to show its first 8 characters when the player is not online.
        String bob = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes()).toString().substring(0, 8);
        // The second run joins only Alice, so Bob's row must come from stored data.
        out = HostRun.run(dir, "join Alice", "/claim", "screen", "click 3", "screen");
        assertTrue(out.contains("label \"" + bob + " [Member]\""));
    }

    @Test
    void claimsNamesPartiesProfilesAndMembersSurviveARestart() throws Exception {
        // One run builds the whole state: a Builder profile, Bob as member, a claim on [0, 0] and
        // its name Home.
        run("type 11 Builder", "click 12", "screen", "type 15 Bob", "click 16", "click 1", "screen", "click 9",
                "click 2", "screen", "click 8", "screen", "type 7 Home", "click 8");
        String out = HostRun.run(dir, "join Alice", "join Bob", "as Alice", "/claim", "screen", "click 2", "screen", "click 3", "screen",
                "as Bob", "/claim info");
        assertTrue(out.contains("label \"Home\""));
        // After the restart the profiles come back in creation order, the default Member before
        // Builder.
        assertTrue(out.contains("label \"Party: Knights\"\n  8 button \"Delete Party\"\n  9 button \"  Member\"\n 10 button \"X\"\n 11 button \"  Builder\""));
        assertTrue(out.contains("label \"Bob [Member]\""));
        assertTrue(out.contains("[to Bob] Chunk [0, 0] is claimed by Alice"));
    }

    @Test
    void anOlderDatabaseIsMigrated() throws Exception {
        // Ids are built the same offline way so that the old rows match the players who join.
        String alice = UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes()).toString();
        String bob = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes()).toString();
        Path db = dir.resolve("world/claimmod/claims.db");
        Files.createDirectories(db.getParent());
        // The database is written in an older table layout before the host ever starts, so the
        // host must migrate it on load.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE claims (chunk_x INTEGER, chunk_z INTEGER, dimension TEXT, owner_uuid TEXT, claimed_at INTEGER, PRIMARY KEY (chunk_x, chunk_z, dimension))");
            s.execute("CREATE TABLE parties (party_id TEXT PRIMARY KEY, name TEXT, owner_uuid TEXT UNIQUE, created_at INTEGER)");
            s.execute("CREATE TABLE profiles (profile_id TEXT PRIMARY KEY, party_id TEXT, name TEXT, permissions TEXT DEFAULT '')");
            s.execute("CREATE TABLE player_data (player_uuid TEXT PRIMARY KEY, party_id TEXT, profile_id TEXT)");
            s.execute("INSERT INTO claims VALUES (0, 0, 'minecraft:overworld', '" + alice + "', 0)");
            s.execute("INSERT INTO parties VALUES ('00000000-0000-0000-0000-0000000000aa', 'Knights', '" + alice + "', 0)");
            s.execute("INSERT INTO profiles VALUES ('00000000-0000-0000-0000-000000000001', '00000000-0000-0000-0000-0000000000aa', 'Member', 'BREAK_BLOCKS')");
            s.execute("INSERT INTO player_data VALUES ('" + bob + "', '00000000-0000-0000-0000-0000000000aa', '00000000-0000-0000-0000-000000000001')");
        }
        // Click 15 is expected to remove Bob from the migrated party.
        String out = HostRun.run(dir, "join Alice", "join Bob", "as Alice", "/claim", "screen", "click 2", "screen", "click 3", "screen", "click 15");
        assertTrue(out.contains("label \"overworld: 0, 0\""));
        assertTrue(out.contains("Claims: 1 / 10"));
        assertTrue(out.contains("label \"Bob [Member]\""));
        // A fresh start shows no member row, so the removal after migration was stored.
        assertFalse(HostRun.run(dir, "join Alice", "/claim", "screen", "click 3", "screen").contains(" [Member]\""));
    }
}
