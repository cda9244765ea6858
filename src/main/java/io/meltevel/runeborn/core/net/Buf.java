/*
 * Encodes and decodes packet payloads. An instance is either a writer over a growing byte stream
 * or a reader with a cursor over a fixed array. Integers use 7-bit variable-length groups, floats
 * and doubles go out big-endian as raw bits, and strings are UTF-8 with a length prefix. Writers
 * return this for chaining. Reads must follow the exact order of the writes, and each read throws
 * IllegalStateException on overrun or a bad length.
 */
package io.meltevel.runeborn.core.net;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class Buf {
    private static final int MAX_STRING = 32767;

    /**
     * The factory sets exactly one of out and in, so calling the other side's methods dereferences
     * null.
     */
    private final ByteArrayOutputStream out;
    private final byte[] in;
    private int pos;

    private Buf(ByteArrayOutputStream out, byte[] in) {
        this.out = out;
        this.in = in;
    }

    public static Buf writer() {
        return new Buf(new ByteArrayOutputStream(64), null);
    }

    public static Buf reader(byte[] data) {
        return new Buf(null, data);
    }

    public byte[] bytes() {
        return out.toByteArray();
    }

    public int remaining() {
        return in.length - pos;
    }

    public Buf varInt(int value) {
        // Writes the least significant 7 bits first, with the high bit meaning more bytes follow;
        // 300 encodes as 0xAC 0x02. The unsigned shift lets negative values end after five bytes.
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return this;
    }

    public Buf varLong(long value) {
        // Same scheme over 64 bits; a negative value takes ten bytes.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7FL) | 0x80L));
            value >>>= 7;
        }
        out.write((int) value);
        return this;
    }

    public Buf bool(boolean value) {
        out.write(value ? 1 : 0);
        return this;
    }

    public Buf f32(float value) {
        int bits = Float.floatToIntBits(value);
        // Writes the most significant byte first.
        for (int i = 3; i >= 0; i--) {
            out.write((bits >>> (i * 8)) & 0xFF);
        }
        return this;
    }

    public Buf f64(double value) {
        long bits = Double.doubleToLongBits(value);
        for (int i = 7; i >= 0; i--) {
            out.write((int) ((bits >>> (i * 8)) & 0xFF));
        }
        return this;
    }

    public Buf str(String value) {
        // A null string is written as an empty one. The limit counts UTF-8 bytes, not characters.
        byte[] encoded = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        if (encoded.length > MAX_STRING) {
            throw new IllegalArgumentException("String too long for packet: " + encoded.length);
        }
        varInt(encoded.length);
        out.write(encoded, 0, encoded.length);
        return this;
    }

    public Buf ints(int[] values) {
        varInt(values.length);
        for (int v : values) {
            varInt(v);
        }
        return this;
    }

    private int next() {
        // Every read goes through here, so any overrun is reported as Packet underflow rather than
        // as an index error.
        if (pos >= in.length) {
            throw new IllegalStateException("Packet underflow");
        }
        return in[pos++] & 0xFF;
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        int part;
        do {
            part = next();
            value |= (part & 0x7F) << shift;
            shift += 7;
            // Up to five bytes are accepted; a sixth byte raises shift to 42 and throws.
            if (shift > 35) {
                throw new IllegalStateException("VarInt too big");
            }
        } while ((part & 0x80) != 0);
        return value;
    }

    public long readVarLong() {
        long value = 0L;
        int shift = 0;
        int part;
        do {
            part = next();
            value |= (long) (part & 0x7F) << shift;
            shift += 7;
            // Up to ten bytes are accepted; an eleventh throws.
            if (shift > 70) {
                throw new IllegalStateException("VarLong too big");
            }
        } while ((part & 0x80) != 0);
        return value;
    }

    public boolean readBool() {
        return next() != 0;
    }

    public float readF32() {
        int bits = 0;
        for (int i = 0; i < 4; i++) {
            // Rebuilds the big-endian bits that f32 wrote.
            bits = (bits << 8) | next();
        }
        return Float.intBitsToFloat(bits);
    }

    public double readF64() {
        long bits = 0L;
        for (int i = 0; i < 8; i++) {
            bits = (bits << 8) | next();
        }
        return Double.longBitsToDouble(bits);
    }

    public String readStr() {
        int len = readVarInt();
        // Checking against remaining() before decoding makes a bad prefix fail here. The len < 0
        // test catches varints that decoded as negative.
        if (len < 0 || len > MAX_STRING || len > remaining()) {
            throw new IllegalStateException("Bad string length " + len);
        }
        String text = new String(in, pos, len, StandardCharsets.UTF_8);
        pos += len;
        return text;
    }

    public int[] readInts(int max) {
        int n = readVarInt();
        // max bounds the allocation, so a large length prefix cannot size the array.
        if (n < 0 || n > max) {
            throw new IllegalStateException("Bad array length " + n);
        }
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = readVarInt();
        }
        return values;
    }
}
