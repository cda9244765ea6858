/*
 * Merges a weapon's default tooltip hide flags into the value ItemStack.getHideFlags returns, for
 * stacks whose item is a WeaponItem.
 */
package io.meltevel.runeborn.fabric.mixin;

import io.meltevel.runeborn.content.WeaponItem;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    @Inject(method = "getHideFlags", at = @At("RETURN"), cancellable = true)
    private void runeborn$weaponHideFlags(CallbackInfoReturnable<Integer> cir) {
        // Casting through Object lets the mixin class refer to the stack it is applied to.
        ItemStack self = (ItemStack) (Object) this;
        if (self.getItem() instanceof WeaponItem weapon) {
            // Bitwise OR keeps flags already set: 2 | 4 gives 6.
            cir.setReturnValue(cir.getReturnValueI() | weapon.getDefaultTooltipHideFlags(self));
        }
    }
}
