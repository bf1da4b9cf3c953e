// Stand-in for Minecraft 1.21.1's net.minecraft.screen.ScreenHandler (intermediary class_1703).
package net.minecraft;

public abstract class class_1703 {
    /** Sends the inventory to the client; the host's client keeps no copy of it, so nothing is to be sent. */
    public void method_34252() {}
}
