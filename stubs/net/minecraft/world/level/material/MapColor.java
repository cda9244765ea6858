// Stand-in for Minecraft (not served here): a block's colour on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor STONE = new MapColor(0x707070);
    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
