// Stand-in for Minecraft (not served here): what a player may do.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    public boolean instabuild;
    public boolean invulnerable;
}
