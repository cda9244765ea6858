package io.meltevel.runeborn.core.boss;

import java.util.List;

/** Data for one boss. Player-facing text is a lang key; only the default names live here. */
public record BossSpec(
        String id,
        String name,                 // default boss name
        String title,                // default epithet
        String entity,               // entity type to summon OR to detect as a vanilla boss
        boolean summonable,
        String weapon,               // weapon id
        double health,
        double damage,
        double armor,
        double speed,
        int level,
        long runes,
        List<Ability> abilities,
        List<String> relics,         // relic weapon ids
        CrownShard shard,            // may be null
        int color,
        String sigilRecipe) {

    /**
     * All keys and ids derive from id. For "varghast" they are "runeborn.boss.varghast",
     * "relic_varghast" and "sigil_varghast". tag() returns the same string as nameKey().
     */
    public String nameKey() { return "runeborn.boss." + id; }
    public String titleKey() { return "runeborn.boss." + id + ".title"; }
    public String relicId() { return "relic_" + id; }
    public String sigilId() { return "sigil_" + id; }
    /**
     * Null when the boss has no shard, so callers must check for it.
     */
    public String shardId() { return shard == null ? null : "crown_shard_" + id; }
    public String tag() { return "runeborn.boss." + id; }
}
