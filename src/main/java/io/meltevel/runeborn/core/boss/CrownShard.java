/*
 * Lists the seven crown shards, each with an English bonus description and a lang key built from
 * its lower-cased name, e.g. STORM yields runeborn.shard.storm.desc; Bosses.byShard maps a shard
 * back to its boss.
 */
package io.meltevel.runeborn.core.boss;

import java.util.Locale;

/**
 * A crown shard tied to a boss; its description states the bonus it grants.
 */
public enum CrownShard {
    GRAFTED("+5 to every attribute."),
    FROST("+15% max health. Immune to frostbite."),
    STORM("+20% lightning damage. +30% stamina recovery."),
    BLOOM("Kills restore 3% max health. Bleed procs restore 2%."),
    ASH("+15% physical damage. Immune to fire."),
    WYRM("Spells cost 20% less FP. Focus recovers twice as fast."),
    END("+10% to all damage dealt.");

    public final String description;

    CrownShard(String description) {
        this.description = description;
    }

    public String descKey() {
        return "runeborn.shard." + name().toLowerCase(Locale.ROOT) + ".desc";
    }
}
