// Stand-in for Forge (not served here): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A listener for the event type its lambda takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Calls the listeners of the event's type; true when a listener canceled it. */
    boolean post(Event event);
}
