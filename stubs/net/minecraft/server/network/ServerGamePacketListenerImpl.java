// Stand-in for Minecraft (not served here): the server's end of a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection connection;
    public ServerPlayer player;
    /** The teleport the client has not yet taken, 0 for none: until it has, the server ignores the client's moves. */
    public int awaitingTeleport;
    private int teleportId;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.connection = connection;
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }
    public void send(Packet<?> packet) { connection.send(packet); }

    /** Moves the player and tells the client, which moves its own player there. */
    public void teleport(double x, double y, double z, float yaw, float pitch) {
        player.setPos(x, y, z);
        player.setYRot(yaw);
        player.setXRot(pitch);
        player.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        awaitingTeleport = ++teleportId;
        send(new net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket(awaitingTeleport, player.level().dimension(), x, y, z, yaw, pitch));
    }
}
