/*
 * Mixin accessor interface that gives read access to the client boss health overlay's private map
 * of boss events.
 */
package io.meltevel.runeborn.mixin;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.LerpingBossEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the client boss overlay's event map. */
@Mixin(BossHealthOverlay.class)
public interface BossOverlayAccessor {
    /**
     * Returns the overlay's own events field, keyed by each boss event's UUID.
     */
    @Accessor("events")
    Map<UUID, LerpingBossEvent> runeborn$events();
}
