// Stand-in for Forge (not served here): key mapping registration (posted on the mod bus).
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        if (KeyMapping.ALL.putIfAbsent(mapping.getName(), mapping) != null) {
            throw new IllegalArgumentException("Key mapping " + mapping.getName() + " is already registered");
        }
    }
}
