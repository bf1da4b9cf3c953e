/*
 * Wires client requests about chunk claims and parties to server handlers, and registers the
 * replies that carry claim lists and party state back to the client. Each handler takes the player
 * from the networking context and posts its work through field_13995.execute. It then checks the
 * request against ClaimManager, PartyManager, DatabaseManager and ClaimConfig, and answers with a
 * colored text line via method_43496. On success it pushes a fresh ClaimListPayload or
 * PartyDataPayload through sendClaimListToPlayer or sendPartyDataToPlayer. Claim limits combine
 * permission-node tiers from ClaimConfig with per-player bonus claims stored in the database.
 */
package name.modid.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import me.lucko.fabric.api.permissions.v0.Permissions;

import name.modid.config.ClaimConfig;
import name.modid.data.DatabaseManager;
import name.modid.logic.ClaimManager;
import name.modid.logic.ClaimPermission;
import name.modid.logic.Party;
import name.modid.logic.PartyManager;
import name.modid.logic.PermissionProfile;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers and handles all custom payload exchanges between client and server.
 */
public final class NetworkHandler {
    /**
     * Shared logger under the "CustomClaims" name; within this class only init writes to it.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("CustomClaims");

    /**
     * Everything here is static, and the private constructor keeps the class from being
     * instantiated.
     */
    private NetworkHandler() {}

