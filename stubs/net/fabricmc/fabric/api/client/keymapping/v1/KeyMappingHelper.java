// Stand-in for Fabric API (not served here): registers key mappings with the game.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        if (KeyMapping.ALL.putIfAbsent(mapping.getName(), mapping) != null) {
            throw new IllegalArgumentException("Key mapping " + mapping.getName() + " is already registered");
        }
        return mapping;
    }

    private KeyMappingHelper() {}
}
