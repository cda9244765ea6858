package io.meltevel.runeborn.core.stat;

/**
 * Level = Σattributes − 79 (never below 1), so MAX_LEVEL is the total with every
 * attribute at its maximum minus that base.
 */
public final class Leveling {

	public static final int BASE_SUM = 79;
	public static final int MAX_LEVEL = Attr.COUNT * Attr.MAX - BASE_SUM; // 713

	public static int level(int[] attrs) {
		int sum = 0;
		for (int v : attrs) sum += v;
		// e.g. eight attributes at 10 sum to 80, giving level 1. Any sum up to 80 gives level 1.
		return Math.max(1, sum - BASE_SUM);
	}

	/**
	 * Cost to go from {@code level} to {@code level + 1}.
	 * level 1→2: 673. 50→51: 15102. 80→81: 38364. 120→121: 92115.
	 */
	public static long cost(int level) {
		// Level 1 maps to l = 82. Up to level 11 x stays 0, so cost = floor(0.1·82²) + 1 = 673.
		int l = Math.max(1, level) + 81;
		// The quadratic's factor grows by 0.02 for each level past 11.
		double x = Math.max(0, l - 92) * 0.02;
		return (long) Math.floor((x + 0.1) * l * l) + 1;
	}

	/** Cost scaled by {@code multiplier}, never below 1. */
	public static long cost(int level, double multiplier) {
		// Rounds to the nearest point. A zero multiplier still costs 1.
		return Math.max(1, Math.round(cost(level) * multiplier));
	}

	/** Total cost to go from {@code level} up {@code steps} levels. */
	public static long costRange(int level, int steps, double multiplier) {
		long total = 0;
		// Zero or negative steps cost 0.
		for (int i = 0; i < steps; i++) total += cost(level + i, multiplier);
		return total;
	}

	private Leveling() {
	}
}
