package name.modid.mixin;

import name.modid.logic.ClaimManager;
import name.modid.logic.ClaimPermission;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * ItemPickupMixin — Blocks ITEM_PICKUP in protected areas.
 * Targets the item entity's method_5694(Player), the touch handler that
 * tries to add items to the player's inventory.
 */
@Mixin(class_1542.class)
public class ItemPickupMixin {

    @Inject(method = "method_5694", at = @At("HEAD"), cancellable = true)
    private void onPlayerTouch(class_1657 player, CallbackInfo ci) {
        // Only care about server-side players
        if (!(player instanceof class_3222 serverPlayer)) return;

        class_1542 item = (class_1542)(Object)this;
        // The check uses the item's position, not the player's, so standing outside a claim does
        // not allow picking up an item lying inside it.
        boolean canPickup = ClaimManager.getInstance().canInteract(
            serverPlayer,
            item.method_24515(),
            ClaimPermission.ITEM_PICKUP
        );

        if (!canPickup) {
            // The item entity is left in place untouched.
            ci.cancel();
        }
    }
}
