// Stand-in for Fabric API (not served here): server tick events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

/**
 * Only server ticks exist in this stub. Fabric API also has START_WORLD_TICK and END_WORLD_TICK.
 */
public final class ServerTickEvents {
    public static final Event<StartTick> START_SERVER_TICK = EventFactory.createArrayBacked(StartTick.class,
            ls -> s -> { for (StartTick l : ls) l.onStartTick(s); });
    public static final Event<EndTick> END_SERVER_TICK = EventFactory.createArrayBacked(EndTick.class,
            ls -> s -> { for (EndTick l : ls) l.onEndTick(s); });

    @FunctionalInterface
    public interface StartTick { void onStartTick(MinecraftServer server); }

    @FunctionalInterface
    public interface EndTick { void onEndTick(MinecraftServer server); }

    private ServerTickEvents() {}
}
