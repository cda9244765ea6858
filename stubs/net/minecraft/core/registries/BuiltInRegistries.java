// Stand-in for Minecraft (not served here): the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /**
     * Plain registries here, so getValue on an unknown id gives null, where the game's block and
     * item registries fall back to air.
     */
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB);

    /** The registry with that key: blocks, items or creative tabs. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(net.minecraft.resources.ResourceKey<? extends Registry<T>> key) {
        Registry<?> r = key.equals(Registries.BLOCK) ? BLOCK : key.equals(Registries.ITEM) ? ITEM
                : key.equals(Registries.CREATIVE_MODE_TAB) ? CREATIVE_MODE_TAB : null;
        if (r == null) throw new IllegalArgumentException("No registry " + key);
        return (Registry<T>) r;
    }

    /** Loads the game's own entries. */
    public static void bootstrap() {
        net.minecraft.world.level.block.Blocks.AIR.getClass();
        net.minecraft.world.item.Items.AIR.getClass();
        net.minecraft.world.entity.EntityTypes.PLAYER.getClass();
    }

    private BuiltInRegistries() {}
}
