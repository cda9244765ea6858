// Stand-in for Forge (not served here): HUD overlay registration (posted on the mod bus).
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String modId;
    private final Map<Identifier, IGuiOverlay> overlays;

    public RegisterGuiOverlaysEvent(String modId, Map<Identifier, IGuiOverlay> overlays) {
        this.modId = modId;
        this.overlays = overlays;
    }

    /** An overlay drawn after all the others, under the registering mod's namespace. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.put(Identifier.fromNamespaceAndPath(modId, id), overlay);
    }
}
