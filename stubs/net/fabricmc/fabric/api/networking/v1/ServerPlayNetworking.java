// Stand-in for Fabric API (not served here): server-side payload sending and receivers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<net.minecraft.resources.Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * This stub's Context offers only server and player; Fabric's Context also gives a
     * responseSender for replying to the client.
     */
    public interface Context {
        MinecraftServer server();
        ServerPlayer player();
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(new ClientboundCustomPayloadPacket(payload.type().id(),
                Payloads.encode(PayloadTypeRegistry.clientboundPlay(), payload)));
    }

    /** A payload from a client reaches its receiver, off the server thread as on a real server. */
    @SuppressWarnings("unchecked")
    public static void receive(ServerPlayer player, ServerboundCustomPayloadPacket packet) {
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(packet.id());
        CustomPacketPayload payload = Payloads.decode(PayloadTypeRegistry.serverboundPlay(), packet.data(), packet.id());
        if (handler == null || payload == null) return;
        handler.receive(payload, new Context() {
            @Override public MinecraftServer server() { return player.getServer(); }
            @Override public ServerPlayer player() { return player; }
        });
    }

    private ServerPlayNetworking() {}
}
