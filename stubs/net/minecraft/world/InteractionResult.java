// Stand-in for Minecraft (not served here): the outcome of using an item or block.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;
}
