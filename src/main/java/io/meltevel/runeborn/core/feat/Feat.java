/*
 * Defines the achievement tree as immutable feat records, built once in a static initializer and
 * held in an insertion-ordered map keyed by id. Fixed feats are added by hand, then one defeat
 * feat is generated per summonable boss from the boss catalog, and the crown feat's text counts
 * the crown shard enum. Each feat points to its parent by id, and the table adds every parent
 * before its children, so all() lists them top-down while get() looks one up by id. Translation
 * keys and a path are derived from the id.
 */
package io.meltevel.runeborn.core.feat;

import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.boss.CrownShard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A single, pure-data achievement definition. The static table below defines
 * the achievement tree: each feat names its parent, icon, frame and text.
 */
public final class Feat {

    /**
     * Only labels the feat's presentation weight; nothing in this class branches on it.
     */
    public enum Frame { TASK, GOAL, CHALLENGE }

    // ---- stable ids -------------------------------------
    public static final String ROOT = "root";
    /**
     * Ids are the map keys and feed titleKey, descKey and path, so renaming one changes every
     * derived key.
     */
    public static final String KINDLE = "kindle";
    public static final String TRAVEL = "travel";
    public static final String REBIRTH = "rebirth";
    public static final String LEVEL_20 = "level_20";
    public static final String LEVEL_50 = "level_50";
    public static final String LEVEL_100 = "level_100";
    public static final String INFUSED = "infused";
    public static final String TEMPERED = "tempered";
    public static final String MASTERWORK = "masterwork";
    public static final String CHAMPION = "champion";
    public static final String DIED = "died";
    public static final String RECLAIMED = "reclaimed";
    public static final String SUMMON = "summon";
    public static final String CROWN = "crown";
    /** Per-boss defeat feat id. */
    public static String fell(BossSpec boss) { return "fell_" + boss.id(); }

    /** Rune-level milestones and the feat each grants. */
    public static final int[] LEVEL_THRESHOLDS = {20, 50, 100};
    /**
     * Parallel to LEVEL_THRESHOLDS: index i of each array belongs together, so level 50 grants
     * LEVEL_50, and both arrays must keep the same length and order.
     */
    public static final String[] LEVEL_FEATS = {LEVEL_20, LEVEL_50, LEVEL_100};

    public final String id;
    /** Parent feat id, or null for the root. Forms the tree. */
    public final String parent;
    public final String icon;          // registered item id
    public final Frame frame;
    public final String title;
    public final String description;
    /** True = hidden in the tree until earned (used for death). */
    public final boolean hidden;

    /**
     * Private, so the static table is the only place feats are made.
     */
    private Feat(String id, String parent, String icon, Frame frame, String title, String description, boolean hidden) {
        this.id = id;
        this.parent = parent;
        this.icon = icon;
        this.frame = frame;
        this.title = title;
        this.description = description;
        this.hidden = hidden;
    }

    /** Translation keys — {@code runeborn.feat.<id>} and {@code .desc}. */
    public String titleKey() { return "runeborn.feat." + id; }
    /**
     * For id kindle this yields runeborn.feat.kindle.desc.
     */
    public String descKey() { return "runeborn.feat." + id + ".desc"; }

    /** Path of this feat, without extension. */
    public String path() { return "feats/" + id; }

    // =================================================================================
    // Data table
    // =================================================================================

    private static final Map<String, Feat> ALL = new LinkedHashMap<>();

