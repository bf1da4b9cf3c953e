// Stand-in for Minecraft 1.21.1's net.minecraft.server.network.ServerPlayerEntity (intermediary class_3222).
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    /** The game mode: creative or survival. */
    public boolean creative;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
    }

    public class_3218 method_51469() { return (class_3218) field_6002; }

    @Override
    public boolean method_7337() { return creative; }

    @Override
    public boolean method_5687(int level) { return field_13995.method_3761(method_7334()) >= level; }

    @Override
    public void method_43496(class_2561 message) { method_7353(message, false); }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // Printed on the server rather than sent to the client.
        field_13995.print("[to " + method_7334().getName() + (overlay ? ", action bar] " : "] ") + message.getString());
    }

    /** Drops the stack where the player stands. */
    @Override
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        // Both flags are ignored: the item lands at the player's feet with no throw motion or
        // pickup delay.
        class_1542 item = new class_1542(field_6002, method_23317(), method_23318(), method_23321(), stack);
        method_51469().items.add(item);
        return item;
    }

    @Override
    public boolean method_48105(class_3218 world, double x, double y, double z, java.util.Set<class_2709> flags, float yaw, float pitch) {
        super.method_48105(world, x, y, z, flags, yaw, pitch);
        field_13995.print("[" + method_7334().getName() + " is now at " + x + " " + y + " " + z + " in " + world.method_27983().method_29177() + "]");
        return true;
    }
}
