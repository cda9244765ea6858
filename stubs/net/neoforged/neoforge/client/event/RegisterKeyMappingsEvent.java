// Stand-in for NeoForge (not served here): key mapping registration (posted on the mod bus).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public void registerCategory(KeyMapping.Category category) {}

    public void register(KeyMapping mapping) {
        if (KeyMapping.ALL.putIfAbsent(mapping.getName(), mapping) != null) {
            throw new IllegalArgumentException("Key mapping " + mapping.getName() + " is already registered");
        }
    }
}
