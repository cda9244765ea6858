package io.meltevel.runeborn.core.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Transient per-player state that is not saved.
 *
 * <p>All timestamps are absolute game ticks. Cooldowns are stored as the
 * absolute tick at which they expire.
 */
public final class Session {
    /** Live stamina; {@code -1} = topped up (resolves against the current max on read). */
    public double stamina = -1;
    /** Absolute tick at which stamina regeneration may start again after an action. */
    public long staminaRegenAt;

    /** Absolute tick until which the character is invulnerable. */
    public long invulnerableUntil;
    /** Absolute tick until which a holy buff lasts. */
    public long holyBuffUntil;
    /** Absolute tick until which the War Cry buff lasts. */
    public long warCryUntil;

    public long lastFlaskAt;
    public long lastDodgeAt;
    public long lastTravelAt;

    /** The last melee swing and its target. */
    public long lastMeleeAt = -1;
    /**
     * -1 means no melee swing or target recorded yet.
     */
    public int lastMeleeTarget = -1;

    /** Ability cooldowns by key → absolute tick they expire. */
    public final Map<String, Long> cooldowns = new HashMap<>();

    /** Dimension of the shrine currently set; {@code null} = none. */
    public String shrineDimension;
    public int shrineX, shrineY, shrineZ;

    /** The most recent target hit and when. */
    public int lastTargetId = -1;
    public long lastTargetAt;
    /** Damage of the most recent outgoing hit. */
    public double lastHitDamage;

    /**
     * Last-sent HUD values; {@code NaN}/{@code -1} = force a send, and
     * {@link #dirty} forces one outright.
     */
    public double sentFp = Double.NaN;
    public double sentStamina = Double.NaN;
    public long sentRunes = -1;
    /**
     * Starts dirty so the first tick always sends the HUD.
     */
    public boolean dirty = true;

    public boolean onCooldown(String key, long now) {
        var until = cooldowns.get(key);
        // Strictly greater: a cooldown ending at tick 140 is already over at tick 140.
        return until != null && until > now;
    }

    public long cooldownLeft(String key, long now) {
        var until = cooldowns.get(key);
        // Unknown and already-expired keys both report 0.
        return until == null ? 0 : Math.max(0, until - now);
    }

    public void cooldown(String key, long now, int ticks) {
        // Replaces any running cooldown for the key. Example: now 100, ticks 40 stores 140.
        cooldowns.put(key, now + ticks);
    }

    /** Effective stamina against the character's current maximum. */
    public double stamina(double max) {
        // Negative means full, so it follows the current maximum. A stored value above a lowered
        // max is capped.
        return stamina < 0 ? max : Math.min(stamina, max);
    }

    public boolean hasShrine() {
        return shrineDimension != null;
    }

    public void clearShrine() {
        // Only the dimension is cleared. hasShrine() checks nothing else, so the coordinates are
        // stale after this.
        shrineDimension = null;
    }
}
