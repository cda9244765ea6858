// Stand-in for Minecraft (not served here): a recipe.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {
}
