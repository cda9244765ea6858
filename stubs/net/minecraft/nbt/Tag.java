// Stand-in for Minecraft (not served here): an NBT value.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
