// Stand-in for Minecraft (not served here): a value with the key it was registered under.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/**
 * A final class here; the game's Holder is an interface.
 */
public final class Holder<T> {
    private final ResourceKey<T> key;
    private final T value;

    private Holder(ResourceKey<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    public static <T> Holder<T> of(ResourceKey<T> key, T value) { return new Holder<>(key, value); }
    public static <T> Holder<T> direct(T value) { return new Holder<>(null, value); }

    public T value() { return value; }
    public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
    public boolean is(ResourceKey<T> other) { return other.equals(key); }

    @Override public String toString() { return key == null ? "Direct{" + value + "}" : "Reference{" + key.identifier() + "}"; }
}
