/*
 * Adapts the shared Canvas drawing calls to the game's GUI graphics for a single frame. Fills,
 * text, items, tooltips, pose transforms and scissoring pass almost directly to the wrapped
 * graphics object. Item ids resolve through the item registry, and slot numbers read the local
 * player's inventory. Each call with no item, no player or a bad id falls back to the empty stack.
 * `time` joins the client clock with the frame's partial tick.
 */
package io.meltevel.runeborn.client;

import io.meltevel.runeborn.core.client.ClientNet;
import io.meltevel.runeborn.core.ui.Canvas;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** The shared UI's {@link Canvas} over the game's GUI graphics, for one frame. */
public final class VanillaCanvas implements Canvas {

    private final GuiGraphicsExtractor g;
    private final float partialTick;
    /**
     * Read once per canvas, so text and measurements within a frame use the same font.
     */
    private final Font font = Minecraft.getInstance().font;

    public VanillaCanvas(GuiGraphicsExtractor g, float partialTick) {
        this.g = g;
        this.partialTick = partialTick;
    }

    /** The game's translation of a key; the key itself when it has none. */
    public static String translate(String key) {
        // Static so code without a canvas can translate; a missing key comes back unchanged.
        return Language.getInstance().getOrDefault(key);
    }

    @Override public int width() { return g.guiWidth(); }
    @Override public int height() { return g.guiHeight(); }
    @Override public void fill(int x1, int y1, int x2, int y2, int argb) { g.fill(x1, y1, x2, y2, argb); }
    @Override public void gradient(int x1, int y1, int x2, int y2, int top, int bottom) { g.fillGradient(x1, y1, x2, y2, top, bottom); }
    @Override public void text(String text, int x, int y, int argb, boolean shadow) { g.text(font, text, x, y, argb, shadow); }
    @Override public int textWidth(String text) { return font.width(text); }
    /**
     * Measures at scale 1, with the same font as `textWidth`, ignoring the scale that `title`
     * applies.
     */
    @Override public int titleWidth(String text) { return font.width(text); }

    @Override
    public void title(String text, float x, float y, int argb, float scale) {
        // The push and pop pair keeps this translate and scale from leaking into later draws.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(scale, scale);
        // Drawn at the origin after the translate, so the scale grows the text from (x, y); titles
        // always have a shadow.
        g.text(font, text, 0, 0, argb, true);
        g.pose().popMatrix();
    }

    @Override public void item(String itemId, int x, int y) { g.item(stack(itemId), x, y); }

    @Override
    public void slot(int slot, int x, int y) {
        ItemStack s = slotStack(slot);
        // Unlike `item`, a slot also gets its decorations, such as the stack count.
        g.item(s, x, y);
        g.itemDecorations(font, s, x, y);
    }

    @Override
    public void tooltip(List<String> lines, int mouseX, int mouseY) {
        // Each line goes on as a single line of visual text; no translation is applied here.
        g.setTooltipForNextFrame(font, lines.stream().map(FormattedCharSequence::new).toList(), mouseX, mouseY);
    }

    @Override public void itemTooltip(String itemId, int mouseX, int mouseY) { stackTooltip(stack(itemId), mouseX, mouseY); }
    @Override public void slotTooltip(int slot, int mouseX, int mouseY) { stackTooltip(slotStack(slot), mouseX, mouseY); }

    private void stackTooltip(ItemStack stack, int mouseX, int mouseY) {
        // Invalid ids, unknown items and empty slots all produce the empty stack, so they show no
        // tooltip.
        if (stack.isEmpty()) return;
        g.setTooltipForNextFrame(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack).stream()
                .map(Component::getVisualOrderText).toList(), mouseX, mouseY);
    }

    @Override public void push() { g.pose().pushMatrix(); }
    @Override public void pop() { g.pose().popMatrix(); }
    @Override public void translate(float dx, float dy) { g.pose().translate(dx, dy); }
    @Override public void scale(float factor) { g.pose().scale(factor, factor); }
    @Override public void scissor(int x1, int y1, int x2, int y2) { g.enableScissor(x1, y1, x2, y2); }
    @Override public void endScissor() { g.disableScissor(); }
    /**
     * The key is formatted with its arguments through the game's translation, so placeholders are
     * filled in.
     */
    @Override public String tr(String key, Object... args) { return Component.translatable(key, args).getString(); }

    /** In client ticks, the clock the client state is stamped with. */
    @Override public float time() { return ClientNet.clock + partialTick; }

    private static ItemStack stack(String itemId) {
        Identifier id = Identifier.tryParse(itemId);
        // Both an unparsable id and an id missing from the registry give the empty stack rather
        // than an exception.
        return id == null ? ItemStack.EMPTY : BuiltInRegistries.ITEM.getOptional(id).map(ItemStack::new).orElse(ItemStack.EMPTY);
    }

    private static ItemStack slotStack(int slot) {
        var p = Minecraft.getInstance().player;
        // With no local player, for example before joining a world, every slot reads as empty.
        if (p == null) return ItemStack.EMPTY;
        // A negative slot means the item in the main hand; any other number is an inventory index.
        return slot < 0 ? p.getMainHandItem() : p.getInventory().getItem(slot);
    }
}
