// Stand-in for Minecraft (not served here): a netty buffer with the game's framing helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf unwrap() { return source; }

    /** A varint length, then the bytes. */
    public FriendlyByteBuf writeByteArray(byte[] data) {
        VarInt.write(source, data.length);
        source.writeBytes(data);
        return this;
    }

    public byte[] readByteArray() {
        int length = VarInt.read(source);
        if (length > source.readableBytes()) throw new IllegalArgumentException("Byte array longer than the packet");
        byte[] data = new byte[length];
        source.readBytes(data);
        return data;
    }

    public int readableBytes() { return source.readableBytes(); }
}
