// Stand-in for Forge (not served here): one registry is open for registration (posted on the mod bus).
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;

    public RegisterEvent(ResourceKey<? extends Registry<?>> key) { this.key = key; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return key; }

    /** Registers the value when this event is for that registry. */
    public <T> void register(ResourceKey<? extends Registry<T>> registry, Identifier id, Supplier<T> value) {
        if (registry.equals(key)) Registry.register(BuiltInRegistries.get(registry), id, value.get());
    }
}
