// Stand-in for Minecraft (not served here): a registry of ids to values, in registration order.
package net.minecraft.core;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * This stub never freezes: the game rejects registrations once its registries are frozen,
     * while this stub accepts them at any time.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.identifier(), value);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public Identifier getKey(T value) { return ids.get(value); }
    public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(byId.get(id)); }
    public T getValue(Identifier id) { return byId.get(id); }
    public boolean containsKey(Identifier id) { return byId.containsKey(id); }
    public Set<Identifier> keySet() { return byId.keySet(); }
    public Collection<T> values() { return byId.values(); }
}
