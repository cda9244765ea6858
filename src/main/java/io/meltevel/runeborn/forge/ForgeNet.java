/*
 * Carries raw byte payloads in both directions over a Forge event channel on RbChannel.ID. init
 * registers receive as the channel's listener; inbound payloads are decoded with RbChannel.decode
 * and queued onto the main thread, going to Hooks.packet on the server or to clientHandler on the
 * client. send and sendToServer encode with RbChannel.encode and send only when the other side
 * reported this channel. clientHandler must be set before client payloads arrive, or those
 * payloads are dropped.
 */
package io.meltevel.runeborn.forge;

import io.meltevel.runeborn.mc.Hooks;
import io.meltevel.runeborn.net.RbChannel;

import java.util.function.Consumer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.event.EventNetworkChannel;

/** Forge networking on {@link RbChannel#ID} via a version-negotiated channel. */
final class ForgeNet {
    private static final String VERSION = "1";

    /**
     * acceptMissingOr(VERSION) lets a peer without this channel still connect, which is why both
     * send methods check isRemotePresent first.
     */
    static final EventNetworkChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(RbChannel.ID)
            .networkProtocolVersion(() -> VERSION)
            .clientAcceptedVersions(NetworkRegistry.acceptMissingOr(VERSION))
            .serverAcceptedVersions(NetworkRegistry.acceptMissingOr(VERSION))
            .eventNetworkChannel();

    /** Client-side inbound handler, set by {@link RunebornForgeClient}. */
    static Consumer<byte[]> clientHandler;

    static void init() {
        CHANNEL.addListener(ForgeNet::receive);
    }

    private static void receive(NetworkEvent event) {
        NetworkEvent.Context ctx = event.getSource().get();
        NetworkDirection dir = ctx.getDirection();
        // Only handle PLAY-stage custom payloads (this channel).
        if (event.getPayload() == null) return;
        // Events from any other direction return here without being marked handled.
        if (dir != NetworkDirection.PLAY_TO_SERVER && dir != NetworkDirection.PLAY_TO_CLIENT) return;
        // Decoding happens on the network thread; only the resulting array is captured by the
        // queued work.
        byte[] data = RbChannel.decode(event.getPayload());
        if (dir == NetworkDirection.PLAY_TO_SERVER) {
            ServerPlayer sender = ctx.getSender();
            // With no sending player the payload is discarded, though it is still marked handled
            // below.
            if (sender != null) ctx.enqueueWork(() -> Hooks.packet(sender, data));
        } else {
            if (clientHandler != null) ctx.enqueueWork(() -> clientHandler.accept(data));
        }
        // Reached by both branches, including when no handler ran because the sender or
        // clientHandler was null.
        ctx.setPacketHandled(true);
    }

    static void send(ServerPlayer player, byte[] payload) {
        // Players whose client did not announce this channel get nothing, so the packet is never
        // sent to a peer that could not read it.
        if (CHANNEL.isRemotePresent(player.connection.connection)) {
            player.connection.send(new ClientboundCustomPayloadPacket(RbChannel.ID, RbChannel.encode(payload)));
        }
    }

    static void sendToServer(Connection connection, byte[] payload) {
        if (CHANNEL.isRemotePresent(connection)) {
            connection.send(new ServerboundCustomPayloadPacket(RbChannel.ID, RbChannel.encode(payload)));
        }
    }

    private ForgeNet() {}
}
