/*
 * Keeps the client's HUD preferences as public mutable fields on one shared static instance:
 * per-element toggles, an offset and a scale.
 */
package io.meltevel.runeborn.core.config;

/** Client-only preferences. */
public final class ClientConfig {

    /**
     * Not final, so the shared instance can be swapped.
     */
    public static ClientConfig INSTANCE = new ClientConfig();

    public boolean hudEnabled = true;
    public boolean hideVanillaHearts = true;
    public boolean showBarNumbers = false;
    public boolean showBanners = true;
    public boolean showTargetBar = true;
    public boolean showBossBars = true;
    public boolean showEquipment = true;

    /** HUD offsets and scale. */
    public int hudOffsetX = 0;
    public int hudOffsetY = 0;
    public float hudScale = 1.0f;
}
