package io.meltevel.runeborn.core.item;

import io.meltevel.runeborn.core.Rb;
import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The RuneBorn recipe catalog. Each recipe is either a grid (with pattern
 * letters) or a bare ingredient list; {@link Recipe#shaped()} tells which.
 */
public final class Recipes {

    private Recipes() {}

    /** One crafting recipe. Ingredients are registered item ids. */
    public record Recipe(String result, int count, List<String> pattern, Map<Character, String> key,
                         List<String> ingredients) {
        /**
         * Decided only by whether pattern is empty. A shaped recipe must have at least one pattern
         * row.
         */
        public boolean shaped() { return !pattern.isEmpty(); }
        /** The item path, without the namespace. */
        public String id() { return result.substring(result.indexOf(':') + 1); }

        /**
         * The 3x3 grid laid out in row-major order. For a shaped recipe this
         * comes from the pattern and key; for a shapeless one from the
         * ingredient list (blank cells stay null).
         */
        public String[] grid() {
            // Cell index is r * 3 + c. Patterns must be at most 3 rows of at most 3 characters, or
            // the index overruns the array. A letter missing from key leaves null.
            String[] g = new String[9];
            if (shaped()) {
                for (int r = 0; r < pattern.size(); r++) {
                    String row = pattern.get(r);
                    for (int c = 0; c < row.length(); c++) {
                        char k = row.charAt(c);
                        g[r * 3 + c] = k == ' ' ? null : key.get(k);
                    }
                }
            } else {
                // Ingredients past the ninth are left out of the grid.
                for (int i = 0; i < ingredients.size() && i < 9; i++) g[i] = ingredients.get(i);
            }
            return g;
        }
    }

    /**
     * Affinity whetstones: a blank whetstone plus the reagents listed here for
     * each affinity id.
     */
    public static final Map<String, List<String>> WHETSTONE_REAGENTS = new LinkedHashMap<>();
    static {
        reagents("heavy",      "minecraft:iron_block");
        reagents("keen",       "minecraft:flint", "minecraft:feather");
        reagents("quality",    "minecraft:iron_ingot", "minecraft:gold_ingot");
        reagents("magic",      "minecraft:lapis_block");
        reagents("fire",       "minecraft:blaze_powder", "minecraft:magma_cream");
        reagents("flame_art",  "minecraft:blaze_rod", "minecraft:gold_ingot");
        reagents("lightning",  "minecraft:lightning_rod");
        reagents("sacred",     "minecraft:golden_apple");
        reagents("cold",       "minecraft:blue_ice");
        reagents("blood",      "minecraft:redstone_block", "minecraft:nether_wart");
        reagents("poison",     "minecraft:spider_eye", "minecraft:fermented_spider_eye");
        reagents("occult",     "minecraft:echo_shard");
    }

    /**
     * ALL and BY_RESULT are kept in step only through add().
     */
    private static final List<Recipe> ALL = new ArrayList<>();
    private static final Map<String, Recipe> BY_RESULT = new LinkedHashMap<>();

    static {
        // ---- Ember Shrine --------------------------------------------------
        shaped("ember_shrine", 1,
                List.of(" F ",
                        "GBG",
                        "SSS"),
                "F", "minecraft:blaze_powder",
                "G", "minecraft:gold_ingot",
                "B", "minecraft:campfire",
                "S", "minecraft:polished_deepslate");

        // ---- Consumables ---------------------------------------------------
        shapeless("ember_flask", 1, "minecraft:glass_bottle", "minecraft:blaze_powder",
                "minecraft:glistering_melon_slice");
        shapeless("azure_flask", 1, "minecraft:glass_bottle", "minecraft:lapis_lazuli",
                "minecraft:amethyst_shard");

        // ---- Tempering -----------------------------------------------------
        shapeless("tempering_stone_1", 2, "minecraft:iron_ingot", "minecraft:flint",
                "minecraft:cobbled_deepslate");

        // ---- Affinity whetstones: blank + reagents -------------------------
        shaped("blank_whetstone", 1,
                List.of("SFS"),
                "S", "minecraft:smooth_stone_slab",
                "F", "minecraft:flint");
        // Relies on WHETSTONE_REAGENTS being filled first. Static blocks run in textual order, so
        // the reagent block must stay above this one. Results such as "heavy_whetstone" follow the
        // material ids built from affinity ids.
        WHETSTONE_REAGENTS.forEach((afid, reagents) -> {
            List<String> ing = new ArrayList<>();
            ing.add(Rb.id("blank_whetstone"));
            ing.addAll(reagents);
            shapeless(afid + "_whetstone", 1, ing.toArray(new String[0]));
        });

        // ---- Sigils: six sovereign fragments plus the boss's own reagent ---
        for (BossSpec b : Bosses.all()) {
            // Skips bosses that cannot be summoned or that have no sigil reagent.
            if (!b.summonable() || b.sigilRecipe().isEmpty()) continue;
            // Seven ingredients in total: six fragments in slots 0-5 and the boss reagent in slot
            // 6.
            String[] ing = new String[7];
            for (int i = 0; i < 6; i++) ing[i] = Rb.id("sovereign_fragment");
            ing[6] = b.sigilRecipe();
            shapeless(b.sigilId(), 1, ing);
        }
    }

    private static void reagents(String afid, String... items) {
        WHETSTONE_REAGENTS.put(afid, List.of(items));
    }

    private static void shaped(String result, int count, List<String> pattern, String... keys) {
        Map<Character, String> key = new LinkedHashMap<>();
        // Arguments come in letter/item pairs, and only the first character of each letter string
        // is used. An odd trailing argument is ignored.
        for (int i = 0; i + 1 < keys.length; i += 2) key.put(keys[i].charAt(0), keys[i + 1]);
        add(new Recipe(Rb.id(result), count, pattern, Collections.unmodifiableMap(key), List.of()));
    }

    private static void shapeless(String result, int count, String... items) {
        add(new Recipe(Rb.id(result), count, List.of(), Map.of(), List.of(items)));
    }

    /**
     * A second recipe for the same result stays in ALL, but forResult then returns the later one.
     */
    private static void add(Recipe r) {
        ALL.add(r);
        BY_RESULT.put(r.result(), r);
    }

    /**
     * Returns a read-only view of ALL, not a copy.
     */
    public static List<Recipe> all() { return Collections.unmodifiableList(ALL); }

    /** The recipe for a result item id, or null if there is none. */
    public static Recipe forResult(String itemId) { return BY_RESULT.get(itemId); }
}
