// Stand-in for Minecraft (not served here): an entity kind: its id, size, default attributes and tags.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final BiFunction<EntityType<T>, Level, T> factory;
    public final float width, height;
    public final double maxHealth, attackDamage;
    private final Set<TagKey<EntityType<?>>> tags;

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, float width, float height,
            double maxHealth, double attackDamage, Set<TagKey<EntityType<?>>> tags) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
        this.tags = tags;
    }

    public T create(Level level, EntitySpawnReason reason) {
        // Ignores the spawn reason; a null factory, as the player type has, throws here, while
        // Minecraft's create returns null.
        return factory.apply(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) { return tags.contains(tag); }

    public Identifier id() { return BuiltInRegistries.ENTITY_TYPE.getKey(this); }

    public String getDescriptionId() { return "entity." + id().getNamespace() + "." + id().getPath(); }

    public MutableComponent getDescription() { return Component.translatable(getDescriptionId()); }
}
