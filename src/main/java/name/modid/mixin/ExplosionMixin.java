package name.modid.mixin;

import name.modid.logic.ClaimManager;

import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * ExplosionMixin — Hooks method_8348() of the explosion.
 * If the explosion's center lies in a protected area, the call is cancelled.
 */
@Mixin(class_1927.class)
public abstract class ExplosionMixin {

    @Shadow @Final private class_1937 field_9187;
    @Shadow @Final private double field_9195; // x center
    @Shadow @Final private double field_9192; // y center
    @Shadow @Final private double field_9189; // z center

    /**
     * Cancelling at HEAD skips the whole method_8348 body. Only the centre point is checked, so a
     * blast centred outside a protected area is not cancelled here, even if it reaches into one.
     */
    @Inject(method = "method_8348", at = @At("HEAD"), cancellable = true)
    private void customclaims$cancelExplosionInClaim(CallbackInfo ci) {
        if (field_9187.method_8608()) return; // Client-side
        // Before claims are loaded, or after they are unloaded, explosions go ahead unchanged.
        if (!ClaimManager.isAvailable()) return;

        class_2338 center = class_2338.method_49637(field_9195, field_9192, field_9189);
        String dimension = ClaimManager.getDimensionKey(field_9187);

        if (!ClaimManager.getInstance().isUnprotected(center, dimension)) {
            ci.cancel();
        }
    }
}
