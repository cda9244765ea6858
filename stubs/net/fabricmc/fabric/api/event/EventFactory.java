// Stand-in for Fabric API (not served here): makes events.
package net.fabricmc.fabric.api.event;

import java.util.function.Function;

public final class EventFactory {
    public static <T> Event<T> createArrayBacked(Class<T> type, Function<T[], T> invoker) {
        return new Event<>(type, invoker);
    }

    private EventFactory() {}
}
