// Stand-in for Minecraft (not served here): math helpers.
package net.minecraft.util;

public final class Mth {
    /**
     * Exact here; Minecraft's version is a table approximation.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static float clamp(float v, float lo, float hi) { return Math.max(lo, Math.min(hi, v)); }
    public static double clamp(double v, double lo, double hi) { return Math.max(lo, Math.min(hi, v)); }
    public static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    private Mth() {}
}
