/*
 * Weapon item for Forge, built by the registrar's weapon factory. Because canPerformAction returns
 * false for every ToolAction, Forge treats it as able to perform no tool action at all.
 */
package io.meltevel.runeborn.forge;

import io.meltevel.runeborn.content.WeaponItem;
import io.meltevel.runeborn.core.weapon.WeaponSpec;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolAction;

/** Weapon item that reports support for no Forge tool actions. */
final class ForgeWeaponItem extends WeaponItem {
    ForgeWeaponItem(WeaponSpec spec, Item.Properties properties) { super(spec, properties); }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return false;
    }
}
