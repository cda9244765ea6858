// Stand-in for Minecraft (not served here): a biome.
package net.minecraft.world.level.biome;

public class Biome {
}
