// Stand-in for Minecraft (not served here): the status effects the mod applies.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MobEffects {
    private static final ResourceKey<Registry<MobEffect>> KEY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("mob_effect"));

    public static final Holder<MobEffect> SLOWNESS = of("slowness", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> POISON = of("poison", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> WITHER = of("wither", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> REGENERATION = of("regeneration", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> RESISTANCE = of("resistance", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> STRENGTH = of("strength", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> SPEED = of("speed", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> WEAKNESS = of("weakness", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> BLINDNESS = of("blindness", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> DARKNESS = of("darkness", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> FIRE_RESISTANCE = of("fire_resistance", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> ABSORPTION = of("absorption", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> GLOWING = of("glowing", MobEffectCategory.NEUTRAL);
    public static final Holder<MobEffect> LEVITATION = of("levitation", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> SLOW_FALLING = of("slow_falling", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> NAUSEA = of("nausea", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> HASTE = of("haste", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> MINING_FATIGUE = of("mining_fatigue", MobEffectCategory.HARMFUL);

    /**
     * Effects carry only a name and a category: unlike Minecraft, none has a colour or attribute
     * modifiers, so speed, slowness, strength and weakness leave attributes unchanged, and holders
     * are made directly rather than registered.
     */
    private static Holder<MobEffect> of(String name, MobEffectCategory category) {
        return Holder.of(ResourceKey.create(KEY, Identifier.withDefaultNamespace(name)), new MobEffect(name, category));
    }

    private MobEffects() {}
}
