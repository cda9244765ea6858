// Stand-in for Minecraft (not served here): a block's behaviour and the properties it is built from.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        ResourceKey<Block> id;
        float hardness, resistance;
        ToIntFunction<BlockState> light = s -> 0;
        boolean occlusion = true;
        boolean air;

        public static Properties of() { return new Properties(); }
        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        /**
         * mapColor, sound and pushReaction ignore their argument in this stub, while vanilla
         * Properties stores each for the block.
         */
        public Properties mapColor(MapColor color) { return this; }
        public Properties strength(float hardness, float resistance) { this.hardness = hardness; this.resistance = resistance; return this; }
        public Properties sound(SoundType sound) { return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { this.light = light; return this; }
        public Properties noOcclusion() { occlusion = false; return this; }
        public Properties pushReaction(PushReaction reaction) { return this; }
        public Properties air() { air = true; return this; }
        public ResourceKey<Block> id() { return id; }
        public boolean isAir() { return air; }
    }
}
