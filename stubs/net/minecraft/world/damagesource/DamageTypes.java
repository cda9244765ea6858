// Stand-in for Minecraft (not served here): the damage types the mod and the stand-in game use.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public final class DamageTypes {
    static final Map<ResourceKey<DamageType>, DamageType> TYPES = new HashMap<>();
    private static final ResourceKey<Registry<DamageType>> KEY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("damage_type"));

    public static final ResourceKey<DamageType> GENERIC = of("generic");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = of("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = of("mob_attack");
    public static final ResourceKey<DamageType> MAGIC = of("magic");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = of("indirect_magic");
    public static final ResourceKey<DamageType> ON_FIRE = of("on_fire", DamageTypeTags.IS_FIRE);
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = of("lightning_bolt");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = of("out_of_world", DamageTypeTags.BYPASSES_INVULNERABILITY);
    public static final ResourceKey<DamageType> GENERIC_KILL = of("generic_kill", DamageTypeTags.BYPASSES_INVULNERABILITY);

    @SafeVarargs
    private static ResourceKey<DamageType> of(String name, TagKey<DamageType>... tags) {
        ResourceKey<DamageType> key = ResourceKey.create(KEY, Identifier.withDefaultNamespace(name));
        // The message id is the key path, and the tags are only those listed; Minecraft loads both
        // from data, e.g. on_fire has msgId onFire and magic bypasses armour.
        TYPES.put(key, new DamageType(name, Set.of(tags)));
        return key;
    }

    private DamageTypes() {}
}
