// Stand-in for Fabric API (not served here): client connection events.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/**
 * Only DISCONNECT exists in this stub. Fabric API also has INIT and JOIN.
 */
public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
            ls -> (h, mc) -> { for (Disconnect l : ls) l.onPlayDisconnect(h, mc); });

    @FunctionalInterface
    public interface Disconnect { void onPlayDisconnect(ClientPacketListener handler, Minecraft client); }

    private ClientPlayConnectionEvents() {}
}
