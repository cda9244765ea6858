// Stand-in for Minecraft (not served here): an advancement loaded from data/<namespace>/advancement/: its id, criteria and title.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Set<String> criteria, String titleKey) {
}
