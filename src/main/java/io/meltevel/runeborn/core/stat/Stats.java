/*
 * Maps a single attribute value to a derived stat by reading one fixed control-point table per
 * stat. Endurance feeds both stamina and poise, and arcane feeds both discovery and potency.
 * scalingCurve stands apart as a closed-form piecewise function over the attribute range.
 */
package io.meltevel.runeborn.core.stat;

/**
 * Derived stats: each one is read off a curve through control points given as
 * (attribute value, stat value) pairs.
 */
public final class Stats {

	private static final Curve HEALTH = Curve.of(1.0, 11.0, 10.0, 20.0, 25.0, 35.0, 40.0, 47.0, 60.0, 57.0, 99.0, 61.0);
	private static final Curve FOCUS = Curve.of(1.0, 44.0, 10.0, 80.0, 15.0, 100.0, 35.0, 230.0, 60.0, 350.0, 99.0, 450.0);
	private static final Curve STAMINA = Curve.of(1.0, 80.0, 10.0, 98.0, 15.0, 108.0, 35.0, 140.0, 60.0, 155.0, 99.0, 160.0);

	private static final Curve POISE = Curve.of(10.0, 0.0, 60.0, 0.25, 99.0, 0.3);

	private static final Curve DISCOVERY = Curve.of(10.0, 0.0, 60.0, 3.0, 99.0, 4.0);

	private static final Curve WARDING = Curve.of(10.0, 0.0, 60.0, 0.15, 99.0, 0.2);

	private static final Curve BLESSING = Curve.of(10.0, 0.0, 60.0, 0.3, 99.0, 0.4);

	private static final Curve POTENCY = Curve.of(10.0, 1.0, 60.0, 1.45, 99.0, 1.6);

	private static final Curve ROBUSTNESS = Curve.of(1.0, 80.0, 10.0, 100.0, 40.0, 160.0, 60.0, 200.0, 99.0, 230.0);

	public static double maxHealth(int vigor) {
		return HEALTH.at(vigor);
	}

	public static double maxFocus(int mind) {
		return FOCUS.at(mind);
	}

	public static double maxStamina(int endurance) {
		return STAMINA.at(endurance);
	}

	public static double poise(int endurance) {
		return POISE.at(endurance);
	}

	public static double discovery(int arcane) {
		return DISCOVERY.at(arcane);
	}

	public static double warding(int intelligence) {
		return WARDING.at(intelligence);
	}

	public static double blessing(int faith) {
		return BLESSING.at(faith);
	}

	public static double potency(int arcane) {
		return POTENCY.at(arcane);
	}

	public static double robustness(int stat) {
		return ROBUSTNESS.at(stat);
	}

	/**
	 * Scaling curve shape: 0 at level 1, reaching 0.25 by 18,
	 * 0.75 by 60, 0.9 by 80, 1.0 by 99 — with the steep part between 18 and 60.
	 */
	public static double scalingCurve(int value) {
		// Inputs are clamped first, so 0 behaves as 1 (result 0) and 150 behaves as 99 (result
		// 1.0).
		double x = Math.max(Attr.MIN, Math.min(Attr.MAX, value));
		if (x <= 18) {
			double t = (x - 1) / 17.0;
			// The exponent above 1 makes this segment start slowly; at 18, t is 1, giving exactly
			// 0.25.
			return 0.25 * Math.pow(t, 1.2);
		} else if (x <= 60) {
			double t = (x - 18) / 42.0;
			// This segment rises fast and then flattens; at 39, t is 0.5, giving 0.25 + 0.5 × (1 −
			// 0.5^1.2) ≈ 0.532. At 60 it reaches 0.75, matching the next segment.
			return 0.25 + 0.5 * (1 - Math.pow(1 - t, 1.2));
		} else if (x <= 80) {
			double t = (x - 60) / 20.0;
			// Linear segment, for example 70 gives 0.825.
			return 0.75 + 0.15 * t;
		} else {
			double t = (x - 80) / 19.0;
			// At 99, t is 1, so the curve ends at exactly 1.0.
			return 0.9 + 0.1 * (1 - Math.pow(1 - t, 1.2));
		}
	}

	private Stats() {
	}
}
