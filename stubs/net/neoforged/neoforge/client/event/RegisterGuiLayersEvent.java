// Stand-in for NeoForge (not served here): HUD layer registration (posted on the mod bus).
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Map<Identifier, LayeredDraw.Layer> layers;

    public RegisterGuiLayersEvent(Map<Identifier, LayeredDraw.Layer> layers) { this.layers = layers; }

    /** A layer drawn after all the others. */
    public void registerAboveAll(Identifier id, LayeredDraw.Layer layer) {
        if (layers.putIfAbsent(id, layer) != null) throw new IllegalArgumentException("Layer " + id + " is already registered");
    }
}
