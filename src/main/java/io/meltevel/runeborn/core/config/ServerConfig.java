/*
 * Holds server gameplay settings as public mutable fields on a shared static instance, grouped
 * into economy, progression, combat, world and shrine settings. Callers set or load the fields,
 * then call sanitize, which clamps many numeric fields into fixed ranges in place. It returns the
 * same object, so the call can be chained.
 */
package io.meltevel.runeborn.core.config;

/** Server-side gameplay settings. */
public final class ServerConfig {

    public static ServerConfig INSTANCE = new ServerConfig();

    // ---- Economy ----
    public double runeGainMultiplier = 1.0;
    public double levelCostMultiplier = 1.0;
    public double smithingCostMultiplier = 1.0;
    public double merchantPriceMultiplier = 1.0;
    public boolean dropRunesOnDeath = true;

    // ---- Progression ----
    public boolean requireClassSelection = true;
    public boolean levelUpRequiresRpgAttributeSystem = true;
    /** RPG skill levels gained per RuneBorn level-up. */
    public int rpgLevelsPerRuneLevel = 1;

    // ---- Combat ----
    public boolean staminaEnabled = true;
    public boolean attacksCostStamina = true;
    public double exhaustedDamageMultiplier = 0.60;
    public int dodgeStaminaCost = 18;
    public int dodgeInvulnerabilityTicks = 7;
    public double pvpDamageMultiplier = 0.50;
    /** FP (focus) regenerated per second. */
    public double focusRegenPerSecond = 0.50;
    /** Stamina regenerated per second. */
    public double staminaRegenPerSecond = 45.0;

    // ---- World ----
    public boolean vanillaWeaponsScale = true;
    public boolean mobLevelsEnabled = true;
    public double blocksPerLevel = 150.0;
    public int overworldMaxLevel = 50;
    public int netherBaseLevel = 25;
    public int netherMaxLevel = 75;
    public int endBaseLevel = 60;
    public int endMaxLevel = 100;
    public int otherDimensionMaxLevel = 100;
    public double healthPerLevel = 0.05;
    public double damagePerLevel = 0.03;
    public double eliteChance = 0.04;
    public boolean duskRiderSpawns = true;
    public double duskRiderNightlyChance = 0.12;
    public boolean bossesBreakBlocks = false;

    // ---- Shrines ----
    public boolean shrineFastTravel = true;
    public boolean shrineSetsRespawn = true;
    /** Seconds between fast travels. */
    public int shrineTravelCooldownSeconds = 0;

    /**
     * Only the fields listed here are bounded; regeneration rates, dimension level bounds and the
     * travel cooldown pass through unchanged, and booleans need no check.
     */
    public ServerConfig sanitize() {
        runeGainMultiplier = clamp(runeGainMultiplier, 0.0, 1000.0);
        // The floor is 0.01 rather than zero, so level costs can be scaled down but never to
        // nothing.
        levelCostMultiplier = clamp(levelCostMultiplier, 0.01, 1000.0);
        smithingCostMultiplier = clamp(smithingCostMultiplier, 0.0, 1000.0);
        merchantPriceMultiplier = clamp(merchantPriceMultiplier, 0.0, 1000.0);
        exhaustedDamageMultiplier = clamp(exhaustedDamageMultiplier, 0.0, 1.0);
        // Int fields widen to double, clamp, and cast back; the result is exact because the bounds
        // are whole numbers within int range.
        rpgLevelsPerRuneLevel = (int) clamp(rpgLevelsPerRuneLevel, 0, 100);
        dodgeStaminaCost = (int) clamp(dodgeStaminaCost, 0, 1000);
        dodgeInvulnerabilityTicks = (int) clamp(dodgeInvulnerabilityTicks, 0, 40);
        pvpDamageMultiplier = clamp(pvpDamageMultiplier, 0.0, 10.0);
        // A floor of 1 keeps this strictly positive.
        blocksPerLevel = clamp(blocksPerLevel, 1, 1_000_000);
        eliteChance = clamp(eliteChance, 0.0, 1.0);
        duskRiderNightlyChance = clamp(duskRiderNightlyChance, 0.0, 1.0);
        healthPerLevel = clamp(healthPerLevel, 0.0, 10.0);
        damagePerLevel = clamp(damagePerLevel, 0.0, 10.0);
        return this;
    }

    private static double clamp(double v, double lo, double hi) {
        // Math.min and Math.max would pass NaN straight through, so NaN is mapped to the lower
        // bound instead; for example, a NaN eliteChance becomes 0.0.
        if (Double.isNaN(v)) return lo;
        return Math.max(lo, Math.min(hi, v));
    }
}
