package name.modid.mixin;

import name.modid.logic.ClaimManager;

import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3609;
import net.minecraft.class_3610;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * FluidFlowMixin — Prevents fluids from crossing claim boundaries.
 *
 * Targets method_15745() of the flowing fluid, which is called when fluid
 * spreads from one block position to an adjacent one.
 *
 * If the flow may not cross from source to destination, cancel the spread.
 * Only checked when the level is a full world level.
 */
@Mixin(class_3609.class)
public abstract class FluidFlowMixin {

    @Inject(method = "method_15745", at = @At("HEAD"), cancellable = true)
    private void customclaims$preventCrossClaimFlow(
            class_1936 level,
            class_2338 destPos,
            class_2680 destState,
            class_2350 direction,
            class_3610 fluidState,
            CallbackInfo ci) {
        // Client levels, and times when claims are not loaded, let the flow go ahead.
        if (level.method_8608()) return;
        if (!ClaimManager.isAvailable()) return;

        // The source position is one step back in the flow direction
        class_2338 sourcePos = destPos.method_10093(direction.method_10153());

        // Only class_1937 levels are checked. Flow in any other class_1936 level is never
        // cancelled.
        if (level instanceof class_1937 realLevel) {
            String dimension = ClaimManager.getDimensionKey(realLevel);
            // Cancelling at HEAD leaves the destination block as it was.
            if (!ClaimManager.getInstance().canCrossBoundary(sourcePos, destPos, dimension)) {
                ci.cancel();
            }
        }
    }
}
