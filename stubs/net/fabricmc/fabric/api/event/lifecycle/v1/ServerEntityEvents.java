// Stand-in for Fabric API (not served here): entity load events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Only ENTITY_LOAD exists in this stub. Fabric API also has ENTITY_UNLOAD.
 */
public final class ServerEntityEvents {
    public static final Event<Load> ENTITY_LOAD = EventFactory.createArrayBacked(Load.class,
            ls -> (e, level) -> { for (Load l : ls) l.onLoad(e, level); });

    @FunctionalInterface
    public interface Load { void onLoad(Entity entity, ServerLevel level); }

    private ServerEntityEvents() {}
}
