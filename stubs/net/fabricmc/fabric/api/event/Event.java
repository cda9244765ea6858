// Stand-in for Fabric API (not served here): an event: listeners in registration order, called through the invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> combine;
    private final List<T> listeners = new ArrayList<>();

    Event(Class<T> type, Function<T[], T> combine) {
        this.type = type;
        this.combine = combine;
    }

    public void register(T listener) { listeners.add(listener); }

    @SuppressWarnings("unchecked")
    public T invoker() { return combine.apply(listeners.toArray((T[]) Array.newInstance(type, 0))); }
}
