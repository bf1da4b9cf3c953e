package name.modid.data;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("CustomClaims");
    /**
     * Fallback limit used when max_claims cannot be read; it matches the column default of 10 in
     * player_data.
     */
    private static final int DEFAULT_MAX_CLAIMS = 10;

    /**
     * Opened by initialize and shared by every query until close; it stays null until initialize
     * succeeds.
     */
    private Connection connection;

    /**
     * dbPath must have a parent directory, since getParent() is dereferenced; mkdirs creates
     * missing folders and leaves existing ones alone.
     */
    public void initialize(Path dbPath) {
        try {
            dbPath.getParent().toFile().mkdirs();

            connection = DriverManager.getConnection("jdbc:sqlite:" + dbPath.toAbsolutePath());

            try (Statement stmt = connection.createStatement()) {
                // WAL journaling lets reads go on while a write is in progress, instead of
                // blocking on the whole file.
                stmt.execute("PRAGMA journal_mode=WAL;");
                // SQLite leaves foreign keys off per connection unless this is set, so without it
                // the ON DELETE CASCADE and SET NULL clauses in createTables would not act.
                stmt.execute("PRAGMA foreign_keys=ON;");
                // Waits up to 5000 ms for a lock held elsewhere before a statement fails with a
                // busy error.
                stmt.execute("PRAGMA busy_timeout=5000;");
            }

            // Tables are created before migrations so that columnExists always inspects tables
            // that exist.
            createTables();
            runMigrations();
            LOGGER.info("[CustomClaims] Database initialized at {}", dbPath);

        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to initialize database", e);
            // Rethrown unchecked so that startup stops here rather than leaving later calls to run
            // against a null connection.
            throw new RuntimeException("CustomClaims database init failed", e);
        }
    }

    public synchronized void close() {
        if (connection != null) {
            try {
                connection.close();
                LOGGER.info("[CustomClaims] Database connection closed.");
            } catch (SQLException e) {
                LOGGER.error("[CustomClaims] Error closing database", e);
            }
        }
    }

    private void createTables() throws SQLException {
        try (Statement stmt = connection.createStatement()) {
            // One row per chunk per dimension: the composite primary key means a chunk has at most
            // one owner, and saveClaim relies on that key for its ON CONFLICT clause.
            stmt.execute("""
                CREATE TABLE IF NOT EXISTS claims (
                    chunk_x     INTEGER NOT NULL,
                    chunk_z     INTEGER NOT NULL,
                    dimension   TEXT    NOT NULL,
                    owner_uuid  TEXT    NOT NULL,
                    claimed_at  INTEGER NOT NULL DEFAULT (unixepoch()),
                    PRIMARY KEY (chunk_x, chunk_z, dimension)
                );
            """);

            // owner_uuid is UNIQUE, so a player can own at most one party; a second createParty
            // for the same owner fails and returns false.
            stmt.execute("""
                CREATE TABLE IF NOT EXISTS parties (
                    party_id    TEXT    PRIMARY KEY,
                    name        TEXT    NOT NULL,
                    owner_uuid  TEXT    NOT NULL UNIQUE,
                    created_at  INTEGER NOT NULL DEFAULT (unixepoch())
                );
            """);

            // Profiles belong to one party and are deleted with it through the cascade, once
            // foreign keys are on.
            stmt.execute("""
                CREATE TABLE IF NOT EXISTS profiles (
                    profile_id  TEXT    PRIMARY KEY,
                    party_id    TEXT    NOT NULL,
                    name        TEXT    NOT NULL,
                    permissions TEXT    NOT NULL DEFAULT '',
                    FOREIGN KEY (party_id) REFERENCES parties(party_id) ON DELETE CASCADE
                );
            """);

            // player_uuid is the primary key, so a player is in at most one party; deleting the
            // party removes the row, deleting the profile only clears profile_id.
            stmt.execute("""
                CREATE TABLE IF NOT EXISTS party_members (
                    player_uuid TEXT    PRIMARY KEY,
                    party_id    TEXT    NOT NULL,
                    profile_id  TEXT,
                    joined_at   INTEGER NOT NULL DEFAULT (unixepoch()),
                    FOREIGN KEY (party_id)   REFERENCES parties(party_id)   ON DELETE CASCADE,
                    FOREIGN KEY (profile_id) REFERENCES profiles(profile_id) ON DELETE SET NULL
                );
            """);

            // A new row gets max_claims 10; bonus_claims is added by runMigrations, not here.
            stmt.execute("""
                CREATE TABLE IF NOT EXISTS player_data (
                    player_uuid TEXT    PRIMARY KEY,
                    max_claims  INTEGER NOT NULL DEFAULT 10
                );
            """);

            stmt.execute("""
                CREATE INDEX IF NOT EXISTS idx_claims_chunk
                    ON claims (chunk_x, chunk_z, dimension);
            """);

            // The party_id indexes serve getProfilesByParty, getMembersByParty and the cascade
            // lookups when a party is deleted.
            stmt.execute("""
                CREATE INDEX IF NOT EXISTS idx_profiles_party
                    ON profiles (party_id);
            """);

            stmt.execute("""
                CREATE INDEX IF NOT EXISTS idx_party_members_party
                    ON party_members (party_id);
            """);
        }
    }

    /**
     * Each step checks the live schema first, so running this on every startup only changes what
     * is missing. SQLite requires a default when adding a NOT NULL column, which is why each ADD
     * COLUMN carries one.
     */
    private void runMigrations() throws SQLException {
        if (!columnExists("player_data", "max_claims")) {
            try (Statement stmt = connection.createStatement()) {
                stmt.execute("ALTER TABLE player_data ADD COLUMN max_claims INTEGER NOT NULL DEFAULT 10;");
                LOGGER.info("[CustomClaims] Migration: added max_claims column to player_data");
            }
        }
        // Runs only on a player_data table that still has the party_id column; the copy also reads
        // a profile_id column from that table.
        if (columnExists("player_data", "party_id")) {
            LOGGER.info("[CustomClaims] Migration: migrating player_data party/profile to party_members...");
            try (Statement stmt = connection.createStatement()) {
                // INSERT OR IGNORE keeps any party_members row that already exists for a player,
                // so a player present in both places keeps the newer row.
                stmt.execute("""
                    INSERT OR IGNORE INTO party_members (player_uuid, party_id, profile_id)
                    SELECT player_uuid, party_id, profile_id
                    FROM player_data
                    WHERE party_id IS NOT NULL;
                """);
                // Clearing party_id makes the copy select nothing on later startups; the column
                // stays, so this block runs again each time but moves no rows.
                stmt.execute("UPDATE player_data SET party_id = NULL;");
            }
            LOGGER.info("[CustomClaims] Migration: party_members populated from legacy player_data");
        }
        if (!columnExists("claims", "claim_name")) {
            try (Statement stmt = connection.createStatement()) {
                // Existing claims get an empty name; new claims also get '' from this default,
                // since saveClaim never sets claim_name.
                stmt.execute("ALTER TABLE claims ADD COLUMN claim_name TEXT NOT NULL DEFAULT '';");
                LOGGER.info("[CustomClaims] Migration: added claim_name column to claims");
            }
        }
        if (!columnExists("player_data", "bonus_claims")) {
            try (Statement stmt = connection.createStatement()) {
                stmt.execute("ALTER TABLE player_data ADD COLUMN bonus_claims INTEGER NOT NULL DEFAULT 0;");
                LOGGER.info("[CustomClaims] Migration: added bonus_claims column to player_data");
            }
        }
    }

    /**
     * Returns true when the JDBC metadata reports at least one column matching the given table and
     * column names.
     */
    private boolean columnExists(String table, String column) throws SQLException {
        try (ResultSet rs = connection.getMetaData().getColumns(null, null, table, column)) {
            return rs.next();
        }
    }

    public record ClaimEntry(int chunkX, int chunkZ, String dimension) {}

    /**
     * Returns every chunk the owner holds in any dimension; an owner with no claims and a failed
     * query both give an empty list.
     */
    public synchronized List<ClaimEntry> getClaimsByOwner(UUID owner) {
        List<ClaimEntry> claims = new ArrayList<>();
        String sql = "SELECT chunk_x, chunk_z, dimension FROM claims WHERE owner_uuid = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, owner.toString());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    claims.add(new ClaimEntry(rs.getInt("chunk_x"), rs.getInt("chunk_z"), rs.getString("dimension")));
                }
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to get claims for {}", owner, e);
        }
        return claims;
    }

    /**
     * Upsert on the chunk key: claiming a chunk that already has an owner replaces the owner and
     * resets claimed_at, but claim_name is left as it was. Example: chunk (3, -2) owned by A,
     * saved again for B, becomes B's with the old name. field_9181 is bound to chunk_x and
     * field_9180 to chunk_z, the same order every query here uses.
     */
    public synchronized boolean saveClaim(class_1923 pos, String dimension, UUID owner) {
        String sql = """
            INSERT INTO claims (chunk_x, chunk_z, dimension, owner_uuid)
            VALUES (?, ?, ?, ?)
            ON CONFLICT(chunk_x, chunk_z, dimension) DO UPDATE SET
                owner_uuid = excluded.owner_uuid,
                claimed_at = unixepoch();
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, pos.field_9181);
            ps.setInt(2, pos.field_9180);
            ps.setString(3, dimension);
            ps.setString(4, owner.toString());
            ps.executeUpdate();
            // True on any successful write, including a takeover of someone else's chunk; callers
            // must check ownership first if that matters.
            return true;
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to save claim at [{}, {}] in {}",
                    pos.field_9181, pos.field_9180, dimension, e);
            return false;
        }
    }

    /**
     * Empty when no row exists or the query fails; only SQLException is caught, so a stored owner
     * string that UUID.fromString rejects throws to the caller.
     */
    public synchronized Optional<UUID> getClaimOwner(class_1923 pos, String dimension) {
        String sql = """
            SELECT owner_uuid FROM claims
            WHERE chunk_x = ? AND chunk_z = ? AND dimension = ?;
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, pos.field_9181);
            ps.setInt(2, pos.field_9180);
            ps.setString(3, dimension);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) return Optional.of(UUID.fromString(rs.getString("owner_uuid")));
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to query claim at [{}, {}] in {}",
                    pos.field_9181, pos.field_9180, dimension, e);
        }
        return Optional.empty();
    }

    public synchronized boolean removeClaim(class_1923 pos, String dimension) {
        String sql = "DELETE FROM claims WHERE chunk_x = ? AND chunk_z = ? AND dimension = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, pos.field_9181);
            ps.setInt(2, pos.field_9180);
            ps.setString(3, dimension);
            // True only when a row was actually deleted, so removing an unclaimed chunk returns
            // false.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to remove claim at [{}, {}] in {}",
                    pos.field_9181, pos.field_9180, dimension, e);
            return false;
        }
    }

    /**
     * Synchronized like getClaimOwner; Java monitors are reentrant, so the nested call does not
     * block.
     */
    public synchronized boolean isClaimed(class_1923 pos, String dimension) {
        return getClaimOwner(pos, dimension).isPresent();
    }

    /**
     * Counts claims across all dimensions; 0 is returned both for no claims and on error.
     */
    public synchronized int getClaimCount(UUID owner) {
        String sql = "SELECT COUNT(*) FROM claims WHERE owner_uuid = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, owner.toString());
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) return rs.getInt(1);
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to count claims for {}", owner, e);
        }
        return 0;
    }

    /**
     * Builds the full chunk-to-owner map in one pass, keyed by DimensionChunkKey. If reading fails
     * partway, the rows read so far are kept and returned, and the count logged below is that
     * partial size.
     */
    public synchronized Map<DimensionChunkKey, UUID> loadAllClaims() {
        Map<DimensionChunkKey, UUID> map = new HashMap<>();
        String sql = "SELECT chunk_x, chunk_z, dimension, owner_uuid FROM claims;";
        try (Statement stmt = connection.createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                int x = rs.getInt("chunk_x");
                int z = rs.getInt("chunk_z");
                String dim = rs.getString("dimension");
                UUID owner = UUID.fromString(rs.getString("owner_uuid"));
                map.put(new DimensionChunkKey(dim, new class_1923(x, z)), owner);
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to load all claims", e);
        }
        LOGGER.info("[CustomClaims] Loaded {} claims from database", map.size());
        return map;
    }

    /**
     * ensurePlayerRow runs first so an unknown player gets a row with the default 10, and that
     * value is read back; DEFAULT_MAX_CLAIMS is returned only if the query fails or finds no row.
     */
    public synchronized int getPlayerMaxClaims(UUID playerUuid) {
        ensurePlayerRow(playerUuid);
        String sql = "SELECT max_claims FROM player_data WHERE player_uuid = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, playerUuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) return rs.getInt("max_claims");
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to get max_claims for {}", playerUuid, e);
        }
        return DEFAULT_MAX_CLAIMS;
    }

    /**
     * The UPDATE changes nothing without a row, so ensurePlayerRow creates one first; the value is
     * stored as given, with no range check.
     */
    public synchronized void setPlayerMaxClaims(UUID playerUuid, int maxClaims) {
        ensurePlayerRow(playerUuid);
        String sql = "UPDATE player_data SET max_claims = ? WHERE player_uuid = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, maxClaims);
            ps.setString(2, playerUuid.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to set max_claims for {}", playerUuid, e);
        }
    }

    /**
     * INSERT OR IGNORE leaves an existing row untouched, so this can run before every read or
     * write of player_data. A new row gets the column defaults: max_claims 10 and bonus_claims 0.
     * Errors are only logged and the caller goes on.
     */
    private void ensurePlayerRow(UUID playerUuid) {
        String sql = "INSERT OR IGNORE INTO player_data (player_uuid) VALUES (?);";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, playerUuid.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to ensure player row for {}", playerUuid, e);
        }
    }

    public record PartyRow(UUID partyId, String name, UUID ownerUuid) {}
    /**
     * permissions is the raw text column, '' by default; no parsing happens in this class.
     */
    public record ProfileRow(UUID profileId, UUID partyId, String name, String permissions) {}
    public record MemberRow(UUID playerUuid, UUID partyId, UUID profileId) {}

    /**
     * Loads every party at once; a failure partway returns the rows read before it.
     */
    public synchronized List<PartyRow> loadAllParties() {
        List<PartyRow> rows = new ArrayList<>();
        String sql = "SELECT party_id, name, owner_uuid FROM parties;";
        try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                rows.add(new PartyRow(
                    UUID.fromString(rs.getString("party_id")),
                    rs.getString("name"),
                    UUID.fromString(rs.getString("owner_uuid"))));
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to load parties", e);
        }
        return rows;
    }

    public synchronized List<ProfileRow> loadAllProfiles() {
        List<ProfileRow> rows = new ArrayList<>();
        String sql = "SELECT profile_id, party_id, name, permissions FROM profiles;";
        try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                rows.add(new ProfileRow(
                    UUID.fromString(rs.getString("profile_id")),
                    UUID.fromString(rs.getString("party_id")),
                    rs.getString("name"),
                    rs.getString("permissions")));
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to load profiles", e);
        }
        return rows;
    }

    /**
     * Only members with a profile are loaded; members whose profile was deleted or unassigned have
     * a null profile_id and are skipped here, unlike getMembersByParty.
     */
    public synchronized List<MemberRow> loadAllPartyMembers() {
        List<MemberRow> rows = new ArrayList<>();
        String sql = "SELECT player_uuid, party_id, profile_id FROM party_members WHERE profile_id IS NOT NULL;";
        try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                rows.add(new MemberRow(
                    UUID.fromString(rs.getString("player_uuid")),
                    UUID.fromString(rs.getString("party_id")),
                    UUID.fromString(rs.getString("profile_id"))));
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to load party members", e);
        }
        return rows;
    }

    /**
     * Fails and returns false on a duplicate party_id or when ownerUuid already owns a party,
     * because of the UNIQUE owner column.
     */
    public synchronized boolean createParty(UUID partyId, String name, UUID ownerUuid) {
        String sql = "INSERT INTO parties (party_id, name, owner_uuid) VALUES (?, ?, ?);";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, partyId.toString());
            ps.setString(2, name);
            ps.setString(3, ownerUuid.toString());
            ps.executeUpdate();
            return true;
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to create party '{}' for {}", name, ownerUuid, e);
            return false;
        }
    }

    /**
     * With foreign keys on, this also deletes the party's profiles and member rows; claims are not
     * linked to parties and stay.
     */
    public synchronized boolean deleteParty(UUID partyId) {
        String sql = "DELETE FROM parties WHERE party_id = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, partyId.toString());
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to delete party {}", partyId, e);
            return false;
        }
    }

    /**
     * partyId must name an existing party, or the foreign key rejects the insert and false is
     * returned.
     */
    public synchronized boolean createProfile(UUID profileId, UUID partyId, String name, String permissions) {
        String sql = "INSERT INTO profiles (profile_id, party_id, name, permissions) VALUES (?, ?, ?, ?);";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, profileId.toString());
            ps.setString(2, partyId.toString());
            ps.setString(3, name);
            ps.setString(4, permissions);
            ps.executeUpdate();
            return true;
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to create profile '{}' in party {}", name, partyId, e);
            return false;
        }
    }

    /**
     * False when no profile has this id, since no row is updated.
     */
    public synchronized boolean updateProfilePermissions(UUID profileId, String permissions) {
        String sql = "UPDATE profiles SET permissions = ? WHERE profile_id = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, permissions);
            ps.setString(2, profileId.toString());
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to update profile {}", profileId, e);
            return false;
        }
    }

    /**
     * The member foreign key sets profile_id to NULL for anyone holding this profile, so those
     * members drop out of loadAllPartyMembers.
     */
    public synchronized boolean deleteProfile(UUID profileId) {
        String sql = "DELETE FROM profiles WHERE profile_id = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, profileId.toString());
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to delete profile {}", profileId, e);
            return false;
        }
    }

    /**
     * Clears profile_id for every member holding the profile, the same effect the SET NULL rule
     * has on delete, but the profile itself is kept.
     */
    public synchronized void unassignMembersWithProfile(UUID profileId) {
        String sql = "UPDATE party_members SET profile_id = NULL WHERE profile_id = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, profileId.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to unassign members with profile {}", profileId, e);
        }
    }

    // Upsert: inserts new member or updates party/profile for existing member
    public synchronized boolean addPartyMember(UUID playerUuid, UUID partyId, UUID profileId) {
        // Because player_uuid is the key, adding a player who is already in another party moves
        // them: party and profile are overwritten and joined_at restarts. profileId must not be
        // null, since toString() is called on it.
        String sql = """
            INSERT INTO party_members (player_uuid, party_id, profile_id)
            VALUES (?, ?, ?)
            ON CONFLICT(player_uuid) DO UPDATE SET
                party_id = excluded.party_id,
                profile_id = excluded.profile_id,
                joined_at = unixepoch();
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, playerUuid.toString());
            ps.setString(2, partyId.toString());
            ps.setString(3, profileId.toString());
            ps.executeUpdate();
            return true;
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to add member {} to party {}", playerUuid, partyId, e);
            return false;
        }
    }

    /**
     * True only when the player had a member row.
     */
    public synchronized boolean removePartyMember(UUID playerUuid) {
        String sql = "DELETE FROM party_members WHERE player_uuid = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, playerUuid.toString());
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to remove member {}", playerUuid, e);
            return false;
        }
    }

    /**
     * False when the player has no member row; a profile id with no matching profile fails the
     * foreign key and also returns false.
     */
    public synchronized boolean updateMemberProfile(UUID playerUuid, UUID newProfileId) {
        String sql = "UPDATE party_members SET profile_id = ? WHERE player_uuid = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, newProfileId.toString());
            ps.setString(2, playerUuid.toString());
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to reassign member {} to profile {}", playerUuid, newProfileId, e);
            return false;
        }
    }

    /**
     * Returns only that party's profiles, found through idx_profiles_party; an unknown party gives
     * an empty list.
     */
    public synchronized List<ProfileRow> getProfilesByParty(UUID partyId) {
        List<ProfileRow> rows = new ArrayList<>();
        String sql = "SELECT profile_id, party_id, name, permissions FROM profiles WHERE party_id = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, partyId.toString());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(new ProfileRow(
                        UUID.fromString(rs.getString("profile_id")),
                        UUID.fromString(rs.getString("party_id")),
                        rs.getString("name"),
                        rs.getString("permissions")));
                }
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to get profiles for party {}", partyId, e);
        }
        return rows;
    }

    /**
     * Unlike loadAllPartyMembers, members without a profile are included here, with a null
     * profileId in the record.
     */
    public synchronized List<MemberRow> getMembersByParty(UUID partyId) {
        List<MemberRow> rows = new ArrayList<>();
        String sql = "SELECT player_uuid, party_id, profile_id FROM party_members WHERE party_id = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, partyId.toString());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // profile_id is nullable after a profile delete or unassignment, so it is
                    // checked before UUID.fromString is called on it.
                    String profId = rs.getString("profile_id");
                    rows.add(new MemberRow(
                        UUID.fromString(rs.getString("player_uuid")),
                        UUID.fromString(rs.getString("party_id")),
                        profId != null ? UUID.fromString(profId) : null));
                }
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to get members for party {}", partyId, e);
        }
        return rows;
    }

    /**
     * Map key for loadAllClaims, pairing the dimension string with the chunk position.
     */
    public record DimensionChunkKey(String dimension, class_1923 pos) {}

    public record NamedClaimEntry(int chunkX, int chunkZ, String dimension, String claimName) {}

    /**
     * Same rows as getClaimsByOwner plus claim_name, which is '' for claims never renamed.
     */
    public synchronized List<NamedClaimEntry> getNamedClaimsByOwner(UUID owner) {
        List<NamedClaimEntry> claims = new ArrayList<>();
        String sql = "SELECT chunk_x, chunk_z, dimension, claim_name FROM claims WHERE owner_uuid = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, owner.toString());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    claims.add(new NamedClaimEntry(
                        rs.getInt("chunk_x"), rs.getInt("chunk_z"),
                        rs.getString("dimension"), rs.getString("claim_name")));
                }
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to get named claims for {}", owner, e);
        }
        return claims;
    }

    /**
     * Takes raw chunk coordinates rather than a position object; returns false when no claim
     * exists at that chunk, so only claimed chunks can be named.
     */
    public synchronized boolean renameClaim(int chunkX, int chunkZ, String dimension, String newName) {
        String sql = "UPDATE claims SET claim_name = ? WHERE chunk_x = ? AND chunk_z = ? AND dimension = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, newName);
            ps.setInt(2, chunkX);
            ps.setInt(3, chunkZ);
            ps.setString(4, dimension);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to rename claim [{}, {}] in {}", chunkX, chunkZ, dimension, e);
            return false;
        }
    }

    /**
     * Like getPlayerMaxClaims, creates the row first, so a new player reads the default 0; 0 is
     * also returned on error.
     */
    public synchronized int getBonusClaims(UUID playerUuid) {
        ensurePlayerRow(playerUuid);
        String sql = "SELECT bonus_claims FROM player_data WHERE player_uuid = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, playerUuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) return rs.getInt("bonus_claims");
            }
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to get bonus_claims for {}", playerUuid, e);
        }
        return 0;
    }

    /**
     * Overwrites the bonus with the given value, negative values included, after making sure the
     * row exists.
     */
    public synchronized void setBonusClaims(UUID playerUuid, int bonus) {
        ensurePlayerRow(playerUuid);
        String sql = "UPDATE player_data SET bonus_claims = ? WHERE player_uuid = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, bonus);
            ps.setString(2, playerUuid.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to set bonus_claims for {}", playerUuid, e);
        }
    }

    /**
     * The sum is done inside one SQL statement, so it needs no prior read; a negative amount
     * lowers the bonus. Example: a stored bonus of 2 with amount 3 becomes 5, and with amount -3
     * becomes -1.
     */
    public synchronized void addBonusClaims(UUID playerUuid, int amount) {
        ensurePlayerRow(playerUuid);
        String sql = "UPDATE player_data SET bonus_claims = bonus_claims + ? WHERE player_uuid = ?;";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, amount);
            ps.setString(2, playerUuid.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            LOGGER.error("[CustomClaims] Failed to add bonus_claims for {}", playerUuid, e);
        }
    }
}
