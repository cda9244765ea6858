// Stand-in for Minecraft (not served here): the stand-in world's biome.
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
    private static final ResourceKey<Registry<Biome>> KEY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/biome"));
    /**
     * Only plains here; vanilla Biomes declares every biome.
     */
    public static final ResourceKey<Biome> PLAINS = ResourceKey.create(KEY, Identifier.withDefaultNamespace("plains"));

    private Biomes() {}
}
