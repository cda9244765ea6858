// Stand-in for Minecraft (not served here): the client's GUI: the HUD and the open screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public final GuiHud hud;
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft, Font font) {
        this.minecraft = minecraft;
        this.hud = new GuiHud(font);
    }

    public Screen screen() { return screen; }

    /** Shows a screen, or none; the old one is told it was removed. */
    public void setScreen(Screen next) {
        Screen old = screen;
        if (old != null) {
            old.removed();
            standin.Console.line("[screen] " + old.getTitle().getString() + " closed");
        }
        screen = next;
        if (next != null) {
            standin.Console.line("[screen] " + next.getTitle().getString() + " opened");
            next.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        }
    }
}
