package name.modid.mixin;

import name.modid.logic.ClaimManager;
import name.modid.logic.ClaimPermission;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Only class_3222 players are checked, since the mixin targets that class.
 */
@Mixin(class_3222.class)
public class ItemDropMixin {

    /**
     * Hooks the player's item drop (ItemStack, boolean, boolean).
     */
    @Inject(method = "method_7329", at = @At("HEAD"), cancellable = true)
    private void onDropItem(class_1799 stack, boolean throwRandomly, boolean retainOwnership, CallbackInfoReturnable<class_1542> cir) {
        class_3222 player = (class_3222) (Object)this;
        
        // Use ClaimManager to see if the player is dropping items in a restricted area
        boolean canDrop = ClaimManager.getInstance().canInteract(player, player.method_24515(), ClaimPermission.ITEM_DROP);
        
        if (!canDrop) {
            // "§c" makes the message red
            player.method_7353(class_2561.method_43470("§cYou cannot drop items in this claim."), true);
            
            // Give the item back to their inventory instead of deleting it
            player.method_31548().method_7394(stack);
            player.field_7498.method_34252();
            
            // Stop the drop from happening, unless what is left does not fit back
            if (stack.method_7960()) cir.setReturnValue(null);
        }
    }
}
