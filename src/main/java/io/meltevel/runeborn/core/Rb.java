/*
 * Shared mod constants plus id(), which prefixes a path with MOD_ID and a colon: id("sigil")
 * returns "runeborn:sigil".
 */
package io.meltevel.runeborn.core;

public final class Rb {

    public static final String MOD_ID = "runeborn";
    public static final String NAME = "Runeborn";

    /** Display multiplier. */
    public static final int DISPLAY_SCALE = 10;
    public static final int TICKS_PER_SECOND = 20;

    public static String id(String path) {
        return MOD_ID + ":" + path;
    }

    private Rb() {}
}
