// Stand-in for Minecraft 1.21.1's net.minecraft.screen.NamedScreenHandlerFactory (intermediary class_3908).
package net.minecraft;

public interface class_3908 {
}
