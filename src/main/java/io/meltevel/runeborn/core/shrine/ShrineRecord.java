package io.meltevel.runeborn.core.shrine;

/** A kindled shrine as a player remembers it: its name and the block it stands on. */
public final class ShrineRecord {
    public String name;
    public String dimension;
    public int x, y, z;

    public ShrineRecord(String name, String dimension, int x, int y, int z) {
        this.name = name;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Whether this record names the block at the given position. */
    public boolean at(String dimension, int x, int y, int z) {
        return this.x == x && this.y == y && this.z == z && this.dimension.equals(dimension);
    }

    public ShrineRecord copy() {
        return new ShrineRecord(name, dimension, x, y, z);
    }
}
