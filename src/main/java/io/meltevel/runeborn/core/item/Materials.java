/*
 * Builds the catalog of crafting materials, flasks, runes, stones, whetstones and boss items once,
 * in a static initializer. Fixed entries are added by hand, stone tiers in loops, one whetstone
 * per non-standard affinity, and sigils, relics and crown shards per boss from the boss catalog.
 * Each add goes into an insertion-ordered map keyed by id and rejects duplicates. At the end the
 * values are frozen into an unmodifiable list that all() returns, while get() looks entries up by
 * id.
 */
package io.meltevel.runeborn.core.item;

import io.meltevel.runeborn.core.art.Names;
import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.item.MaterialSpec.Kind;
import io.meltevel.runeborn.core.weapon.Affinity;
import io.meltevel.runeborn.core.weapon.Rarity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The material catalog: the stones, flasks, tears, sigils and relics that
 * complete the crafting economy.
 */
public final class Materials {

    private Materials() {}

    /**
     * Index 0 is empty so ROMAN[t] lines up with the tier numbers 1 to 9 used by both stone loops.
     */
    public static final String[] ROMAN = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};

    private static final Map<String, MaterialSpec> BY_ID = new LinkedHashMap<>();
    private static final List<MaterialSpec> ALL;

    static {
        // ---- healing vessels & essences ----
        add("ember_flask", "Ember Flask", Kind.EMBER_FLASK, Rarity.RARE, 1, 0, "", "flask:ember",
            "Tears of the shrine flame. Restores health.",
            "Charges refill when you rest at a shrine.");
        add("azure_flask", "Azure Flask", Kind.AZURE_FLASK, Rarity.RARE, 1, 0, "", "flask:azure",
            "Cold blue tears. Restores focus (FP).",
            "Charges refill when you rest at a shrine.");
        add("sunseed", "Sunseed", Kind.SUNSEED, Rarity.EPIC, 16, 0, "", "seed:sun",
            "A seed of the old golden tree.", "Use to add one flask charge (max 14).");
        add("hallowed_tear", "Hallowed Tear", Kind.HALLOWED_TEAR, Rarity.EPIC, 16, 0, "", "tear:hallowed",
            "A crystallised tear shed by a dying sovereign.", "Use to strengthen your flasks (max +12).");
        add("rebirth_tear", "Tear of Rebirth", Kind.REBIRTH_TEAR, Rarity.EPIC, 16, 0, "", "tear:rebirth",
            "Lets you be reborn at a shrine,", "redistributing every attribute point.");

        // ---- runes (use for the payout) ----
        add("faded_rune", "Faded Rune", Kind.RUNE, Rarity.COMMON, 64, 200, "", "rune:faded", "Use to gain 200 runes.");
        // For runes the value field is the payout the lore states, e.g. 1000 here; for stones it
        // is the tier number, and for whetstones the affinity ordinal.
        add("lustrous_rune", "Lustrous Rune", Kind.RUNE, Rarity.RARE, 64, 1000, "", "rune:lustrous", "Use to gain 1,000 runes.");
        add("radiant_rune", "Radiant Rune", Kind.RUNE, Rarity.RARE, 64, 4000, "", "rune:radiant", "Use to gain 4,000 runes.");
        add("heros_rune", "Hero's Rune", Kind.RUNE, Rarity.EPIC, 64, 12000, "", "rune:hero", "Use to gain 12,000 runes.");
        add("sovereign_rune", "Sovereign Rune", Kind.RUNE, Rarity.LEGENDARY, 64, 40000, "", "rune:sovereign",
            "Use to gain 40,000 runes.");

        // ---- standard tempering stones (each tier covers three levels, up to +24) ----
        for (int t = 1; t <= 8; t++) {
            // Tier t covers levels up to t*3: for t=1, up=1 and down=3, so the lore reads +0 to
            // +3; for t=8 it reads +21 to +24.
            int up = t * 3 - 2;
            int down = t * 3;
            // Tiers 1-3 are common, 4-6 rare and 7-8 epic; the value is t.
            add("tempering_stone_" + t, "Tempering Stone " + ROMAN[t], Kind.TEMPERING_STONE,
                t <= 3 ? Rarity.COMMON : (t <= 6 ? Rarity.RARE : Rarity.EPIC), 64, t, "",
                "stone:temper" + t, "Reinforces standard weapons from +" + (up - 1) + " to +" + down + ".");
        }
        // Value 9 continues the tier numbering after the eight looped stones.
        add("sovereign_tempering_stone", "Sovereign Tempering Stone", Kind.TEMPERING_STONE, Rarity.LEGENDARY, 64, 9, "",
            "stone:temper9", "Reinforces a standard weapon to +25.");

        // ---- lustrous stones (unique weapons only) ----
        for (int l = 1; l <= 9; l++) {
            // Tiers 1-3 are rare, 4-6 epic and 7-9 legendary; sovereign_lustrous_stone follows as
            // tier 10.
            add("lustrous_stone_" + l, "Lustrous Stone " + ROMAN[l], Kind.LUSTROUS_STONE,
                l <= 3 ? Rarity.RARE : (l <= 6 ? Rarity.EPIC : Rarity.LEGENDARY), 64, l, "",
                "stone:lustrous" + l, "Reinforces a unique weapon to +" + l + ".");
        }
        add("sovereign_lustrous_stone", "Sovereign Lustrous Stone", Kind.LUSTROUS_STONE, Rarity.LEGENDARY, 64, 10, "",
            "stone:lustrous10", "Reinforces a unique weapon to +10.");

        // ---- blank whetstone + affinity whetstones ----
        add("blank_whetstone", "Blank Whetstone", Kind.BLANK_WHETSTONE, Rarity.COMMON, 64, 0, "",
            "whetstone:blank", "Combine with a reagent to craft an affinity whetstone.");
        // STANDARD is skipped, so it gets no whetstone; each other affinity's id becomes both the
        // item prefix and the ref.
        for (Affinity a : Affinity.ALL) {
            if (a == Affinity.STANDARD) continue;
            String disp = Names.title(a.name());
            add(a.id() + "_whetstone", disp + " Whetstone", Kind.WHETSTONE, Rarity.RARE, 1, a.ordinal(), a.id(),
                "whetstone:" + a.id(), "Lets you infuse standard weapons with the " + disp + " affinity at a shrine.",
                "It is not consumed.");
        }

        // ---- boss-driven materials ----
        add("sovereign_fragment", "Sovereign Fragment", Kind.FRAGMENT, Rarity.RARE, 64, 0, "",
            "fragment:sovereign", "A splinter of the sundered crown.", "Dropped by champions. Used to craft sigils.");

        // Every boss gets a relic; only summonable bosses get a sigil, and only bosses with a
        // shard get a crown shard, so the order per boss is sigil, relic, shard.
        for (BossSpec b : Bosses.all()) {
            if (b.summonable()) {
                add(b.sigilId(), "Sigil of " + shortName(b), Kind.SIGIL, Rarity.EPIC, 16, 0, b.id(),
                    "sigil:" + b.id(), "Use to call forth " + b.name() + ".", b.title() + ".");
            }
            add(b.relicId(), "Relic of " + shortName(b), Kind.RELIC, Rarity.LEGENDARY, 16, 0, b.id(),
                "relic:" + b.id(), "Exchange at a shrine for one of its armaments.");
            if (b.shard() != null) {
                add(b.shardId(), "Crown Shard of " + shortName(b), Kind.CROWN_SHARD, Rarity.LEGENDARY, 1, 0, b.id(),
                    "shard:" + b.id(), b.shard().description, "Use to claim it; equip it at a shrine.");
            }
        }

        // Runs after every add, so the list holds the whole catalog in insertion order.
        ALL = Collections.unmodifiableList(new ArrayList<>(BY_ID.values()));
    }

    /** "The Wolf among Embers" -> "the Wolf among Embers"; "Morgrath, Lord of Ash" -> "Morgrath". */
    public static String shortName(BossSpec b) {
        String n = b.name();
        if (n.startsWith("The ")) return "the " + n.substring(4);
        // cut starts at the full length and shrinks to the earliest separator found; i > 0 skips
        // both a missing separator (-1) and one at the very start.
        int cut = n.length();
        for (String sep : new String[]{",", " the "}) {
            int i = n.indexOf(sep);
            if (i > 0 && i < cut) cut = i;
        }
        // For "Morgrath, Lord of Ash", the comma sits at index 8 and " the " is absent, so cut is
        // 8 and the result is "Morgrath".
        return n.substring(0, cut);
    }

    private static void add(String id, String name, Kind kind, Rarity rarity, int stack, int value,
                            String ref, String texture, String... lore) {
        // Map.put returns the entry it replaced, so a non-null result means the id was already
        // used, and class initialization fails.
        if (BY_ID.put(id, new MaterialSpec(id, name, kind, rarity, stack, value, ref, texture, List.of(lore))) != null) {
            throw new IllegalStateException("Duplicate material " + id);
        }
    }

    public static List<MaterialSpec> all() { return ALL; }

    /**
     * Returns null for an unknown id.
     */
    public static MaterialSpec get(String id) { return BY_ID.get(id); }
}
