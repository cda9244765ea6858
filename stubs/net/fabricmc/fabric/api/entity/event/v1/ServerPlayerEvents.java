// Stand-in for Fabric API (not served here): player respawn events.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerPlayer;

/**
 * Only AFTER_RESPAWN exists in this stub. Fabric API also has COPY_FROM.
 */
public final class ServerPlayerEvents {
    public static final Event<AfterRespawn> AFTER_RESPAWN = EventFactory.createArrayBacked(AfterRespawn.class,
            ls -> (o, n, alive) -> { for (AfterRespawn l : ls) l.afterRespawn(o, n, alive); });

    @FunctionalInterface
    public interface AfterRespawn { void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive); }

    private ServerPlayerEvents() {}
}
