// Stand-in for Minecraft (not served here): height map kinds.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES, WORLD_SURFACE }

    private Heightmap() {}
}
