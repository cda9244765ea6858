// Stand-in for Minecraft (not served here): codecs over netty buffers.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.VarInt;

public final class ByteBufCodecs {
    /** A varint length, then the bytes. */
    public static final StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = new StreamCodec<>() {
        @Override
        public byte[] decode(ByteBuf buf) {
            int length = VarInt.read(buf);
            // Too long a length throws IllegalArgumentException here, where Minecraft throws a
            // netty DecoderException.
            if (length > buf.readableBytes()) throw new IllegalArgumentException("Byte array longer than the packet");
            byte[] bytes = new byte[length];
            buf.readBytes(bytes);
            return bytes;
        }

        @Override
        public void encode(ByteBuf buf, byte[] value) {
            VarInt.write(buf, value.length);
            buf.writeBytes(value);
        }
    };

    private ByteBufCodecs() {}
}
