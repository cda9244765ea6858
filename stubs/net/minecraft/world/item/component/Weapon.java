// Stand-in for Minecraft (not served here): marks an item as a weapon: durability spent per hit.
package net.minecraft.world.item.component;

public record Weapon(int itemDamagePerAttack) {
}
