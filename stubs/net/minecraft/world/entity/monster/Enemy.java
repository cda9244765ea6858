// Stand-in for Minecraft (not served here): marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
