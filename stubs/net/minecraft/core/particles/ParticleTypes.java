// Stand-in for Minecraft (not served here): the particle kinds the mod sends.
package net.minecraft.core.particles;

/**
 * None of these are registered here, and only these kinds exist, while the game registers every
 * particle type in its particle registry.
 */
public final class ParticleTypes {
    public static final SimpleParticleType FLAME = new SimpleParticleType("flame");
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType("soul_fire_flame");
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
    public static final SimpleParticleType CRIT = new SimpleParticleType("crit");
    public static final SimpleParticleType ENCHANTED_HIT = new SimpleParticleType("enchanted_hit");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("end_rod");
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType("sweep_attack");
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType("explosion");
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType("explosion_emitter");
    public static final SimpleParticleType GLOW = new SimpleParticleType("glow");
    public static final SimpleParticleType WITCH = new SimpleParticleType("witch");
    public static final SimpleParticleType DAMAGE_INDICATOR = new SimpleParticleType("damage_indicator");
    public static final SimpleParticleType LAVA = new SimpleParticleType("lava");
    public static final SimpleParticleType ASH = new SimpleParticleType("ash");
    public static final SimpleParticleType WHITE_ASH = new SimpleParticleType("white_ash");
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType("snowflake");
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType("totem_of_undying");
    public static final SimpleParticleType FIREWORK = new SimpleParticleType("firework");
    public static final SimpleParticleType SONIC_BOOM = new SimpleParticleType("sonic_boom");
    public static final SimpleParticleType ENCHANT = new SimpleParticleType("enchant");
    public static final SimpleParticleType CHERRY_LEAVES = new SimpleParticleType("cherry_leaves");
    public static final SimpleParticleType SCULK_SOUL = new SimpleParticleType("sculk_soul");
    public static final SimpleParticleType DRIPPING_LAVA = new SimpleParticleType("dripping_lava");
    public static final SimpleParticleType POOF = new SimpleParticleType("poof");
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("happy_villager");
    public static final SimpleParticleType WAX_ON = new SimpleParticleType("wax_on");
    public static final SimpleParticleType PORTAL = new SimpleParticleType("portal");
    public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType("reverse_portal");
    public static final SimpleParticleType SOUL = new SimpleParticleType("soul");
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("electric_spark");
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>("block");
    public static final ParticleType<PowerParticleOption> DRAGON_BREATH = new ParticleType<>("dragon_breath");
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>("dust");

    private ParticleTypes() {}
}
