// Stand-in for Forge (not served here): the mods' network channels.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraftforge.network.event.EventNetworkChannel;

public final class NetworkRegistry {
    /** Every channel, by name. */
    public static final Map<Identifier, EventNetworkChannel> CHANNELS = new LinkedHashMap<>();
    public static final String ABSENT = "ABSENT";

    /** Accepts a peer without the channel, or one with this version. */
    public static Predicate<String> acceptMissingOr(String version) {
        return v -> ABSENT.equals(v) || version.equals(v);
    }

    public static final class ChannelBuilder {
        private final Identifier name;
        private Supplier<String> version = () -> "1";
        private Predicate<String> client = v -> true, server = v -> true;

        private ChannelBuilder(Identifier name) { this.name = name; }

        public static ChannelBuilder named(Identifier name) { return new ChannelBuilder(name); }
        public ChannelBuilder networkProtocolVersion(Supplier<String> v) { version = v; return this; }
        public ChannelBuilder clientAcceptedVersions(Predicate<String> p) { client = p; return this; }
        public ChannelBuilder serverAcceptedVersions(Predicate<String> p) { server = p; return this; }

        public EventNetworkChannel eventNetworkChannel() {
            EventNetworkChannel c = new EventNetworkChannel(name, version, client, server);
            if (CHANNELS.putIfAbsent(name, c) != null) throw new IllegalArgumentException("Channel " + name + " already exists");
            return c;
        }
    }

    private NetworkRegistry() {}
}
