// Stand-in for Minecraft (not served here): the stand-in game's own blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Only these five blocks exist in this stub, unlike Minecraft, which registers every vanilla block
 * here.
 */
public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().air());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().strength(1.5f, 6));
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of().strength(0.6f, 0.6f));
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of().strength(0.5f, 0.5f));
    public static final Block BEDROCK = register("bedrock", BlockBehaviour.Properties.of().strength(-1, 3600000));

    private static Block register(String name, BlockBehaviour.Properties p) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(p));
    }

    private Blocks() {}
}
