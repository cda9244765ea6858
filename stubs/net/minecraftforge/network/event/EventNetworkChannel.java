// Stand-in for Forge (not served here): a channel whose packets arrive as events.
package net.minecraftforge.network.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraftforge.network.NetworkEvent;

public class EventNetworkChannel {
    private final Identifier name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts, serverAccepts;
    private final List<Consumer<NetworkEvent>> listeners = new ArrayList<>();

    public EventNetworkChannel(Identifier name, Supplier<String> version, Predicate<String> clientAccepts,
            Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public Identifier getName() { return name; }

    public void addListener(Consumer<NetworkEvent> listener) { listeners.add(listener); }

    /** Both ends of the stand-in game load the same mods, so the peer has this channel when connected. */
    public boolean isRemotePresent(Connection connection) {
        return connection.isConnected() && clientAccepts.test(version.get()) && serverAccepts.test(version.get());
    }

    public void post(NetworkEvent event) {
        for (Consumer<NetworkEvent> l : listeners) l.accept(event);
    }
}