    /**
     * Called during mod initialization to register all payload types and handlers.
     */
    public static void init() {
        // C → S (client sends to server)
        PayloadTypeRegistry.playC2S().register(ClaimChunkPayload.TYPE, ClaimChunkPayload.STREAM_CODEC);
        // Each client-sent type needs its TYPE and codec registered so incoming bytes decode into
        // the payload record; the receivers further down are keyed by these same TYPE values, so a
        // type added here also needs a receiver there.
        PayloadTypeRegistry.playC2S().register(UnclaimChunkPayload.TYPE, UnclaimChunkPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(RequestClaimListPayload.TYPE, RequestClaimListPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(CreatePartyPayload.TYPE, CreatePartyPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(DeletePartyPayload.TYPE, DeletePartyPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(CreateProfilePayload.TYPE, CreateProfilePayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateProfilePayload.TYPE, UpdateProfilePayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(DeleteProfilePayload.TYPE, DeleteProfilePayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(AddMemberPayload.TYPE, AddMemberPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(RemoveMemberPayload.TYPE, RemoveMemberPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(RequestPartyDataPayload.TYPE, RequestPartyDataPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ReassignMemberPayload.TYPE, ReassignMemberPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(RenameClaimPayload.TYPE, RenameClaimPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(TeleportToClaimPayload.TYPE, TeleportToClaimPayload.STREAM_CODEC);

        // S → C (server sends to client)
        PayloadTypeRegistry.playS2C().register(OpenClaimScreenPayload.TYPE, OpenClaimScreenPayload.STREAM_CODEC);
        // ClaimListPayload and PartyDataPayload are the types written by sendClaimListToPlayer and
        // sendPartyDataToPlayer, so their registration must stay in step with those records.
        PayloadTypeRegistry.playS2C().register(ClaimListPayload.TYPE, ClaimListPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(PartyDataPayload.TYPE, PartyDataPayload.STREAM_CODEC);

        // Server-side receivers
        ServerPlayNetworking.registerGlobalReceiver(ClaimChunkPayload.TYPE, NetworkHandler::handleClaimChunk);
        // Every receiver below has the same shape: take context.player(), post a task to
        // field_13995.execute, and keep all reads and writes inside that task.
        ServerPlayNetworking.registerGlobalReceiver(UnclaimChunkPayload.TYPE, NetworkHandler::handleUnclaimChunk);
        ServerPlayNetworking.registerGlobalReceiver(RequestClaimListPayload.TYPE, NetworkHandler::handleRequestClaimList);
        ServerPlayNetworking.registerGlobalReceiver(CreatePartyPayload.TYPE, NetworkHandler::handleCreateParty);
        ServerPlayNetworking.registerGlobalReceiver(DeletePartyPayload.TYPE, NetworkHandler::handleDeleteParty);
        ServerPlayNetworking.registerGlobalReceiver(CreateProfilePayload.TYPE, NetworkHandler::handleCreateProfile);
        ServerPlayNetworking.registerGlobalReceiver(UpdateProfilePayload.TYPE, NetworkHandler::handleUpdateProfile);
        ServerPlayNetworking.registerGlobalReceiver(DeleteProfilePayload.TYPE, NetworkHandler::handleDeleteProfile);
        ServerPlayNetworking.registerGlobalReceiver(AddMemberPayload.TYPE, NetworkHandler::handleAddMember);
        ServerPlayNetworking.registerGlobalReceiver(RemoveMemberPayload.TYPE, NetworkHandler::handleRemoveMember);
        ServerPlayNetworking.registerGlobalReceiver(RequestPartyDataPayload.TYPE, NetworkHandler::handleRequestPartyData);
        ServerPlayNetworking.registerGlobalReceiver(ReassignMemberPayload.TYPE, NetworkHandler::handleReassignMember);
        ServerPlayNetworking.registerGlobalReceiver(RenameClaimPayload.TYPE, NetworkHandler::handleRenameClaim);
        ServerPlayNetworking.registerGlobalReceiver(TeleportToClaimPayload.TYPE, NetworkHandler::handleTeleportToClaim);

        LOGGER.info("[CustomClaims] Network payloads registered.");
    }

    // ===========================================================================
    // Helper – compute max claims for a player
    // ===========================================================================

    /**
     * Calculates the maximum number of claims a player can have based on permission nodes + bonus claims.
     */
    public static int calculateMaxClaims(class_3222 player) {
        // Starts from the configured default; permission tiers can only raise this value, never
        // lower it.
        int baseClaims = ClaimConfig.defaultClaims;

        // Tiers do not stack; the highest value among the held nodes wins. Example: default 5,
        // with nodes worth 10 and 25 both held, the loop ends at 25. A tier worth less than the
        // default never applies.
        for (Map.Entry<String, Integer> entry : ClaimConfig.claimsByPermission.entrySet()) {
            // The false argument is the result used when no permission provider gives an answer,
            // so an unanswered node counts as not held.
            if (Permissions.check(player, entry.getKey(), false)) {
                if (entry.getValue() > baseClaims) {
                    baseClaims = entry.getValue();
                }
            }
        }

        // Bonus claims are added after the tier maximum is chosen, so tier 25 plus 3 bonus claims
        // gives 28; the code puts no cap on the sum.
        return baseClaims + ClaimManager.getInstance().getDatabase().getBonusClaims(player.method_5667());
    }

    // ===========================================================================
    // Claim handlers
    // ===========================================================================

    private static void handleClaimChunk(ClaimChunkPayload payload, ServerPlayNetworking.Context context) {
        // Handles a claim request. The chunk position and dimension come from the payload, not
        // from where the player stands.
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            ClaimManager cm = ClaimManager.getInstance();
            DatabaseManager db = cm.getDatabase();
            class_1923 chunkPos = new class_1923(payload.chunkX(), payload.chunkZ());
            String dimension = payload.dimension();
            // Checks run in a fixed order (allowed dimension, existing owner, claim limit), and
            // the first failure sends its message and returns before anything is written.
            UUID playerUuid = player.method_5667();

            // Check allowed dimensions
            if (!ClaimConfig.allowedDimensions.contains(dimension)) {
                player.method_43496(class_2561.method_43470("§cYou cannot claim chunks in this dimension."));
                return;
            }

            // Check if already claimed
            Optional<UUID> existingOwner = cm.getOwner(chunkPos, dimension);
            // An existing owner ends the request either way; the only difference is whether the
            // message says the requester already owns it.
            if (existingOwner.isPresent()) {
                if (existingOwner.get().equals(playerUuid)) {
                    player.method_43496(class_2561.method_43470("§eYou already own this chunk."));
                } else {
                    player.method_43496(class_2561.method_43470("§cThis chunk is already claimed by another player."));
                }
                return;
            }

            // Check claim limit via DB count
            int maxClaims = calculateMaxClaims(player);
            // The count is read from the database at request time, and the limit counts as reached
            // when the count equals the maximum: with 10 of 10 used, the request is refused.
            int currentCount = db.getClaimCount(playerUuid);
            if (currentCount >= maxClaims) {
                player.method_43496(class_2561.method_43470(
                        "§cYou have reached your claim limit! (" + currentCount + "/" + maxClaims + ")"));
                return;
            }

            // Claim the chunk
            if (cm.claimChunk(chunkPos, dimension, playerUuid)) {
                // The success text shows currentCount + 1 because the count was read before the
                // insert, so 3 of 10 before the claim prints "4/10".
                player.method_43496(class_2561.method_43470(
                        "§aChunk [" + chunkPos.field_9181 + ", " + chunkPos.field_9180
                                + "] claimed! (" + (currentCount + 1) + "/" + maxClaims + ")"));
                // Sends the refreshed list so the client's copy includes the new chunk without
                // another request.
                sendClaimListToPlayer(player);
            } else {
                // A false result from claimChunk carries no detail here, so the player is only
                // pointed at the server log.
                player.method_43496(class_2561.method_43470("§cFailed to claim chunk. Check server logs."));
            }
        });
    }

    /**
     * Removes a claim for its owner, or for anyone who passes method_5687(2). Unlike claiming,
     * there is no allowed-dimension check before the lookup.
     */
    private static void handleUnclaimChunk(UnclaimChunkPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            ClaimManager cm = ClaimManager.getInstance();
            class_1923 chunkPos = new class_1923(payload.chunkX(), payload.chunkZ());
            String dimension = payload.dimension();
            UUID playerUuid = player.method_5667();

            // Looking up the owner first lets an unclaimed chunk be reported separately from a
            // permission refusal.
            Optional<UUID> owner = cm.getOwner(chunkPos, dimension);
            if (owner.isEmpty()) {
                player.method_43496(class_2561.method_43470("§eThis chunk is not claimed."));
                return;
            }

            // Allow owner or OP to unclaim
            if (!owner.get().equals(playerUuid) && !player.method_5687(2)) {
                player.method_43496(class_2561.method_43470("§cYou do not own this chunk."));
                return;
            }

            // When an operator removes someone else's claim, only the operator receives a
            // refreshed list; the former owner is not sent one here.
            if (cm.unclaimChunk(chunkPos, dimension)) {
                player.method_43496(class_2561.method_43470(
                        "§aChunk [" + chunkPos.field_9181 + ", " + chunkPos.field_9180 + "] has been unclaimed."));
                sendClaimListToPlayer(player);
            } else {
                player.method_43496(class_2561.method_43470("§cFailed to unclaim chunk. Check server logs."));
            }
        });
    }

    /**
     * Read-only request: it just posts a claim list rebuild for the sender.
     */
    private static void handleRequestClaimList(RequestClaimListPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        player.field_13995.execute(() -> sendClaimListToPlayer(player));
    }

    // ---------------------------------------------------------------------------
    // Rename Claim
    // ---------------------------------------------------------------------------

    private static void handleRenameClaim(RenameClaimPayload payload, ServerPlayNetworking.Context context) {
        // Renames a claim. Only the owner may do this; there is no method_5687 fallback here as
        // there is for unclaiming.
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            ClaimManager cm = ClaimManager.getInstance();
            class_1923 chunkPos = new class_1923(payload.chunkX(), payload.chunkZ());
            String dimension = payload.dimension();

            Optional<UUID> owner = cm.getOwner(chunkPos, dimension);
            if (owner.isEmpty() || !owner.get().equals(player.method_5667())) {
                player.method_43496(class_2561.method_43470("§cYou don't own this chunk."));
                return;
            }

            // The name is trimmed before the length check, so surrounding spaces do not count
            // toward the 32-character limit; an empty result is accepted and clears the name.
            String newName = payload.newName().trim();
            if (newName.length() > 32) {
                player.method_43496(class_2561.method_43470("§cName too long (max 32 characters)."));
                return;
            }

            DatabaseManager db = cm.getDatabase();
            // The rename goes straight to the database using the raw payload coordinates and
            // dimension. ClaimManager is used here only for the ownership check above.
            if (db.renameClaim(payload.chunkX(), payload.chunkZ(), dimension, newName)) {
                String msg = newName.isEmpty()
                        ? "§aClaim name cleared."
                        : "§aClaim renamed to '" + newName + "'.";
                player.method_43496(class_2561.method_43470(msg));
                sendClaimListToPlayer(player);
            } else {
                player.method_43496(class_2561.method_43470("§cFailed to rename claim."));
            }
        });
    }

    // ---------------------------------------------------------------------------
    // Teleport To Claim
    // ---------------------------------------------------------------------------

    private static void handleTeleportToClaim(TeleportToClaimPayload payload, ServerPlayNetworking.Context context) {
        // Teleports the owner to one of their claims, using the same owner-only rule as renaming.
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            ClaimManager cm = ClaimManager.getInstance();
            class_1923 chunkPos = new class_1923(payload.chunkX(), payload.chunkZ());
            String dimension = payload.dimension();

            Optional<UUID> owner = cm.getOwner(chunkPos, dimension);
            if (owner.isEmpty() || !owner.get().equals(player.method_5667())) {
                player.method_43496(class_2561.method_43470("§cYou don't own this chunk."));
                return;
            }

            // Resolve target dimension
            class_5321<class_1937> dimKey = class_5321.method_29179(
                    class_7924.field_41223, class_2960.method_60654(dimension));
            // The dimension string is turned into a level key and looked up on field_13995; a
            // result of null means no such level, and the request stops there.
            class_3218 targetLevel = player.field_13995.method_3847(dimKey);
            if (targetLevel == null) {
                player.method_43496(class_2561.method_43470("§cDimension not found: " + dimension));
                return;
            }

            // Find a safe spawn point at the chunk center
            int blockX = chunkPos.method_33940(); // center x
            int blockZ = chunkPos.method_33942(); // center z

            // Load the target chunk before querying the heightmap
            targetLevel.method_8497(chunkPos.field_9181, chunkPos.field_9180);

            // safeY starts at the surface height of the chunk's center column and is then adjusted
            // by the clamp and the climb below.
            int safeY = targetLevel.method_8624(
                    class_2902.class_2903.field_13197, // WORLD_SURFACE
                    blockX, blockZ);

            // Clamp Y to valid world bounds
            int minY = targetLevel.method_31607();
            int maxY = targetLevel.method_31600();
            // The lower clamp leaves one block above the minimum and the upper clamp two below the
            // maximum. With minY -64 and maxY 320, for example, safeY ends up between -63 and 318.
            if (safeY < minY + 1) safeY = minY + 1;
            if (safeY > maxY - 2) safeY = maxY - 2;

            // Verify there is air at feet and head level; bump if necessary (up to 20 blocks)
            class_2338 feetPos = new class_2338(blockX, safeY, blockZ);
            class_2338 headPos = feetPos.method_10084();
            // Climbs one block at a time until both the feet and head blocks pass method_26215,
            // stopping after 20 steps. The climb is not clamped again, so the final Y can be up to
            // 20 above the clamped value, and after 20 failed steps the player still goes to the
            // last Y tried.
            int attempts = 0;
            while (attempts < 20 && (!targetLevel.method_8320(feetPos).method_26215()
                    || !targetLevel.method_8320(headPos).method_26215())) {
                safeY++;
                feetPos = new class_2338(blockX, safeY, blockZ);
                headPos = feetPos.method_10084();
                attempts++;
            }

            player.method_5848(); // dismount any mount before teleport

            // The 0.5 offsets put the player at the middle of the block column instead of on its
            // corner; for center block 8 the target X is 8.5.
            player.method_48105(targetLevel,
                    blockX + 0.5, safeY, blockZ + 0.5,
                    Collections.emptySet(),
                    player.method_36454(), player.method_36455()); // keep yaw & pitch
            player.method_43496(class_2561.method_43470(
                    "§aTeleported to chunk [" + chunkPos.field_9181 + ", " + chunkPos.field_9180 + "]!"));
        });
    }

    /**
     * Builds a ClaimListPayload from all claims owned by the player and sends it to them.
     */
    public static void sendClaimListToPlayer(class_3222 player) {
        // When ClaimManager is not available, no payload is sent at all.
        if (!ClaimManager.isAvailable()) return;
        DatabaseManager db = ClaimManager.getInstance().getDatabase();

        // Pull all named claims for this player from the database
        List<DatabaseManager.NamedClaimEntry> dbEntries = db.getNamedClaimsByOwner(player.method_5667());
        // Each database entry maps one-for-one onto a payload entry, with its claim name carried
        // through unchanged.
        List<ClaimListPayload.ClaimEntry> payloadEntries = dbEntries.stream()
                .map(e -> new ClaimListPayload.ClaimEntry(e.chunkX(), e.chunkZ(), e.dimension(), e.claimName()))
                .toList();

        // The limit is recomputed on every send, so a change in permission nodes or bonus claims
        // shows up in the next list.
        int maxClaims = calculateMaxClaims(player);
        ServerPlayNetworking.send(player, new ClaimListPayload(payloadEntries, maxClaims));
    }

    // ===========================================================================
    // Party handlers
    // ===========================================================================

    private static void handleCreateParty(CreatePartyPayload payload, ServerPlayNetworking.Context context) {
        // Creates a party owned by the sender. Every party handler here returns without any
        // message when PartyManager is not available.
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            if (!PartyManager.isAvailable()) return;
            PartyManager pm = PartyManager.getInstance();
            String name = payload.partyName().trim();

            // Names are trimmed, then must be 1 to 32 characters long: "  a  " becomes "a" and
            // passes, while input made only of spaces fails as empty.
            if (name.isEmpty() || name.length() > 32) {
                player.method_43496(class_2561.method_43470("§cInvalid party name."));
                return;
            }

            // An empty result covers both "already owns a party" and any other failure, so the
            // message cannot tell the two apart.
            Optional<Party> party = pm.createParty(player.method_5667(), name);
            if (party.isPresent()) {
                player.method_43496(class_2561.method_43470("§aParty '" + name + "' created!"));
                sendPartyDataToPlayer(player);
            } else {
                player.method_43496(class_2561.method_43470("§cYou already own a party, or creation failed."));
            }
        });
    }

    /**
     * Deletes the party the sender owns. The party is found by the sender's UUID, and the handler
     * reads nothing from the payload.
     */
    private static void handleDeleteParty(DeletePartyPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            if (!PartyManager.isAvailable()) return;
            PartyManager pm = PartyManager.getInstance();
            Optional<Party> party = pm.getOwnedParty(player.method_5667());

            if (party.isEmpty()) {
                player.method_43496(class_2561.method_43470("§cYou don't own a party."));
                return;
            }

            if (pm.deleteParty(party.get().partyId(), player.method_5667())) {
                player.method_43496(class_2561.method_43470("§aParty deleted."));
                // The snapshot sent after deletion is the empty form built by
                // sendPartyDataToPlayer, since the sender no longer owns a party.
                sendPartyDataToPlayer(player);
            } else {
                player.method_43496(class_2561.method_43470("§cFailed to delete party."));
            }
        });
    }

    /**
     * Adds a profile to the sender's owned party. The new profile starts with
     * ClaimPermission.none() and gains permissions only through handleUpdateProfile.
     */
    private static void handleCreateProfile(CreateProfilePayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            if (!PartyManager.isAvailable()) return;
            PartyManager pm = PartyManager.getInstance();
            Optional<Party> party = pm.getOwnedParty(player.method_5667());

            if (party.isEmpty()) {
                player.method_43496(class_2561.method_43470("§cYou don't own a party."));
                return;
            }

            String name = payload.profileName().trim();
            // Same rule as for party names: trimmed, then 1 to 32 characters.
            if (name.isEmpty() || name.length() > 32) {
                player.method_43496(class_2561.method_43470("§cInvalid profile name."));
                return;
            }

            // New profiles start with no permissions
            Optional<PermissionProfile> profile =
                    pm.createProfile(party.get().partyId(), name, ClaimPermission.none());
            if (profile.isPresent()) {
                player.method_43496(class_2561.method_43470("§aProfile '" + name + "' created!"));
                sendPartyDataToPlayer(player);
            } else {
                player.method_43496(class_2561.method_43470("§cFailed to create profile."));
            }
        });
    }

    /**
     * Replaces a profile's permission set with one decoded from the payload's permissions string.
     */
    private static void handleUpdateProfile(UpdateProfilePayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            if (!PartyManager.isAvailable()) return;
            PartyManager pm = PartyManager.getInstance();
            Optional<Party> party = pm.getOwnedParty(player.method_5667());

            if (party.isEmpty()) {
                player.method_43496(class_2561.method_43470("§cYou don't own a party."));
                return;
            }

            UUID profileId;
            try {
                // UUID.fromString throws IllegalArgumentException on malformed text; catching it
                // here turns the error into a chat message instead of letting it escape the posted
                // task.
                profileId = UUID.fromString(payload.profileId());
            } catch (IllegalArgumentException e) {
                player.method_43496(class_2561.method_43470("§cInvalid profile ID."));
                return;
            }

            EnumSet<ClaimPermission> newPerms = ClaimPermission.deserialize(payload.permissions());
            // The sender's own party id is passed along with the profile id; whether the profile
            // belongs to that party is left to updateProfilePermissions.
            if (pm.updateProfilePermissions(profileId, party.get().partyId(), newPerms)) {
                player.method_43496(class_2561.method_43470("§aProfile permissions updated!"));
                sendPartyDataToPlayer(player);
            } else {
                player.method_43496(class_2561.method_43470("§cFailed to update profile."));
            }
        });
    }

    /**
     * Deletes one profile of the sender's party. The party lookup and id parsing follow the same
     * steps as handleUpdateProfile.
     */
    private static void handleDeleteProfile(DeleteProfilePayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            if (!PartyManager.isAvailable()) return;
            PartyManager pm = PartyManager.getInstance();
            Optional<Party> party = pm.getOwnedParty(player.method_5667());

            if (party.isEmpty()) {
                player.method_43496(class_2561.method_43470("§cYou don't own a party."));
                return;
            }

            UUID profileId;
            try {
                profileId = UUID.fromString(payload.profileId());
            } catch (IllegalArgumentException e) {
                player.method_43496(class_2561.method_43470("§cInvalid profile ID."));
                return;
            }

            // What happens to members assigned to the deleted profile is decided inside
            // deleteProfile; this handler only reports the boolean result.
            if (pm.deleteProfile(profileId, party.get().partyId())) {
                player.method_43496(class_2561.method_43470("§aProfile deleted."));
                sendPartyDataToPlayer(player);
            } else {
                player.method_43496(class_2561.method_43470("§cFailed to delete profile."));
            }
        });
    }

    /**
     * Adds a player, found by name, to the sender's party under the given profile.
     */
    private static void handleAddMember(AddMemberPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            if (!PartyManager.isAvailable()) return;
            PartyManager pm = PartyManager.getInstance();
            Optional<Party> party = pm.getOwnedParty(player.method_5667());

            if (party.isEmpty()) {
                player.method_43496(class_2561.method_43470("§cYou don't own a party."));
                return;
            }

            // Find target by name
            String targetName = payload.playerName().trim();
            // The name is resolved through method_3760().method_14566, and a null result is
            // reported as "not online", so only players it can find can be added.
            class_3222 targetPlayer = player.field_13995.method_3760().method_14566(targetName);
            if (targetPlayer == null) {
                player.method_43496(class_2561.method_43470("§cPlayer '" + targetName + "' is not online."));
                return;
            }

            // Self-adding is rejected by comparing UUIDs, not names.
            if (targetPlayer.method_5667().equals(player.method_5667())) {
                player.method_43496(class_2561.method_43470("§cYou can't add yourself to your own party."));
                return;
            }

            UUID profileId;
            try {
                // The profile id is parsed only after the target is found, so a missing target is
                // reported before a malformed id.
                profileId = UUID.fromString(payload.profileId());
            } catch (IllegalArgumentException e) {
                player.method_43496(class_2561.method_43470("§cInvalid profile ID."));
                return;
            }

            // On success both players get a message, and the target's message names the owner
            // through method_7334().getName().
            if (pm.addMember(party.get().partyId(), targetPlayer.method_5667(), profileId)) {
                player.method_43496(class_2561.method_43470("§a" + targetName + " added to your party!"));
                // Notify the target player
                targetPlayer.method_43496(class_2561.method_43470(
                        "§aYou have been added to " + player.method_7334().getName() + "'s party!"));
                // Only the owner receives a refreshed snapshot; the added member gets a chat line
                // but no PartyDataPayload.
                sendPartyDataToPlayer(player);
            } else {
                player.method_43496(class_2561.method_43470(
                        "§cFailed to add player. They may already be in a party."));
            }
        });
    }

    /**
     * Removes a member by UUID rather than by name, so it does not depend on finding the target by
     * name; the target is messaged only if method_14602 finds them.
     */
    private static void handleRemoveMember(RemoveMemberPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            if (!PartyManager.isAvailable()) return;
            PartyManager pm = PartyManager.getInstance();
            Optional<Party> party = pm.getOwnedParty(player.method_5667());

            if (party.isEmpty()) {
                player.method_43496(class_2561.method_43470("§cYou don't own a party."));
                return;
            }

            UUID targetUuid;
            try {
                targetUuid = UUID.fromString(payload.playerUuid());
            } catch (IllegalArgumentException e) {
                player.method_43496(class_2561.method_43470("§cInvalid player UUID."));
                return;
            }

            // The party id comes from the sender's owned party, never from the payload, so only
            // that party's roster is passed to removeMember.
            if (pm.removeMember(party.get().partyId(), targetUuid)) {
                player.method_43496(class_2561.method_43470("§aMember removed from party."));

                // Notify target if online
                class_3222 target = player.field_13995.method_3760().method_14602(targetUuid);
                if (target != null) {
                    target.method_43496(class_2561.method_43470(
                            "§eYou have been removed from " + player.method_7334().getName() + "'s party."));
                }
                sendPartyDataToPlayer(player);
            } else {
                player.method_43496(class_2561.method_43470("§cFailed to remove member."));
            }
        });
    }

    /**
     * Read-only request: it rebuilds and sends the sender's party snapshot.
     */
    private static void handleRequestPartyData(RequestPartyDataPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        player.field_13995.execute(() -> sendPartyDataToPlayer(player));
    }

    /**
     * Moves a member to another profile. Both UUIDs are parsed inside one try, so a malformed
     * value in either gives the same message.
     */
    private static void handleReassignMember(ReassignMemberPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        player.field_13995.execute(() -> {
            if (!PartyManager.isAvailable()) return;
            PartyManager pm = PartyManager.getInstance();
            Optional<Party> party = pm.getOwnedParty(player.method_5667());

            if (party.isEmpty()) {
                player.method_43496(class_2561.method_43470("§cYou don't own a party."));
                return;
            }

            UUID targetUuid;
            UUID newProfileId;
            try {
                targetUuid = UUID.fromString(payload.playerUuid());
                newProfileId = UUID.fromString(payload.newProfileId());
            } catch (IllegalArgumentException e) {
                player.method_43496(class_2561.method_43470("§cInvalid UUID."));
                return;
            }

            // On success only the owner gets a message and a snapshot; the reassigned member is
            // not messaged here.
            if (pm.reassignMember(party.get().partyId(), targetUuid, newProfileId)) {
                player.method_43496(class_2561.method_43470("§aMember role updated!"));
                sendPartyDataToPlayer(player);
            } else {
                player.method_43496(class_2561.method_43470("§cFailed to reassign member."));
            }
        });
    }

    /**
     * Snapshots the player's full party state and sends it to them.
     */
    public static void sendPartyDataToPlayer(class_3222 player) {
        // When PartyManager is not available, nothing is sent. When it is available but the player
        // owns no party, the payload has empty strings and empty lists.
        if (!PartyManager.isAvailable()) return;
        PartyManager pm = PartyManager.getInstance();

        // Only a party the player owns is included, so being a member of someone else's party does
        // not appear in this snapshot.
        Optional<Party> partyOpt = pm.getOwnedParty(player.method_5667());
        if (partyOpt.isEmpty()) {
            // Send empty payload
            ServerPlayNetworking.send(player, new PartyDataPayload(
                    "", "", List.of(), List.of()));
            return;
        }

        Party party = partyOpt.get();

        // Build profile entries
        List<PartyDataPayload.ProfileEntry> profiles = new ArrayList<>();
        // Permissions go out in the form produced by serializePermissions; updates come back as a
        // string that handleUpdateProfile decodes with ClaimPermission.deserialize.
        for (PermissionProfile profile : party.getProfiles()) {
            profiles.add(new PartyDataPayload.ProfileEntry(
                    profile.profileId().toString(),
                    profile.name(),
                    profile.serializePermissions()
            ));
        }

        // Build member entries
        List<PartyDataPayload.MemberEntry> members = new ArrayList<>();
        // Assignments map each member UUID to a profile id; a null profile id is sent as an empty
        // string.
        for (Map.Entry<UUID, UUID> entry : party.getMemberAssignments().entrySet()) {
            UUID memberUuid = entry.getKey();
            UUID profileId = entry.getValue();

            // Try to resolve name from online players
            class_3222 onlineMember = player.field_13995.method_3760().method_14602(memberUuid);
            String memberName;
            if (onlineMember != null) {
                memberName = onlineMember.method_7334().getName();
            } else {
                // Fallback – show first 8 chars of UUID
                memberName = memberUuid.toString().substring(0, 8);
            }

            members.add(new PartyDataPayload.MemberEntry(
                    memberUuid.toString(),
                    memberName,
                    profileId != null ? profileId.toString() : ""
            ));
        }

        // Profiles and members are sent in the order that getProfiles and the entrySet of
        // getMemberAssignments iterate them.
        ServerPlayNetworking.send(player, new PartyDataPayload(
                party.partyId().toString(),
                party.name(),
                profiles,
                members
        ));
    }
}
