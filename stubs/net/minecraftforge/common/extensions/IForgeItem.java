// Stand-in for Forge (not served here): what Forge adds to every item.
package net.minecraftforge.common.extensions;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolAction;

public interface IForgeItem {
    default boolean canPerformAction(ItemStack stack, ToolAction action) { return false; }
}
