package io.meltevel.runeborn.fabric.mixin;

import io.meltevel.runeborn.content.WeaponItem;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class ItemStackMixin {

    @Inject(method = "getHideFlags", at = @At("RETURN"), cancellable = true)
    private void runeborn$weaponHideFlags(CallbackInfoReturnable<Integer> cir) {
        class_1799 self = (class_1799) (Object) this;
        if (self.method_7909() instanceof WeaponItem weapon) {
            // ORs the weapon's flags into the value getHideFlags already returned, so flags from
            // elsewhere stay set; a weapon can add hidden sections but never unhide one.
            cir.setReturnValue(cir.getReturnValueI() | weapon.getDefaultTooltipHideFlags(self));
        }
    }
}
