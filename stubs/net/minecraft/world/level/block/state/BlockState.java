// Stand-in for Minecraft (not served here): a block in the world (the stand-in's blocks have one state each).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }
    public boolean isAir() { return block.properties().isAir(); }
    public boolean is(Block b) { return block == b; }
    @Override public String toString() { return "Block{" + block + "}"; }
}
