// Stand-in for NeoForge (not served here): sends payloads to the server.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ClientPacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        var listener = Minecraft.getInstance().getConnection();
        if (listener == null) throw new IllegalStateException("Cannot send packets when not in game!");
        // Encodes the payload at once, so an unregistered payload throws here; NeoForge hands the
        // payload to the connection, which encodes it later.
        listener.getConnection().send(new ServerboundCustomPayloadPacket(payload.type().id(), PacketDistributor.encode(payload)));
    }

    private ClientPacketDistributor() {}
}
