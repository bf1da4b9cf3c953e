// Stand-in for Minecraft 1.21.1's net.minecraft.util.hit.EntityHitResult (intermediary class_3966).
package net.minecraft;

public class class_3966 {
}
