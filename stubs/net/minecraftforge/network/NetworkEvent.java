// Stand-in for Forge (not served here): a packet arrived on a channel.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    private final FriendlyByteBuf payload;
    private final Supplier<Context> source;

    public NetworkEvent(FriendlyByteBuf payload, Context context) {
        this.payload = payload;
        this.source = () -> context;
    }

    public FriendlyByteBuf getPayload() { return payload; }
    public Supplier<Context> getSource() { return source; }

    /** Where a packet came from, and the thread to handle it on. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final java.util.function.Consumer<Runnable> mainThread;
        private boolean handled;

        public Context(NetworkDirection direction, ServerPlayer sender, java.util.function.Consumer<Runnable> mainThread) {
            this.direction = direction;
            this.sender = sender;
            this.mainThread = mainThread;
        }

        public NetworkDirection getDirection() { return direction; }
        public ServerPlayer getSender() { return sender; }
        /**
         * Forge returns a CompletableFuture for the queued work; this stub returns nothing and
         * just hands the work to the consumer given at construction.
         */
        public void enqueueWork(Runnable work) { mainThread.accept(work); }
        public void setPacketHandled(boolean handled) { this.handled = handled; }
    }
}
