// Stand-in for Minecraft (not served here): entity type tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> UNDEAD = TagKey.of("undead");

    private EntityTypeTags() {}
}
