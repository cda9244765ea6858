package io.meltevel.runeborn.fabric.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import io.meltevel.runeborn.content.WeaponItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.SwordItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;

@Mixin(Player.class)
public abstract class PlayerMixin {

    /**
     * Wraps the class check in attack() that decides on the vanilla sweep, so that
     * {@link WeaponItem}s never trigger it.
     */
    @WrapOperation(method = "attack", constant = @Constant(classValue = SwordItem.class))
    private boolean runeborn$noVanillaSweep(Object item, Operation<Boolean> original) {
        // For a WeaponItem the original check is never called and the sweep test reads false;
        // every other item keeps the unchanged result.
        return !(item instanceof WeaponItem) && original.call(item);
    }
}
