// Stand-in for the game around the mod: Fabric Loader's entrypoints, a Minecraft 1.21.1 server and one client, driven by input lines.
package net.fabricmc.loader.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import io.wispforest.owo.ui.base.BaseUIModelScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2269;
import net.minecraft.class_2312;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2401;
import net.minecraft.class_2428;
import net.minecraft.class_2457;
import net.minecraft.class_2533;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3609;
import net.minecraft.class_3610;
import net.minecraft.class_3708;
import net.minecraft.class_3965;
import net.minecraft.class_4739;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private static final Map<String, Supplier<class_2248>> BLOCKS = Map.ofEntries(
            Map.entry("air", () -> class_2246.field_10124), Map.entry("stone", class_2248::new), Map.entry("water", class_2248::new),
            Map.entry("chest", class_4739::new), Map.entry("barrel", class_3708::new),
            Map.entry("repeater", class_2312::new), Map.entry("note_block", class_2428::new),
            Map.entry("redstone_wire", class_2457::new), Map.entry("oak_door", class_2323::new),
            Map.entry("oak_trapdoor", class_2533::new), Map.entry("oak_fence_gate", class_2349::new),
            Map.entry("stone_button", class_2269::new), Map.entry("lever", class_2401::new), Map.entry("red_bed", class_2244::new));

    private final MinecraftServer server;
    private final class_310 client = new class_310();
    private final PrintStream out;
    private class_3222 actor;

    private Host(Path runDir, PrintStream out) {
        this.server = new MinecraftServer(runDir, out);
        this.out = out;
    }

    public static void run(Path runDir, BufferedReader in, PrintStream out) throws IOException {
        BLOCKS.forEach((id, block) -> class_2378.method_10230(class_7923.field_41175, class_2960.method_60654(id), block.get()));
        Host host = new Host(runDir, out);
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
                Host.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        for (var main : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(main.getAsString())).onInitialize();
        for (var client : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(client.getAsString())).onInitializeClient();

        CommandRegistrationCallback.EVENT.invoker().register(host.server.method_3734().method_9235(), new class_7157() {}, class_2170.class_5364.field_25420);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(host.server);
        // Unlike the game's tick loop, time moves only per input line: each line acts, then every
        // queued task runs before the next line is read, and a bad argument prints in brackets
        // instead of stopping the host.
        for (String line; (line = in.readLine()) != null; ) {
            try {
                host.act(line.trim());
            } catch (IllegalArgumentException e) {
                out.println("[" + e.getMessage() + "]");
            }
            host.runTasks();
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(host.server);
    }

    private static Object create(String className) {
        try {
            return Class.forName(className, true, Host.class.getClassLoader()).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    /** Runs the server's and the client's queued tasks until none are left, keeping the client's player where the server's is. */
    private void runTasks() {
        // Copies the server player's world and position straight onto the client player, where the
        // game syncs them by packets; the single | lets both sides run their tasks each round
        // until neither has any left.
        do {
            class_746 clientPlayer = client.field_1724;
            if (clientPlayer != null) {
                class_3222 player = ClientPlayNetworking.serverPlayer;
                if (!clientPlayer.method_37908().method_27983().equals(player.method_37908().method_27983()))
                    clientPlayer.field_6002 = new class_638(player.method_37908().method_27983(), player.method_37908().method_8597());
                clientPlayer.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
            }
        } while (server.runTasks() | client.runTasks());
    }

    private void act(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] w = line.split(" +");
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "as" -> {
                actor = server.method_3760().method_14566(w[1]);
                if (actor == null) out.println("[" + w[1] + " is not online]");
            }
            case "op" -> server.addOperator(uuid(w[1]));
            case "grant" -> Permissions.grant(uuid(w[1]), w[2]);
            case "gamemode" -> actor.creative = w[1].equals("creative");
            case "goto" -> {
                actor.field_6002 = world(w.length > 4 ? w[4] : "minecraft:overworld");
                actor.method_5814(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            }
            case "console" -> server.method_3734().method_44252(new class_2168(server, 4, server, null), line.substring(8).trim());
            case "screen", "click", "type" -> {
                if (!(client.field_1755 instanceof BaseUIModelScreen<?> screen)) {
                    out.println("[no screen is open]");
                } else if (w[0].equals("screen")) {
                    screen.print(out);
                } else if (w[0].equals("click")) {
                    screen.click(Integer.parseInt(w[1]));
                } else {
                    screen.type(Integer.parseInt(w[1]), line.split(" +", 3).length > 2 ? line.split(" +", 3)[2] : "");
                }
            }
            case "hold" -> {
                class_1661 inventory = actor.method_31548();
                class_1799 stack = new class_1799(item(w[1]), 1);
                if (w.length > 2 && w[2].equals("offhand")) inventory.field_7544[0] = stack;
                else inventory.field_7547[inventory.field_7545] = stack;
            }
            case "give" -> {
                class_1799 stack = new class_1799(item(w[1]), 1);
                if (!actor.method_31548().method_7394(stack)) {
                    class_1542 item = actor.method_7329(stack, false, false);
                    if (item != null) out.println("[" + stack + " lies at " + item.method_24515() + "]");
                }
            }
            case "setblock" -> world().method_8501(pos(w), block(w[4]).method_9564());
            case "block" -> out.println("[block at " + pos(w) + ": " + world().method_8320(pos(w)) + "]");
            case "break" -> {
                // Any non-pass result from the listeners cancels; on pass the block turns to air
                // at once, without the mining time and drops of the game.
                if (AttackBlockCallback.EVENT.invoker().interact(actor, world(), class_1268.field_5808, pos(w), class_2350.field_11036) == class_1269.field_5811)
                    world().method_8501(pos(w), class_2246.field_10124.method_9564());
            }
            case "use" -> {
                class_3965 hit = new class_3965(class_2350.method_10168(w[4]), pos(w));
                // Unlike the game, the block's own use action never runs: after the listeners pass
                // for a hand, only a held block item places its block against the hit face, and
                // the off hand is tried only when the main hand does neither.
                for (class_1268 hand : class_1268.values()) {
                    if (UseBlockCallback.EVENT.invoker().interact(actor, world(), hand, hit) != class_1269.field_5811) break;
                    if (actor.method_5998(hand).method_7909() instanceof class_1747 blockItem) {
                        world().method_8501(pos(w).method_10093(hit.method_17780()), blockItem.method_7711().method_9564());
                        break;
                    }
                }
            }
            case "useitem" -> UseItemCallback.EVENT.invoker().interact(actor, world(), class_1268.field_5808);
            case "useentity" -> {
                class_1297 entity = new class_1297(world()) {};
                entity.method_5814(Double.parseDouble(w[1]) + 0.5, Double.parseDouble(w[2]), Double.parseDouble(w[3]) + 0.5);
                UseEntityCallback.EVENT.invoker().interact(actor, world(), class_1268.field_5808, entity, null);
            }
            case "drop" -> {
                class_1799 stack = actor.method_5998(class_1268.field_5808);
                actor.method_31548().field_7547[actor.method_31548().field_7545] = class_1799.field_8037;
                class_1542 item = actor.method_7329(stack, false, true);
                if (item != null) out.println("[" + stack + " lies at " + item.method_24515() + "]");
                out.println("[" + name(actor) + " holds " + actor.method_5998(class_1268.field_5808) + "]");
            }
            case "pickup" -> {
                class_3218 world = (class_3218) world();
                // With no item at that block a stone item is spawned there first; whether the item
                // left the world's list afterwards tells if the pickup happened.
                class_1542 item = world.items.stream().filter(i -> i.method_24515().equals(pos(w))).findFirst().orElseGet(() -> {
                    class_1542 stone = new class_1542(world, Double.parseDouble(w[1]) + 0.5, Double.parseDouble(w[2]), Double.parseDouble(w[3]) + 0.5, new class_1799(item("minecraft:stone"), 1));
                    world.items.add(stone);
                    return stone;
                });
                String stack = item.method_6983().toString();
                item.method_5694(actor);
                out.println(world.items.contains(item) ? "[" + stack + " still lies at " + pos(w) + "]"
                        : "[" + name(actor) + " picked up " + stack + "]");
            }
            case "explode" -> {
                class_1927 explosion = new class_1927(world(), Double.parseDouble(w[1]) + 0.5, Double.parseDouble(w[2]) + 0.5, Double.parseDouble(w[3]) + 0.5, 2f);
                explosion.method_8348();
                out.println("[explosion at " + pos(w) + " removed " + explosion.method_8346().size() + " blocks]");
            }
            case "flow" -> {
                class_2350 face = class_2350.method_10168(w[4]);
                class_2338 dest = pos(w).method_10093(face);
                boolean dry = !world().method_8320(dest).toString().equals("minecraft:water");
                // Calls water's flow step once into the neighbour on that face, without the game's
                // scheduled fluid ticks, and compares the block text before and after.
                new class_3609().method_15745(world(), dest, world().method_8320(dest), face, new class_3610(block("minecraft:water").method_9564()));
                boolean wet = world().method_8320(dest).toString().equals("minecraft:water");
                out.println("[water " + (dry && wet ? "flowed" : "did not flow") + " into " + dest + "]");
            }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown action: " + line);
                server.method_3734().method_44252(new class_2168(actor, server.method_3761(actor.method_7334()), server, actor), line);
            }
        }
    }

    private void join(String name) {
        GameProfile profile = new GameProfile(uuid(name), name);
        class_3218 overworld = world("minecraft:overworld");
        actor = new class_3222(server, overworld, profile);
        actor.method_5814(0.5, overworld.method_8624(class_2902.class_2903.field_13197, 0, 0), 0.5);
        server.method_3760().method_14571().add(actor);
        server.method_3793().method_14508(profile);
        out.println("[" + name + " joined the game]");
        // Only the first player to join gets the client; later players exist only on the server,
        // so payloads sent to them are dropped.
        if (client.field_1724 == null) {
            ClientPlayNetworking.serverPlayer = actor;
            client.field_1724 = new class_746(new class_638(overworld.method_27983(), overworld.method_8597()), profile);
        }
    }

    /** The offline-mode UUID the server gives a player name. */
    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static String name(class_3222 player) { return player.method_7334().getName(); }

    private class_3218 world(String dimension) {
        return server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(dimension)));
    }

    /** The acting player's world, or the overworld when nobody acts. */
    private class_1937 world() { return actor != null ? actor.method_37908() : world("minecraft:overworld"); }

    private static class_2338 pos(String[] w) {
        return new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    private static class_2248 block(String id) {
        class_2248 block = class_7923.field_41175.method_10223(class_2960.method_60654(id));
        if (block == class_2246.field_10124 && !class_2960.method_60654(id).equals(class_2960.method_60654("air")))
            throw new IllegalArgumentException("Unknown block: " + id);
        return block;
    }

    /** The item of that id: the block's item for a block, else a plain item, registered when first asked for. */
    private static class_1792 item(String id) {
        class_2960 key = class_2960.method_60654(id);
        class_1792 item = class_7923.field_41178.method_10223(key);
        if (item != null) return item;
        class_2248 block = class_7923.field_41175.method_10223(key);
        // Unknown ids are registered on first use, which the game's frozen registries refuse; an
        // id naming a block gets that block's item, any other a plain item.
        return class_2378.method_10230(class_7923.field_41178, key, block != class_2246.field_10124 ? new class_1747(block) : new class_1792());
    }
}
