// Stand-in for Forge (not served here): an overlay and its id.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.Identifier;

public record NamedGuiOverlay(Identifier id, IGuiOverlay overlay) {
}
