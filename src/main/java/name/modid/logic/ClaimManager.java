/*
 * Keeps an in-memory map from dimension-and-chunk keys to owner UUIDs, fills it from
 * DatabaseManager in load, and answers ownership and protection checks from it. The constructor
 * registers the object as the static instance returned by getInstance, and unload clears both the
 * cache and that instance. claimChunk and unclaimChunk write to the database first and change the
 * cache only when that write reports success. canInteract hands the whole decision to
 * PartyManager, while isUnprotected and canCrossBoundary read only the cache.
 */
package name.modid.logic;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import name.modid.data.DatabaseManager;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads claims from the database into RAM and answers protection checks.
 * Mutations are written to the database first, then applied to the cache.
 */
public class ClaimManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("CustomClaims");
    /**
     * Set by the most recent constructor call and cleared by unload; isAvailable lets callers
     * check this before getInstance throws.
     */
    private static ClaimManager instance;

    private final DatabaseManager db;

    /** RAM cache: dimension + chunk -> owner */
    private final Map<DatabaseManager.DimensionChunkKey, UUID> claimCache = new ConcurrentHashMap<>();

    public ClaimManager(DatabaseManager db) {
        this.db = db;
        // A second manager replaces the first as the static instance, so getInstance only reaches
        // the last one built.
        instance = this;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static ClaimManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ClaimManager has not been initialized yet!");
        }
        return instance;
    }

    public DatabaseManager getDatabase() {
        return db;
    }

    // ====================================================================
    // LIFECYCLE
    // ====================================================================

    public void load() {
        // Clearing before putAll drops cached claims that are no longer in the database, so the
        // cache matches loadAllClaims exactly instead of merging with it.
        claimCache.clear();
        claimCache.putAll(db.loadAllClaims());
        LOGGER.info("[CustomClaims] ClaimManager loaded — {} claims", claimCache.size());
    }

    public void save() {
        // Writes every cached entry back through saveClaim, one call per claim.
        claimCache.forEach((key, owner) -> db.saveClaim(key.pos(), key.dimension(), owner));
        LOGGER.info("[CustomClaims] ClaimManager saved — {} claims", claimCache.size());
    }

    public void unload() {
        claimCache.clear();
        // After this, isAvailable returns false and getInstance throws until a new manager is
        // constructed.
        instance = null;
        LOGGER.info("[CustomClaims] ClaimManager unloaded");
    }

    // ====================================================================
    // CLAIMS
    // ====================================================================

    public boolean claimChunk(class_1923 chunk, String dimension, UUID owner) {
        // When the database write fails, the cache is left untouched and false is returned. When
        // it succeeds, put overwrites any owner already cached for the same key.
        if (!db.saveClaim(chunk, dimension, owner)) return false;
        claimCache.put(new DatabaseManager.DimensionChunkKey(dimension, chunk), owner);
        LOGGER.info("[CustomClaims] Chunk [{}, {}] in {} claimed by {}", chunk.field_9181, chunk.field_9180, dimension, owner);
        return true;
    }

    public boolean unclaimChunk(class_1923 chunk, String dimension) {
        // Follows the same order as claimChunk: the cache entry is removed only after removeClaim
        // reports success.
        if (!db.removeClaim(chunk, dimension)) return false;
        claimCache.remove(new DatabaseManager.DimensionChunkKey(dimension, chunk));
        LOGGER.info("[CustomClaims] Chunk [{}, {}] in {} unclaimed", chunk.field_9181, chunk.field_9180, dimension);
        return true;
    }

    public Optional<UUID> getOwner(class_1923 chunk, String dimension) {
        // An unclaimed chunk has no map entry, so the null lookup becomes an empty Optional.
        return Optional.ofNullable(claimCache.get(new DatabaseManager.DimensionChunkKey(dimension, chunk)));
    }

    /** The world's registry key value as text, e.g. "minecraft:overworld". */
    public static String getDimensionKey(class_1937 world) {
        return world.method_27983().method_29177().toString();
    }

    // ====================================================================
    // PROTECTION CHECKS
    // ====================================================================

    /** Allowed in unclaimed chunks; in a claim, the party rules decide. */
    public boolean canInteract(class_3222 player, class_2338 pos, ClaimPermission permission) {
        class_1923 chunk = new class_1923(pos);
        // The dimension comes from the player's world, not from pos, so pos is taken to lie in the
        // player's current dimension.
        String dimension = getDimensionKey(player.method_37908());
        // Ownership lookup and the unclaimed case are both decided inside PartyManager, which must
        // already be initialized.
        return PartyManager.getInstance().canPlayerDoAt(player, chunk, dimension, permission);
    }

    /** True when the chunk holding pos is unclaimed. */
    public boolean isUnprotected(class_2338 pos, String dimension) {
        // Reads only the cache, so a claim counts here only after load or a successful claimChunk.
        return getOwner(new class_1923(pos), dimension).isEmpty();
    }

    /** A fluid may spread into unclaimed land or land of the source chunk's owner. */
    public boolean canCrossBoundary(class_2338 from, class_2338 to, String dimension) {
        Optional<UUID> destOwner = getOwner(new class_1923(to), dimension);
        // Example: if to is in a chunk owned by B, this returns true only when from's chunk is
        // also owned by B; if from is unclaimed, it compares an empty Optional with B and returns
        // false. Two empty Optionals would be equal, but that case already returned true through
        // isEmpty.
        return destOwner.isEmpty() || destOwner.equals(getOwner(new class_1923(from), dimension));
    }
}
