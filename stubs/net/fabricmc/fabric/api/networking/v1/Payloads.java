// Stand-in for Fabric API (not served here): encodes a payload with its registered codec, as the network would.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class Payloads {
    public static <T extends CustomPacketPayload> FriendlyByteBuf encode(PayloadTypeRegistry registry, T payload) {
        StreamCodec<ByteBuf, T> codec = registry.codec(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        return new FriendlyByteBuf(buf);
    }

    public static <T extends CustomPacketPayload> T decode(PayloadTypeRegistry registry, FriendlyByteBuf buf, net.minecraft.resources.Identifier id) {
        StreamCodec<ByteBuf, T> codec = registry.codec(id);
        return codec == null ? null : codec.decode(buf.unwrap());
    }

    private Payloads() {}
}
