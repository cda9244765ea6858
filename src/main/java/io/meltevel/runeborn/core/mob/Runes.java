/*
 * Computes rune rewards for kills and bosses and formats rune amounts for display. forKill scales
 * max health by realm, level and elite status before applying the config gain multiplier. compact
 * shortens large values through format and trim.
 */
package io.meltevel.runeborn.core.mob;

import io.meltevel.runeborn.core.config.ServerConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class Runes {
    /**
     * Locale.ROOT symbols make the grouping separator a comma whatever the default locale is.
     */
    private static final DecimalFormat GROUPED
            = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.ROOT));

    public static long forKill(ServerConfig cfg, double entityMaxHealth, int level,
                               MobLevels.Realm realm, boolean elite) {
        double realmMult = switch (realm) {
            case OVERWORLD -> 1.0;
            case NETHER -> 1.5;
            case END -> 2.0;
            case OTHER -> 1.25;
        };
        // Health below 1 counts as 1. For example, 20 health at level 11 in the nether gives
        // 20*2.5*1.5*2.0=150, and an elite gets 900, both before runeGainMultiplier.
        double base = Math.max(1.0, entityMaxHealth) * 2.5 * realmMult * (1.0 + 0.1 * (level - 1));
        if (elite) {
            base *= 6.0;
        }
        // The result is at least 1, even when the multiplier is zero.
        return Math.max(1L, Math.round(base * cfg.runeGainMultiplier));
    }

    public static long forBoss(ServerConfig cfg, long bossMaxHealth, int partySize) {
        // The reward equals the boss's max health times runeGainMultiplier, rounded and at least
        // 1.
        return Math.max(1L, Math.round(bossMaxHealth * cfg.runeGainMultiplier));
    }

    /**
     * Synchronized because DecimalFormat is not thread-safe and GROUPED is a single shared
     * instance.
     */
    public static synchronized String format(long amount) {
        return GROUPED.format(amount);
    }

    /**
     * Below 10,000 it returns the full grouped number, so 2,000 stays 2,000. 12,345 becomes 12.3k
     * and 1,500,000 becomes 1.5M.
     */
    public static String compact(long amount) {
        if (amount < 10_000) {
            return format(amount);
        }
        if (amount < 1_000_000) {
            return trim(amount / 1_000.0) + "k";
        }
        return trim(amount / 1_000_000.0) + "M";
    }

    private static String trim(double v) {
        // Rounds to one decimal and drops a trailing .0, so 2.96 rounds to 3.0 and is shown as 3.
        String s = String.format(Locale.ROOT, "%.1f", v);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    private Runes() {}
}
