// Stand-in for Minecraft 1.21.1's net.minecraft.network.packet.s2c.play.PositionFlag (intermediary class_2709).
package net.minecraft;

public enum class_2709 {
}
