// Stand-in for Minecraft (not served here): what a frame is drawn with: Java2D over the frame, in GUI units (the window's pixels
// divided by the GUI scale), with a pose stack, scissors, items as flat squares, and tooltips.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /**
     * Java's monospaced font at size 8 takes the place of Minecraft's bitmap font, so glyph shapes
     * differ, though each character still advances by the Font stub's 6 units.
     */
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);

    private final Graphics2D g;
    private final int width, height;
    private final Pose pose = new Pose();
    private final Deque<Shape> clips = new ArrayDeque<>();
    private List<ClientTooltipComponent> deferredTooltip;
    private int tooltipX, tooltipY;

    public GuiGraphicsExtractor(Graphics2D g, int width, int height) {
        this.g = g;
        this.width = width;
        this.height = height;
        g.setFont(GLYPHS);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public Pose pose() { return pose; }

    /** Starts a new layer: what follows draws over what came before. */
    public void nextStratum() {}

    public final class Pose {
        private final Deque<AffineTransform> stack = new ArrayDeque<>();

        public void pushMatrix() { stack.push(g.getTransform()); }
        public void popMatrix() { g.setTransform(stack.pop()); }
        public void translate(float x, float y) { g.translate(x, y); }
        public void scale(float x, float y) { g.scale(x, y); }
    }

    private static Color color(int argb) {
        return new Color(argb, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(color(argb));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        g.setPaint(new GradientPaint(0, y1, color(top), 0, y2, color(bottom)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws text; returns the x after it. */
    public int text(Font font, String text, int x, int y, int argb, boolean shadow) {
        if (shadow) glyphs(text, x + 1, y + 1, argb, true);
        glyphs(text, x, y, argb, false);
        return x + font.width(text);
    }

    public int text(Font font, Component text, int x, int y, int argb, boolean shadow) {
        return text(font, text.getString(), x, y, argb, shadow);
    }

    private void glyphs(String text, int x, int y, int argb, boolean shadow) {
        int base = argb | (argb >>> 24 == 0 ? 0xFF000000 : 0);
        int c = base;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Bold and italic codes carry no colour, so they change nothing here, whereas
            // Minecraft draws the text that follows them bold or slanted.
            if (ch == '§' && i + 1 < text.length()) {
                ChatFormatting f = ChatFormatting.getByCode(text.charAt(++i));
                if (f == ChatFormatting.RESET) c = base;
                else if (f != null && f.getColor() != null) c = (base & 0xFF000000) | f.getColor();
                continue;
            }
            int shown = shadow ? (c & 0xFF000000) | ((c & 0xFCFCFC) >> 2) : c;
            g.setColor(color(shown));
            g.drawString(String.valueOf(ch), x, y + 7);
            x += Font.ADVANCE;
        }
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        clips.push(g.getClip() == null ? new Rectangle(0, 0, width, height) : g.getClip());
        g.clip(new Rectangle(x1, y1, x2 - x1, y2 - y1));
    }

    public void disableScissor() {
        g.setClip(clips.isEmpty() ? null : clips.pop());
    }

    /** An item as a flat square in a colour of its own, its rarity's name colour on top. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        int rgb = 0x404040 | (id == null ? 0 : id.hashCode() & 0xBFBFBF);
        fill(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | rgb);
        Integer name = stack.getHoverName().getStyle().getColor();
        fill(x + 2, y + 2, x + 14, y + 4, 0xFF000000 | (name == null ? 0xFFFFFF : name));
        if (stack.getItem().isFoil(stack)) fill(x + 1, y + 1, x + 15, y + 2, 0xFFB070FF);
    }

    /** The stack's count and its bar, as the hotbar shows them. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        if (stack.getItem().isBarVisible(stack)) {
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            fill(x + 2, y + 13, x + 2 + stack.getItem().getBarWidth(stack), y + 14, 0xFF000000 | stack.getItem().getBarColor(stack));
        }
        if (stack.getCount() > 1) {
            String n = String.valueOf(stack.getCount());
            text(font, n, x + 17 - font.width(n), y + 9, 0xFFFFFFFF, true);
        }
    }

    /**
     * The style and focused arguments are ignored, so every tooltip gets the same fixed
     * background; Minecraft uses the style to choose the tooltip's background sprite.
     */
    public void tooltip(Font font, List<ClientTooltipComponent> lines, int mx, int my, ClientTooltipPositioner positioner,
            Identifier style, boolean focused) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (ClientTooltipComponent l : lines) w = Math.max(w, font.width(l.text()));
        int h = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        int[] at = positioner.position(width, height, mx, my, w, h);
        int x = at[0], y = at[1];
        pose.pushMatrix();
        fill(x - 3, y - 4, x + w + 3, y + h + 4, 0xF0100010);
        fill(x - 4, y - 3, x + w + 4, y + h + 3, 0xF0100010);
        fill(x - 3, y - 3, x + w + 3, y - 2, 0x505000FF);
        for (int i = 0; i < lines.size(); i++) {
            text(font, lines.get(i).text().text(), x, y + (i == 0 ? 0 : 2 + i * 10), 0xFFFFFFFF, true);
        }
        pose.popMatrix();
    }

    /** A tooltip drawn after everything else in this frame. */
    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int mx, int my) {
        deferredTooltip = lines.stream().map(ClientTooltipComponent::create).toList();
        tooltipX = mx;
        tooltipY = my;
    }

    /** Draws the deferred tooltip, if any. */
    public void renderDeferredTooltip(Font font) {
        if (deferredTooltip != null) tooltip(font, deferredTooltip, tooltipX, tooltipY, DefaultTooltipPositioner.INSTANCE, null, false);
        deferredTooltip = null;
    }
}
