// Stand-in for Fabric API (not served here): client-side payload sending and receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.Payloads;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        net.minecraft.client.Minecraft client();
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(CustomPacketPayload payload) {
        var listener = net.minecraft.client.Minecraft.getInstance().getConnection();
        if (listener == null) throw new IllegalStateException("Cannot send packets when not in game!");
        listener.getConnection().send(new ServerboundCustomPayloadPacket(payload.type().id(),
                Payloads.encode(PayloadTypeRegistry.serverboundPlay(), payload)));
    }

    @SuppressWarnings("unchecked")
    public static void receive(ClientboundCustomPayloadPacket packet) {
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(packet.id());
        CustomPacketPayload payload = Payloads.decode(PayloadTypeRegistry.clientboundPlay(), packet.data(), packet.id());
        // The handler runs on the calling thread here, while Fabric runs play payload handlers on
        // the client thread.
        if (handler != null && payload != null) handler.receive(payload, net.minecraft.client.Minecraft::getInstance);
    }

    private ClientPlayNetworking() {}
}
