// Stand-in for Minecraft 1.21.1's net.minecraft.client.MinecraftClient (intermediary class_310): the one client, its player and screen.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_437 field_1755;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 400, 240);
    }

    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the queued tasks in order; says whether there were any. */
    public boolean runTasks() {
        boolean ran = !tasks.isEmpty();
        while (!tasks.isEmpty()) tasks.poll().run();
        return ran;
    }
}
