// Stand-in for NeoForge (not served here): sends payloads to players.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /**
     * Encodes before sending, and an unregistered payload throws; NeoForge passes the payload
     * object to the connection, which encodes it later.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(new ClientboundCustomPayloadPacket(payload.type().id(), encode(payload)));
    }

    /** The payload's bytes, written by its registered codec. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> FriendlyByteBuf encode(T payload) {
        StreamCodec<ByteBuf, T> codec = (StreamCodec<ByteBuf, T>) PayloadRegistrar.CODECS.get(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Payload " + payload.type().id() + " is not registered");
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        return new FriendlyByteBuf(buf);
    }

    private PacketDistributor() {}
}
