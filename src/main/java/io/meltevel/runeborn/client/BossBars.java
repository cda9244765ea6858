package io.meltevel.runeborn.client;

import io.meltevel.runeborn.mixin.BossOverlayAccessor;

import net.minecraft.client.Minecraft;

/** The vanilla boss-bar overlay's live event list, read through {@link BossOverlayAccessor}. */
final class BossBars {

    /** How many vanilla boss bars are live right now (zero while there is no GUI). */
    static int count() {
        Minecraft mc = Minecraft.getInstance();
        // With no GUI there is no overlay to read, so this returns zero before touching it.
        if (mc.gui == null) return 0;
        // The accessor exposes the overlay's event map; its size is the number of bars shown.
        return ((BossOverlayAccessor) mc.gui.hud.getBossOverlay()).runeborn$events().size();
    }

    private BossBars() {}
}
