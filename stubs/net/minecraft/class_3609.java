// Stand-in for Minecraft 1.21.1's net.minecraft.fluid.FlowableFluid (intermediary class_3609).
package net.minecraft;

public class class_3609 {
    /** Spreads the fluid into pos: the block there becomes the fluid's block. */
    public void method_15745(class_1936 world, class_2338 pos, class_2680 state, class_2350 direction, class_3610 fluidState) {
        world.method_8652(pos, fluidState.method_15759(), 3);
    }
}
