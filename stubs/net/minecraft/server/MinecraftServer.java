// Stand-in for Minecraft 1.21.1's net.minecraft.server.MinecraftServer: three plain worlds, players, commands, a task queue.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2165;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2874;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

/**
 * Builds three fixed worlds in memory rather than loading them from a save, as Minecraft does.
 */
public class MinecraftServer implements class_2165 {
    private final Path runDirectory;
    private final PrintStream out;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_3312 userCache;
    private final class_2170 commandManager = new class_2170();
    private final Set<UUID> operators = new HashSet<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(Path runDirectory, PrintStream out) {
        this.runDirectory = runDirectory;
        this.out = out;
        this.userCache = new class_3312(runDirectory.resolve("usercache.json"));
        worlds.put(class_1937.field_25179, new class_3218(class_1937.field_25179, new class_2874(-64, 384)));
        worlds.put(class_1937.field_25180, new class_3218(class_1937.field_25180, new class_2874(0, 256)));
        worlds.put(class_1937.field_25181, new class_3218(class_1937.field_25181, new class_2874(0, 256)));
    }

    public Path method_3831() { return runDirectory; }

    public Path method_27050(class_5218 savePath) { return runDirectory.resolve("world").resolve(savePath.method_27423()); }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3324 method_3760() { return playerManager; }

    public class_3312 method_3793() { return userCache; }

    public class_2170 method_3734() { return commandManager; }

    /** Operator level of a profile: 2 for the operators, else 0. */
    public int method_3761(GameProfile profile) { return operators.contains(profile.getId()) ? 2 : 0; }

    public void addOperator(UUID uuid) { operators.add(uuid); }

    /**
     * Tasks only queue here and run when runTasks is called, where Minecraft's executor runs them
     * on the server thread.
     */
    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the queued tasks in order; says whether there were any. */
    public boolean runTasks() {
        boolean ran = !tasks.isEmpty();
        while (!tasks.isEmpty()) tasks.poll().run();
        return ran;
    }

    /** Prints one line of what the server shows, colour codes removed. */
    public void print(String line) { out.println(line.replaceAll("§.", "")); }

    /**
     * Prints to the given stream, not Minecraft's log.
     */
    @Override
    public void method_43496(class_2561 message) { print("[console] " + message.getString()); }
}
