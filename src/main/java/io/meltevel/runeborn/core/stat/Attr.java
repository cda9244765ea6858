/*
 * Defines eight character attributes, each with a short code and an RGB display colour, plus
 * translation keys built from the name or code and a lookup by either.
 */
package io.meltevel.runeborn.core.stat;

import java.util.Locale;

public enum Attr {
	VIGOR("vig",      0xC0463C), // health — red
	MIND("mnd",       0x4F7BD8), // focus — blue
	ENDURANCE("end",  0x58A65C), // stamina, poise — green
	STRENGTH("str",   0xC98B3C),
	DEXTERITY("dex",  0xD8C55A),
	INTELLIGENCE("int", 0x6FA8E8), // warding
	FAITH("fth",      0xE8D08A), // blessing
	ARCANE("arc",     0xA46FD8); // discovery, potency

	public static final Attr[] ALL = values();
	public static final int COUNT = ALL.length;

	public static final int MIN = 1;
	public static final int MAX = 99;

	public final String code;
	public final int color;

	Attr(String code, int color) {
		this.code = code;
		this.color = color;
	}

	public String langKey() {
		return "runeborn.attr." + name().toLowerCase(Locale.ROOT);
	}

	public String shortKey() {
		return "runeborn.attr.short." + code;
	}

	public static Attr byCode(String code) {
		// Matches the code or the enum name ignoring case, so "str" and "strength" both give
		// STRENGTH. Any other input, null included, returns null.
		for (Attr a : ALL) if (a.code.equalsIgnoreCase(code) || a.name().equalsIgnoreCase(code)) return a;
		return null;
	}
}
