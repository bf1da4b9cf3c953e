// Stand-in for Minecraft 1.21.1's net.minecraft.client.network.ClientPlayerEntity (intermediary class_746).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    @Override
    public boolean method_7337() { return false; }
}
