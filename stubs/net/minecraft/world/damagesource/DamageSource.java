// Stand-in for Minecraft (not served here): where a hit came from: its type, the responsible entity and the direct one.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity causing, direct;

    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public Entity getEntity() { return causing; }
    public Entity getDirectEntity() { return direct; }
    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }
    public boolean is(TagKey<DamageType> tag) { return DamageTypes.TYPES.get(type).tags().contains(tag); }
}
