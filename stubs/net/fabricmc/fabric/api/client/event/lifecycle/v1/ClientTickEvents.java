// Stand-in for Fabric API (not served here): client tick events.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;

/**
 * Only END_CLIENT_TICK exists in this stub. Fabric API also has START_CLIENT_TICK.
 */
public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = EventFactory.createArrayBacked(EndTick.class,
            ls -> mc -> { for (EndTick l : ls) l.onEndTick(mc); });

    @FunctionalInterface
    public interface EndTick { void onEndTick(Minecraft client); }

    private ClientTickEvents() {}
}
