// Stand-in for NeoForge (not served here): registers payload types, their codecs and handlers.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Codecs and server-side handlers by channel id. */
    public static final Map<Identifier, StreamCodec<ByteBuf, ? extends CustomPacketPayload>> CODECS = new HashMap<>();
    public static final Map<Identifier, IPayloadHandler<?>> SERVER_HANDLERS = new HashMap<>();
    /** Client-side handlers, registered by RegisterClientPayloadHandlersEvent. */
    public static final Map<Identifier, IPayloadHandler<?>> CLIENT_HANDLERS = new HashMap<>();

    /**
     * Neither this nor optional is read again, so the stub skips the version check and
     * optional-channel negotiation that NeoForge does for registered payloads.
     */
    private final String version;
    private final boolean optional;

    public PayloadRegistrar(String version) {
        this(version, false);
    }

    private PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    public PayloadRegistrar optional() { return new PayloadRegistrar(version, true); }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (CODECS.putIfAbsent(type.id(), (StreamCodec<ByteBuf, T>) codec) != null) {
            throw new IllegalArgumentException("Payload " + type.id() + " is already registered");
        }
        SERVER_HANDLERS.put(type.id(), handler);
        return this;
    }
}
