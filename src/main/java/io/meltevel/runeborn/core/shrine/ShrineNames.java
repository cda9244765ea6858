/*
 * Turns a biome id, a dimension id and block coordinates into a shrine name with no randomness.
 * The position and dimension hash are mixed into one 64-bit value whose separate bit ranges choose
 * the adjective, the place noun and the phrasing. biomeWord reduces the biome id to a flavour
 * word, and the plural phrasing also runs that word through pluralize.
 */
package io.meltevel.runeborn.core.shrine;

import java.util.Locale;

/** Deterministic biome-flavoured shrine names derived from position and dimension. */
public final class ShrineNames {

	/**
	 * Indexed by the mixed hash, so adding or reordering entries renames every existing shrine.
	 */
	private static final String[] ADJECTIVES = {
			"Weeping", "Ashen", "Forsaken", "Gilded", "Hollow", "Withered", "Silent", "Shattered",
			"Ember-lit", "Moonlit", "Sunken", "Forgotten", "Crimson", "Pale", "Thorned", "Lonely",
			"Ruined", "Starfallen", "Gloaming", "Mournful", "Sacred", "Wind-torn", "Rime-crusted", "Sundered"
	};

	private static final String[] PLACES = {
			"Hollow", "Crossroads", "Watch", "Overlook", "Ruins", "Vigil", "Rest", "Cairn",
			"Steps", "Shore", "Gate", "Spire", "Wayshrine", "Bluff", "Ford", "Sanctum",
			"Chapel", "Approach"
	};

	/** Shape: "Weeping Shadewood Hollow", or "Shrine of the Weeping Shadewoods". */
	public static String generate(String biomeId, String dimensionId, int x, int y, int z) {
		// String.hashCode is fixed by the language spec, so the same inputs give the same name on
		// every run; a null dimensionId throws.
		long h = mix(((long) x * 73428767L) ^ ((long) z * 912931L) ^ ((long) y * 4231L) ^ dimensionId.hashCode());
		String adj = ADJECTIVES[Math.floorMod(h, ADJECTIVES.length)];
		// Shifting by 17 draws the place from different bits than the adjective, so the two words
		// vary independently.
		String place = PLACES[Math.floorMod(h >>> 17, PLACES.length)];
		String biome = biomeWord(biomeId);
		// One in four: "Shrine of the Weeping Shadewoods" instead of "Weeping Shadewood Hollow"
		if (Math.floorMod(h >>> 33, 4) == 0) return "Shrine of the " + adj + " " + pluralize(biome);
		return adj + " " + biome + " " + place;
	}

	/** The biome flavour word: "minecraft:dark_forest" → "Shadewood". */
	static String biomeWord(String biomeId) {
		// Only the text after the first colon is matched, so "minecraft:dark_forest" is tested as
		// "dark_forest". An id with no colon is used whole.
		String p = biomeId.contains(":") ? biomeId.substring(biomeId.indexOf(':') + 1) : biomeId;
		// The first hit wins, so order matters: "birch" and "dark_forest" are tested before
		// "forest", which makes "birch_forest" give Birchwood rather than Greenwood.
		if (p.contains("crimson")) return "Crimson";
		if (p.contains("warped")) return "Warped";
		if (p.contains("soul")) return "Soulsand";
		if (p.contains("basalt")) return "Basalt";
		if (p.contains("nether")) return "Cinder";
		if (p.startsWith("end") || p.contains("_end") || p.contains("void")) return "Void";
		if (p.contains("cherry")) return "Blossom";
		if (p.contains("birch")) return "Birchwood";
		if (p.contains("dark_forest")) return "Shadewood";
		if (p.contains("taiga") || p.contains("spruce")) return "Pinewood";
		if (p.contains("forest")) return "Greenwood";
		if (p.contains("jungle") || p.contains("bamboo")) return "Wildwood";
		if (p.contains("swamp") || p.contains("mangrove")) return "Mire";
		if (p.contains("desert")) return "Dune";
		if (p.contains("badlands") || p.contains("mesa")) return "Redrock";
		if (p.contains("savanna")) return "Steppe";
		if (p.contains("snow") || p.contains("frozen") || p.contains("ice")) return "Rime";
		if (p.contains("peak") || p.contains("mountain") || p.contains("slope") || p.contains("hill")) return "Highland";
		if (p.contains("ocean") || p.contains("beach") || p.contains("shore")) return "Tide";
		if (p.contains("river")) return "River";
		if (p.contains("mushroom")) return "Sporecap";
		if (p.contains("deep_dark")) return "Abyss";
		if (p.contains("cave") || p.contains("dripstone") || p.contains("lush")) return "Grotto";
		if (p.contains("meadow") || p.contains("plains") || p.contains("sunflower")) return "Meadow";
		// Fallback: title-case the last word of the biome's path.
		String last = p.replace('_', ' ').trim();
		// A path of only underscores trims to empty and gives "Wild". Trimming also guarantees a
		// non-empty last word for the substring below.
		if (last.isEmpty()) return "Wild";
		int sp = last.lastIndexOf(' ');
		String word = sp >= 0 ? last.substring(sp + 1) : last;
		// For example, "modid:ashen_wastes" becomes "ashen wastes" and returns "Wastes".
		return word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1);
	}

	private static String pluralize(String w) {
		return switch (w) {
			// Listed words stay as they are, as in "Shrine of the Pale Tide"; fallback words such
			// as "Wastes" still get an extra s.
			case "Mire", "Abyss", "Rime", "Tide", "Void", "Crimson", "Warped", "Basalt", "Soulsand", "Cinder" -> w;
			case "Dune" -> "Dunes";
			default -> w + "s";
		};
	}

	private ShrineNames() {
	}

	private static long mix(long z) {
		// Shift-xor-multiply rounds spread each input bit across the whole result, so neighbouring
		// shrines get unrelated names.
		z = (z ^ (z >>> 33)) * 0xff51afd7ed558ccdL;
		z = (z ^ (z >>> 33)) * 0xc4ceb9fe1a85ec53L;
		return z ^ (z >>> 33);
	}
}
