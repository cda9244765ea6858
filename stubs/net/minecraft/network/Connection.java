// Stand-in for Minecraft (not served here): one side of a player's connection; what is sent arrives at the other side on the next tick.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

public class Connection {
    private final Queue<Packet<?>> outbox = new ArrayDeque<>();
    private Connection peer;
    private Consumer<Packet<?>> handler = p -> {};

    /** Joins two ends. */
    public static void pair(Connection a, Connection b) {
        a.peer = b;
        b.peer = a;
    }

    public void setHandler(Consumer<Packet<?>> handler) { this.handler = handler; }
    public boolean isConnected() { return peer != null; }

    public void send(Packet<?> packet) {
        if (peer != null) outbox.add(packet);
    }

    /** Parts the two ends; what either had not yet handed on is dropped. */
    public void disconnect() {
        if (peer != null) {
            peer.outbox.clear();
            peer.peer = null;
        }
        outbox.clear();
        peer = null;
    }

    /** Hands what was sent to the other end. */
    public void flush() {
        Packet<?> p;
        while ((p = outbox.poll()) != null) peer.handler.accept(p);
    }
}
