// Stand-in for Forge (not served here): the in-game GUI overlays draw on.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

public class ForgeGui {
    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) { this.minecraft = minecraft; }

}
