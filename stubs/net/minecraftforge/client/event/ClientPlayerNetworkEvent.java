// Stand-in for Forge (not served here): the client's connection events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** The client is leaving the server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
