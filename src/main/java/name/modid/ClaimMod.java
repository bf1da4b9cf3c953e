/*
 * Sets up the claim system on the server. It registers commands and network payloads, and builds
 * the database, claim and party managers when the server starts. It tears them down in reverse
 * order when the server stops. It also hooks four player events, so that each block attack, block
 * use, entity use and item use is checked against the claim at the affected position. The event
 * hooks reach claims through ClaimManager.getInstance() rather than the claimManager field. A
 * denied action sends the player a message and returns the denying result class_1269.field_5814
 * (or class_1271.method_22431 for items) instead of the pass-through result.
 */
package name.modid;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.util.Optional;
import java.util.UUID;

import name.modid.commands.ClaimCommands;
import name.modid.config.ClaimConfig;
import name.modid.data.DatabaseManager;
import name.modid.logic.ClaimManager;
import name.modid.logic.ClaimPermission;
import name.modid.logic.PartyManager;
import name.modid.network.NetworkHandler;
import name.modid.network.OpenClaimScreenPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2244;
import net.minecraft.class_2248;
import net.minecraft.class_2269;
import net.minecraft.class_2312;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2401;
import net.minecraft.class_2428;
import net.minecraft.class_2457;
import net.minecraft.class_2533;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3708;
import net.minecraft.class_4739;
import net.minecraft.class_5218;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClaimMod implements ModInitializer {
    /**
     * Used as the logger name and as the prefix seen in log output.
     */
    public static final String MOD_ID = "claimmod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * The three managers stay null until SERVER_STARTED runs, which is why the stopping handler
     * null-checks each one.
     */
    private DatabaseManager db;
    private ClaimManager claimManager;
    private PartyManager partyManager;

    @SuppressWarnings("deprecation")
    @Override
    public void onInitialize() {
        LOGGER.info("[ClaimMod] Initializing...");

        // Register commands
        ClaimCommands.register();

        // Register network payloads
        NetworkHandler.init();

        // Load configuration and initialize managers on server start
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Configuration is loaded before anything else, so the managers built below can read
            // it.
            ClaimConfig.load(server.method_3831());

            db = new DatabaseManager();
            // The database file is claimmod/claims.db, resolved under the directory returned by
            // method_27050(class_5218.field_24188). It must be initialized before either manager
            // is constructed with it.
            db.initialize(server.method_27050(class_5218.field_24188).resolve("claimmod/claims.db"));

            // Both managers share the one db instance, and each is loaded right after construction
            // so its data is ready before players act.
            claimManager = new ClaimManager(db);
            claimManager.load();

            partyManager = new PartyManager(db);
            partyManager.load();

            LOGGER.info("[ClaimMod] Server-side initialization complete.");
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // The null checks let a server that stops before or during startup shut down without
            // touching managers that were never created.
            if (partyManager != null) partyManager.unload();
            if (claimManager != null) {
                // Claims are saved before unloading and before db.close() below, so pending claim
                // data is written while the database is still open.
                claimManager.save();
                claimManager.unload();
            }
            if (db != null) db.close();
        });

        // Command registration event
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Adds the literal "claim" command tree from registerClaimCommand every time the
            // dispatcher fires its registration event.
            registerClaimCommand(dispatcher);
        });

        // Break blocks
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            // When world.method_8608() or player.method_7337() is true, the hook returns
            // field_5811 and does no claim check at all.
            if (world.method_8608() || player.method_7337()) return class_1269.field_5811;
            // Only class_3222 players are checked, since canInteract takes that type; any other
            // player passes.
            if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;

            // Breaking is judged by the claim covering the attacked block's own position.
            if (!ClaimManager.getInstance().canInteract(serverPlayer, pos, ClaimPermission.BREAK_BLOCKS)) {
                serverPlayer.method_7353(class_2561.method_43470("§cYou cannot break blocks here."), true);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Place blocks, open containers/doors, interact with block entities
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.method_8608() || player.method_7337())
                return class_1269.field_5811;
            if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;

            class_2338 pos = hitResult.method_17777();
            class_2680 state = world.method_8320(pos);
            class_1799 stack = player.method_5998(hand);

            // The permission depends on both the clicked block and the held stack; see
            // determineRequiredPermission for the order of tests.
            ClaimPermission requiredPerm = determineRequiredPermission(state, stack, world, pos);

            // Special handling for PLACE_BLOCKS: check target position (where block will be placed)
            boolean allowed;
            if (requiredPerm == ClaimPermission.PLACE_BLOCKS) {
                // Placing is judged at the neighbouring position, because that is where the new
                // block would land. For example, clicking the east face of a block on a chunk's
                // east edge puts the target in the next chunk, so that chunk's claim decides.
                class_2338 placePos = pos.method_10093(hitResult.method_17780());  // adjacent position in the hit direction
                allowed = ClaimManager.getInstance().canInteract(serverPlayer, placePos, requiredPerm);
            } else {
                allowed = ClaimManager.getInstance().canInteract(serverPlayer, pos, requiredPerm);
            }

            if (!allowed) {
                serverPlayer.method_7353(class_2561.method_43470("§cPermission denied: " + requiredPerm.getDisplayName()), true);
                serverPlayer.field_7498.method_34252();
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Interact with entities
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.method_8608() || player.method_7337()) return class_1269.field_5811;
            if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;

            // The entity's own position decides, not the player's, so reaching into a claim from
            // outside it is still denied.
            if (!ClaimManager.getInstance().canInteract(serverPlayer, entity.method_24515(), ClaimPermission.INTERACT_ENTITIES)) {
                serverPlayer.method_7353(class_2561.method_43470("§cYou cannot interact with entities here."), true);
                serverPlayer.field_7498.method_34252();
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Use items (including Pokeballs)
        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (world.method_8608() || player.method_7337())
                return class_1271.method_22430(player.method_5998(hand));
            if (!(player instanceof class_3222 serverPlayer))
                return class_1271.method_22430(player.method_5998(hand));

            class_1799 stack = player.method_5998(hand);
            // Block items pass through here unchecked, because the block-use hook already maps
            // them to PLACE_BLOCKS at the placement position.
            if (stack.method_7909() instanceof class_1747)
                return class_1271.method_22430(stack);

            // The item's registry id is matched as a string. For example, an id such as
            // "cobblemon:poke_ball" contains both substrings, so isPokeball is true. This only
            // picks the message; the permission is USE_ITEMS either way.
            String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
            boolean isPokeball = itemId.contains("cobblemon") && itemId.contains("ball");

            // Item use has no target block, so the claim at the player's own position is checked.
            if (!ClaimManager.getInstance().canInteract(serverPlayer, serverPlayer.method_24515(), ClaimPermission.USE_ITEMS)) {
                if (isPokeball) {
                    serverPlayer.method_7353(class_2561.method_43470("§cYou cannot use Pokeballs here."), true);
                } else {
                    serverPlayer.method_7353(class_2561.method_43470("§cYou cannot use items here."), true);
                }
                serverPlayer.field_7498.method_34252();
                // method_22431 is returned on denial and method_22430 on pass, with the same stack
                // in both.
                return class_1271.method_22431(stack);
            }
            return class_1271.method_22430(player.method_5998(hand));
        });

        LOGGER.info("[ClaimMod] Event callbacks registered.");
    }

    /**
     * Tests run in a fixed order and the first match wins. A block with a method_26196 result
     * counts as a container even if it also appears in a later list. Holding a block item while
     * clicking a door yields INTERACT_BLOCKS, not PLACE_BLOCKS. PLACE_BLOCKS is reached only for
     * blocks matching none of the lists above it.
     */
    private ClaimPermission determineRequiredPermission(class_2680 state, class_1799 stack, class_1937 world, class_2338 pos) {
        class_2248 block = state.method_26204();

        // Is this a container? (block entity handler)
        if (state.method_26196(world, pos) != null) {
            return ClaimPermission.OPEN_CONTAINERS;
        }

        // Other container blocks
        if (block instanceof class_4739 || block instanceof class_3708) {
            return ClaimPermission.OPEN_CONTAINERS;
        }

        // Redstone components
        if (block instanceof class_2312 ||
            block instanceof class_2428 ||
            block instanceof class_2457) {
            return ClaimPermission.USE_REDSTONE;
        }

        // Simple interactive blocks
        if (block instanceof class_2323 ||
            block instanceof class_2533 ||
            block instanceof class_2349 ||
            block instanceof class_2269 ||
            block instanceof class_2401 ||
            block instanceof class_2244) {
            return ClaimPermission.INTERACT_BLOCKS;
        }

        // Placing a block: holding an actual block item (not tools/armor)
        if (!stack.method_7960() && stack.method_7909() instanceof class_1747) {
            return ClaimPermission.PLACE_BLOCKS;
        }

        return ClaimPermission.INTERACT_BLOCKS;
    }

    /**
     * Builds /claim, which sends OpenClaimScreenPayload so the client opens its claim screen, and
     * /claim info, which reports the owner of the sender's current chunk. Both return 1 when run
     * by a class_3222 player and 0 with an error message otherwise.
     */
    private void registerClaimCommand(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("claim")
            .executes(ctx -> {
                // /claim — open GUI
                class_2168 source = ctx.getSource();
                class_1297 entity = source.method_9228();
                if (entity instanceof class_3222 player) {
                    ServerPlayNetworking.send(player, new OpenClaimScreenPayload());
                    return 1;
                }
                source.method_9213(class_2561.method_43470("This command can only be run by a player."));
                return 0;
            })
            .then(class_2170.method_9247("info")
                .executes(ctx -> {
                    class_2168 source = ctx.getSource();
                    class_1297 entity = source.method_9228();
                    if (entity instanceof class_3222 player) {
                        ClaimManager cm = ClaimManager.getInstance();
                        class_1923 chunkPos = player.method_31476();
                        // Claims are keyed by chunk position plus this dimension key string, so
                        // identical chunk coordinates in different dimensions are looked up
                        // separately.
                        String dim = ClaimManager.getDimensionKey(player.method_51469());
                        Optional<UUID> owner = cm.getOwner(chunkPos, dim);
                        if (owner.isPresent()) {
                            // The owner UUID is resolved to a name through
                            // player.field_13995.method_3793(). If no profile is found, the UUID's
                            // string form is shown instead.
                            String ownerName = player.field_13995.method_3793()
                                .method_14512(owner.get())
                                .map(GameProfile::getName)
                                .orElse(owner.get().toString());
                            source.method_9226(() -> class_2561.method_43470("§eChunk [" + chunkPos.field_9181 + ", " + chunkPos.field_9180 + "] is claimed by §6" + ownerName), false);
                        } else {
                            source.method_9226(() -> class_2561.method_43470("§aChunk [" + chunkPos.field_9181 + ", " + chunkPos.field_9180 + "] is unclaimed."), false);
                        }
                        return 1;
                    }
                    source.method_9213(class_2561.method_43470("Players only."));
                    return 0;
                })
            )
        );
    }
}