    static {
        // ---- Root + early journey ----
        add(ROOT, null, "runeborn:ember_shrine", Frame.TASK,
                "Runeborn", "Rise, Runeborn, and choose who you were.");
        add(KINDLE, ROOT, "runeborn:ember_shrine", Frame.TASK,
                "Ember in the Dark", "Kindle an Ember Shrine.");
        add(TRAVEL, KINDLE, "minecraft:ender_pearl", Frame.TASK,
                "Paths of Ember", "Travel between kindled shrines.");
        // KINDLE was added just above; each add follows its parent's add so table order stays
        // parents-first.
        add(REBIRTH, KINDLE, "runeborn:rebirth_tear", Frame.TASK,
                "Born Anew", "Reshape yourself with a Tear of Rebirth.");

        // ---- Rune-level milestones ----
        add(LEVEL_20, ROOT, "runeborn:faded_rune", Frame.TASK,
                "Rune-Touched", "Reach rune level 20.");
        add(LEVEL_50, LEVEL_20, "runeborn:radiant_rune", Frame.GOAL,
                "Runebearer", "Reach rune level 50.");
        add(LEVEL_100, LEVEL_50, "runeborn:sovereign_rune", Frame.CHALLENGE,
                "Ascendant", "Reach rune level 100.");

        // ---- Weapon mastery ----
        add(INFUSED, KINDLE, "runeborn:fire_whetstone", Frame.TASK,
                "A Keener Edge", "Infuse an armament with an affinity.");
        add(TEMPERED, KINDLE, "runeborn:tempering_stone_4", Frame.TASK,
                "Tempered Steel", "Reinforce an armament to +10, or a legendary one to +4.");
        add(MASTERWORK, TEMPERED, "runeborn:sovereign_tempering_stone", Frame.CHALLENGE,
                "Masterwork", "Fully reinforce an armament.");

        // ---- Death: hidden ----
        hidden(DIED, ROOT, "minecraft:skeleton_skull", Frame.TASK,
                "You Died", "Fall for the first time. Not the last.");
        add(RECLAIMED, DIED, "runeborn:lustrous_rune", Frame.TASK,
                "Not This Time", "Reclaim the runes you lost.");

        // ---- Regicide ----
        add(CHAMPION, ROOT, "runeborn:sovereign_fragment", Frame.TASK,
                "Champion's Bane", "Slay a champion.");
        add(SUMMON, CHAMPION, "runeborn:sigil_varghast", Frame.TASK,
                "The Summoning", "Call a Sovereign with its sigil.");
        // Bosses that are not summonable get no defeat feat; each generated id comes from fell(),
        // which is fell_ followed by the boss id.
        for (BossSpec b : Bosses.all()) {
            if (!b.summonable()) continue;
            // A leading "The " is lowercased so the name reads mid-sentence: "The Wolf among
            // Embers" becomes "Fell the Wolf among Embers".
            String name = b.name().startsWith("The ") ? "the " + b.name().substring(4) : b.name();
            // An empty boss title ends the description at the name; otherwise the title follows
            // after a comma.
            add(fell(b), SUMMON, "runeborn:" + b.relicId(), Frame.GOAL,
                    "Fell " + name,
                    "Defeat " + name + (b.title().isEmpty() ? "." : ", " + b.title() + "."));
        }
        // The shard count is read from the CrownShard enum, so the text follows the number of
        // constants.
        add(CROWN, SUMMON, "runeborn:crown_shard_morgrath", Frame.CHALLENGE,
                "The Crown Remade", "Claim all " + CrownShard.values().length + " crown shards.");
    }

    /**
     * On a repeated id, put replaces the earlier feat, but the LinkedHashMap keeps the key's first
     * position in the order.
     */
    private static void add(String id, String parent, String icon, Frame frame, String title, String desc) {
        ALL.put(id, new Feat(id, parent, icon, frame, title, desc, false));
    }

    private static void hidden(String id, String parent, String icon, Frame frame, String title, String desc) {
        ALL.put(id, new Feat(id, parent, icon, frame, title, desc, true));
    }

    /** Every feat in table order, parents before children. */
    public static List<Feat> all() {
        // Copies the values into a fresh list on each call and wraps it, so callers cannot alter
        // the table.
        return Collections.unmodifiableList(new ArrayList<>(ALL.values()));
    }

    public static Feat get(String id) {
        // Returns null for an unknown id.
        return ALL.get(id);
    }
}
