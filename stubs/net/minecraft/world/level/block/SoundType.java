// Stand-in for Minecraft (not served here): a block's sounds.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType DEEPSLATE_BRICKS = new SoundType();
}
