// Stand-in for Minecraft (not served here): a named tag; its members are listed where the stand-in game defines them.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {
    public static <T> TagKey<T> of(String path) {
        return new TagKey<>(Identifier.withDefaultNamespace(path));
    }
}
