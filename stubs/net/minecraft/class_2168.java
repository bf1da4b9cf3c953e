// Stand-in for Minecraft 1.21.1's net.minecraft.server.command.ServerCommandSource (intermediary class_2168).
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_2165 output;
    private final int level;
    private final MinecraftServer server;
    private final class_1297 entity;

    public class_2168(class_2165 output, int level, MinecraftServer server, class_1297 entity) {
        this.output = output;
        this.level = level;
        this.server = server;
        this.entity = entity;
    }

    public class_1297 method_9228() { return entity; }

    public MinecraftServer method_9211() { return server; }

    public boolean method_9259(int level) { return this.level >= level; }

    /**
     * broadcastToOps is ignored here; the game would also relay the feedback to other operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.method_43496(feedback.get()); }

    public void method_9213(class_2561 message) { output.method_43496(message); }
}
