// Stand-in for NeoForge (not served here): one registry is open for registration (posted on the mod bus).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> key;

    public RegisterEvent(ResourceKey<? extends Registry<?>> key) { this.key = key; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return key; }

    /** Registers the value when this event is for that registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registry, Identifier id, Supplier<T> value) {
        if (!registry.equals(key)) return;
        Registry<T> target = (Registry<T>) (registry.equals(Registries.BLOCK) ? BuiltInRegistries.BLOCK
                : registry.equals(Registries.ITEM) ? BuiltInRegistries.ITEM : BuiltInRegistries.CREATIVE_MODE_TAB);
        Registry.register(target, id, value.get());
    }
}
