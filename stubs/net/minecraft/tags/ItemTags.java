// Stand-in for Minecraft (not served here): item tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> SWORDS = TagKey.of("swords");
    public static final TagKey<Item> AXES = TagKey.of("axes");
    public static final TagKey<Item> SPEARS = TagKey.of("spears");

    private ItemTags() {}
}
