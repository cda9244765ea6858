// Stand-in for Minecraft (not served here): damage type tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = TagKey.of("is_fire");
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.of("bypasses_invulnerability");

    private DamageTypeTags() {}
}
