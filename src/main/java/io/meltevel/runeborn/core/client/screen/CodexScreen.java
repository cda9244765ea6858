/*
 * Draws a two-pane guide: a fixed list of chapter rows on the left and, on the right, a clipped,
 * scrollable page for the selected chapter. init sizes and centers the layout, and render must run
 * after it each frame. render rebuilds the click hotspots, draws the page through page, measures
 * the content height and clamps scroll to it. page calls per-chapter helpers that each take a
 * start y and return the next free y, so their order stacks them vertically. Helpers record the
 * item under the cursor in hoverItem, and render draws its tooltip after everything else.
 */
package io.meltevel.runeborn.core.client.screen;

import io.meltevel.runeborn.core.Rb;
import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.client.ClientState;
import io.meltevel.runeborn.core.client.RbScreen;
import io.meltevel.runeborn.core.item.Recipes;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.ui.Canvas;
import io.meltevel.runeborn.core.ui.Theme;
import io.meltevel.runeborn.core.ui.Ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Guide screen: a chapter list beside a scrollable page showing the chapter
 * text plus recipes, attributes, sovereigns and controls where relevant.
 */
public final class CodexScreen extends RbScreen {

    /**
     * Declaration order sets the list order; title and body hold Lang keys that are translated at
     * draw time through c.tr.
     */
    private enum Chapter {
        RUNES(Lang.CX_RUNES, Lang.CX_RUNES_BODY),
        SHRINES(Lang.CX_SHRINES, Lang.CX_SHRINES_BODY),
        ATTRIBUTES(Lang.CX_ATTRS, Lang.CX_ATTRS_BODY),
        FLASKS(Lang.CX_FLASKS, Lang.CX_FLASKS_BODY),
        ARMAMENTS(Lang.CX_ARMAMENTS, Lang.CX_ARMAMENTS_BODY),
        ARTS(Lang.CX_ARTS, Lang.CX_ARTS_BODY),
        COMBAT(Lang.CX_COMBAT, Lang.CX_COMBAT_BODY),
        WORLD(Lang.CX_WORLD, Lang.CX_WORLD_BODY),
        SOVEREIGNS(Lang.CX_SOVEREIGNS, Lang.CX_SOVEREIGNS_BODY),
        CONTROLS(Lang.CX_CONTROLS, Lang.CX_CONTROLS_BODY);

        final String title;
        final String body;

        Chapter(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }

    /** Remembered across opens. */
    private static Chapter lastChapter = Chapter.RUNES;

    private final RbScreen back;
    /**
     * Read from the static field at construction, so a newly opened screen starts on the chapter
     * selected last.
     */
    private Chapter chapter = lastChapter;
    private int left;
    private int top;
    private int listW;
    private int pageW;
    private int panelH;
    /**
     * Pixels scrolled down the page; mouseScrolled can push it out of range, and the next render
     * clamps it back.
     */
    private float scroll;
    private int contentH;
    /**
     * Item id under the cursor, found while the page is drawn; cleared at the start of each
     * render.
     */
    private String hoverItem;

    public CodexScreen(RbScreen back) {
        this.back = back;
    }

    @Override
    protected void init() {
        listW = 112;
        // Page width is clamped to 220..360, e.g. width 500 gives 500-112-48=340, while width 300
        // gives 140, raised to 220.
        pageW = Math.max(220, Math.min(360, width - listW - 48));
        int total = listW + 8 + pageW;
        // The list, an 8 px gap and the page are centered as one block.
        left = width / 2 - total / 2;
        // For height 300 the panel is min(220,250)=220 high and top is max(40,150-110+6)=46.
        panelH = Math.max(120, Math.min(height - 80, 250));
        top = Math.max(40, height / 2 - panelH / 2 + 6);
    }

    @Override
    public void render(Canvas c, int mx, int my, float partial) {
        // Hotspots are recreated every frame so clicks hit the positions just drawn; mouseClicked
        // resolves them.
        clearHotspots();
        hoverItem = null;
        Kit.backdrop(c);
        int total = listW + 8 + pageW;
        c.title(c.tr(Lang.CODEX).toUpperCase(Locale.ROOT), left, top - 28, Theme.GOLD_BRIGHT, 1.6f);
        Ui.right(c, c.tr(Lang.CODEX_HINT), left + total, top - 22, Theme.TEXT_FAINT, false);
        Ui.rule(c, left, top - 10, total, Theme.alpha(Theme.GOLD, 0.7f));

        // Chapter list.
        Ui.panel(c, left, top, listW, panelH);
        int y = top + 6;
        for (Chapter ch : Chapter.values()) {
            boolean selected = ch == chapter;
            // The hover test, highlight band and hotspot share one 14 px tall row rectangle.
            boolean hover = Ui.hit(mx, my, left + 2, y - 3, listW - 4, 14);
            if (selected) {
                Ui.band(c, left + 2, y - 3, listW - 4, 14, Theme.ROW_SELECTED);
            } else if (hover) {
                Ui.band(c, left + 2, y - 3, listW - 4, 14, Theme.ROW_HOVER);
            }
            Ui.diamond(c, left + 9, y + 3, 2, selected ? Theme.GOLD_BRIGHT : Theme.GOLD_DIM);
            c.text(c.tr(ch.title), left + 16, y, selected ? Theme.GOLD_BRIGHT : Theme.TEXT, false);
            hot(left + 2, y - 3, listW - 4, 14, () -> select(ch));
            // ROW_H is 15, leaving a 1 px gap between 14 px bands.
            y += ROW_H;
        }
        int backY = top + panelH - 22;
        boolean backHover = Ui.hit(mx, my, left + 8, backY, listW - 16, 16);
        Ui.button(c, left + 8, backY, listW - 16, 16,
                c.tr(back == null ? Lang.CLOSE : Lang.BACK), backHover, true);
        hot(left + 8, backY, listW - 16, 16, this::leave);

        // Page.
        int px = left + listW + 8;
        Ui.panel(c, px, top, pageW, panelH);
        int viewTop = top + 3;
        int viewBottom = top + panelH - 3;
        // Mouse coordinates reach page only when inside the visible area; otherwise -1 is passed
        // so content scrolled outside the clip can't be hovered.
        boolean inView = Ui.hit(mx, my, px, viewTop, pageW, viewBottom - viewTop);
        c.scissor(px + 1, viewTop, px + pageW - 1, viewBottom);
        int startY = top + 10 - Math.round(scroll);
        int endY = page(c, px + 12, startY, pageW - 24,
                inView ? mx : -1, inView ? my : -1);
        c.endScissor();
        // Adds 10 so the measured height includes the same padding the page starts with.
        contentH = endY - startY + 10;
        int viewH = viewBottom - viewTop;
        // Clamps to 0..contentH-viewH, e.g. contentH 400 and viewH 244 allow scroll up to 156.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, contentH - viewH)));
        if (contentH > viewH) {
            int trackH = viewH - 4;
            // The thumb is proportional with a 16 px minimum: trackH 240, viewH 244, contentH 400
            // gives 240*244/400=146.
            int thumbH = Math.max(16, trackH * viewH / contentH);
            int thumbY = viewTop + 2 + Math.round((trackH - thumbH) * (scroll / (contentH - viewH)));
            c.fill(px + pageW - 4, viewTop + 2, px + pageW - 2, viewTop + 2 + trackH, Theme.BORDER_DIM);
            c.fill(px + pageW - 4, thumbY, px + pageW - 2, thumbY + thumbH, Theme.GOLD_DIM);
        }

        // Drawn after endScissor so the tooltip is neither clipped nor covered by the page.
        if (hoverItem != null) {
            c.itemTooltip(hoverItem, mx, my);
        }
    }

    /**
     * Scroll resets because the new chapter's content has a different height.
     */
    private void select(Chapter ch) {
        chapter = ch;
        lastChapter = ch;
        scroll = 0;
    }

    private void leave() {
        if (back != null) {
            host.open(back);
        } else {
            host.close();
        }
    }

    /** Renders the current chapter's page; returns the end Y. */
    private int page(Canvas c, int x, int y, int w, int mx, int my) {
        c.title(c.tr(chapter.title).toUpperCase(Locale.ROOT), x, y, Theme.GOLD, 1.25f);
        Ui.rule(c, x, y + 14, w, Theme.alpha(Theme.GOLD, 0.5f));
        y += 22;
        // Each newline-separated part of the translated body is wrapped as its own paragraph with
        // 4 px between them.
        for (String para : c.tr(chapter.body).split("\n")) {
            y = Ui.paragraph(c, para, x, y, w, Theme.TEXT_DIM) + 4;
        }
        y += 2;

        // Chapters without a case show only their text.
        switch (chapter) {
            case SHRINES -> y = recipe(c, Rb.id("ember_shrine"), x, y, w, mx, my);
            case ATTRIBUTES -> y = attributes(c, x, y, w);
            case FLASKS -> {
                y = recipe(c, Rb.id("ember_flask"), x, y, w, mx, my);
                y = recipe(c, Rb.id("azure_flask"), x, y, w, mx, my);
            }
            case ARMAMENTS -> {
                y = recipe(c, Rb.id("tempering_stone_1"), x, y, w, mx, my);
                y = recipe(c, Rb.id("blank_whetstone"), x, y, w, mx, my);
                y = whetstones(c, x, y, w, mx, my);
            }
            case SOVEREIGNS -> y = sovereigns(c, x, y, w, mx, my);
            case CONTROLS -> y = controls(c, x, y, w);
            default -> { }
        }
        return y;
    }

    /** A 3x3 recipe diagram for {@code result} at ({@code x}, {@code y}). */
    private int recipe(Canvas c, String result, int x, int y, int w, int mx, int my) {
        Recipes.Recipe r = Recipes.forResult(result);
        // With no recipe for the result, nothing is drawn and y is returned unchanged.
        if (r == null) {
            return y;
        }
        Kit.sectionLabel(c, c.tr(Lang.CODEX_RECIPE) + " §8·§r " + itemName(c, result), x, y, w);
        y += 15;
        String[] grid = r.grid();
        // Index i maps to column i%3 and row i/3, e.g. i=5 is column 2, row 1; null grid entries
        // draw an empty cell.
        for (int i = 0; i < 9; i++) {
            int cx = x + (i % 3) * CELL;
            int cy = y + (i / 3) * CELL;
            cell(c, cx, cy, grid[i], mx, my, Theme.BORDER_DIM);
        }
        // Arrow + result cell.
        int ax = x + 54 + 8;
        int ay = y + CELL + 4;
        c.text("→", ax, ay, Theme.GOLD_DIM, false);
        int rx = ax + 16;
        int ry = y + CELL - 2;
        c.fill(rx, ry, rx + 22, ry + 22, 0xC0171410);
        Ui.frame(c, rx, ry, 22, 22, Theme.GOLD_DIM);
        c.item(result, rx + 3, ry + 3);
        // A count appears only above one, right-aligned inside the 22 px result box.
        if (r.count() > 1) {
            String n = String.valueOf(r.count());
            c.text(n, rx + 20 - c.textWidth(n), ry + 13, Theme.TEXT, true);
        }
        if (Ui.hit(mx, my, rx, ry, 22, 22)) {
            hoverItem = result;
        }
        // Space for the 54 px grid plus an 8 px gap.
        return y + 54 + 8;
    }

    private void cell(Canvas c, int x, int y, String item, int mx, int my, int border) {
        c.fill(x, y, x + CELL, y + CELL, 0xA0100E0C);
        Ui.frame(c, x, y, CELL, CELL, border);
        // A null item still draws the empty framed slot.
        if (item != null) {
            c.item(item, x + 1, y + 1);
            if (Ui.hit(mx, my, x, y, CELL, CELL)) {
                hoverItem = item;
            }
        }
    }

    private int attributes(Canvas c, int x, int y, int w) {
        // The widest translated attribute name fixes where every description column starts.
        int labelW = 0;
        for (Attr a : Attr.ALL) {
            labelW = Math.max(labelW, c.textWidth(c.tr(a.langKey())));
        }
        for (Attr a : Attr.ALL) {
            Ui.diamond(c, x + 3, y + 3, 2, Theme.opaque(a.color));
            c.text(c.tr(a.langKey()), x + 10, y, Theme.TEXT, false);
            int ny = Ui.paragraph(c, c.tr(attrKey(a)), x + 18 + labelW, y,
                    w - 18 - labelW, Theme.TEXT_DIM);
            // Each row advances at least 10 px, even when the description wraps to less, plus 3 px
            // spacing.
            y = Math.max(ny, y + 10) + 3;
        }
        return y;
    }

    /** The reagent → whetstone table, drawn from {@link Recipes#WHETSTONE_REAGENTS}. */
    private int whetstones(Canvas c, int x, int y, int w, int mx, int my) {
        Kit.sectionLabel(c, c.tr(Lang.CX_WHETSTONES), x, y, w);
        y += 15;
        int colW = w / 2;
        // Counts only rows actually drawn, so skipped affinities leave no gaps in the two-column
        // layout.
        int i = 0;
        for (String affinity : Recipes.WHETSTONE_REAGENTS.keySet()) {
            String id = Rb.id(affinity + "_whetstone");
            Recipes.Recipe r = Recipes.forResult(id);
            if (r == null) {
                continue;
            }
            // Row i goes to column i%2 and row i/2 of 21 px, e.g. i=3 lands in the right column,
            // second row.
            int cx = x + (i % 2) * colW;
            int cy = y + (i / 2) * 21;
            cell(c, cx, cy, id, mx, my, Theme.GOLD_DIM);
            int ix = cx + CELL + 4;
            c.text("=", ix, cy + 5, Theme.TEXT_FAINT, false);
            ix += 9;
            for (String item : r.ingredients()) {
                if (item.equals(Rb.id("blank_whetstone"))) {
                    continue; // shared by every row
                }
                cell(c, ix, cy, item, mx, my, Theme.BORDER_DIM);
                ix += 19;
            }
            i++;
        }
        // Height is ceil(i/2) rows, e.g. five rows drawn take 3*21 plus 4 px.
        return y + ((i + 1) / 2) * 21 + 4;
    }

    /**
     * The Sovereigns chapter: each summonable sovereign with its fragment
     * cost, sigil recipe and, once felled, its blessing.
     * Blessings of sovereigns not yet felled show the unknown placeholder.
     */
    private int sovereigns(Canvas c, int x, int y, int w, int mx, int my) {
        // Player data may be null, in which case every sovereign counts as not felled.
        PlayerData d = ClientState.data();
        for (BossSpec boss : Bosses.all()) {
            if (!boss.summonable()) {
                continue;
            }
            int color = Theme.opaque(boss.color());
            // Heading row: name in the sovereign's color, then its title.
            c.fill(x, y, x + 2, y + 44, color);
            c.text(c.tr(boss.nameKey()), x + 8, y, color, false);
            if (!boss.title().isEmpty()) {
                c.text(c.tr(boss.titleKey()), x + 8, y + 10, Theme.TEXT_FAINT, false);
            }
            // sigil recipe: fragments ×6 + reagent → sigil
            int rx = x + 8;
            int ry = y + 21;
            cell(c, rx, ry, Rb.id("sovereign_fragment"), mx, my, Theme.BORDER_DIM);
            c.text("×6", rx + CELL + 3, ry + 5, Theme.TEXT_DIM, false);
            // Skips the fragment cell and the "×6" label.
            rx += 36;
            c.text("+", rx, ry + 5, Theme.TEXT_FAINT, false);
            cell(c, rx + 9, ry, boss.sigilRecipe(), mx, my, Theme.BORDER_DIM);
            c.text("→", rx + 9 + CELL + 5, ry + 5, Theme.GOLD_DIM, false);
            cell(c, rx + 9 + CELL + CELL, ry, Rb.id(boss.sigilId()), mx, my, Theme.GOLD_DIM);
            // blessing text (hidden until felled)
            int tx = rx + 9 + 36 + 26;
            boolean felled = d != null && d.hasFelled(boss.id());
            // A sovereign without a shard gets an empty blessing string.
            String blessing = boss.shard() == null ? ""
                    : felled ? c.tr(boss.shard().descKey()) : c.tr(Lang.CODEX_UNKNOWN);
            List<String> lines = new ArrayList<>(Ui.wrap(c, blessing, x + w - tx));
            // At most two wrapped lines are drawn; a single line sits 5 px down to align with the
            // cells, two lines sit at 0 and 10.
            for (int l = 0; l < Math.min(2, lines.size()); l++) {
                c.text(lines.get(l), tx, ry + (lines.size() == 1 ? 5 : l * 10),
                        felled ? Theme.GOOD : Theme.TEXT_FAINT, false);
            }
            y += 50;
        }
        return y;
    }

    private int controls(Canvas c, int x, int y, int w) {
        // Key labels are literal strings except the flask entry, whose label is translated.
        y = control(c, x, y, w, "R", c.tr(Lang.CX_KEY_ART));
        y = control(c, x, y, w, "Left Alt", c.tr(Lang.CX_KEY_DODGE));
        y = control(c, x, y, w, "I", c.tr(Lang.CX_KEY_STATUS));
        y = control(c, x, y, w, c.tr(Lang.CX_KEY_FLASK_HOW), c.tr(Lang.CX_KEY_FLASK));
        c.text("§o" + c.tr(Lang.CODEX_DEFAULT_KEY), x, y + 2, Theme.TEXT_FAINT, false);
        return y + 14;
    }

    private int control(Canvas c, int x, int y, int w, String key, String action) {
        // Key box is the label width plus 10 px padding, never under 18 px.
        int kw = Math.max(18, c.textWidth(key) + 10);
        c.gradient(x, y, x + kw, y + 14, 0xF0272118, 0xF0141110);
        Ui.frame(c, x, y, kw, 14, Theme.BORDER);
        Ui.centered(c, key, x + kw / 2, y + 3, Theme.GOLD_BRIGHT, false);
        // Actions start at least 64 px right of x so entries with short keys line up.
        c.text(action, x + Math.max(kw, 64) + 8, y + 3, Theme.TEXT, false);
        return y + 18;
    }

    private static String attrKey(Attr a) {
        // A switch expression over the enum must cover every constant, so adding an Attr constant
        // requires a case here.
        return switch (a) {
            case VIGOR -> Lang.CX_ATTR_VIG;
            case MIND -> Lang.CX_ATTR_MND;
            case ENDURANCE -> Lang.CX_ATTR_END;
            case STRENGTH -> Lang.CX_ATTR_STR;
            case DEXTERITY -> Lang.CX_ATTR_DEX;
            case INTELLIGENCE -> Lang.CX_ATTR_INT;
            case FAITH -> Lang.CX_ATTR_FTH;
            case ARCANE -> Lang.CX_ATTR_ARC;
        };
    }

    /** Translated name of a namespaced id, trying the item key first and then the block key. */
    private static String itemName(Canvas c, String id) {
        // The id must contain a colon; without one indexOf returns -1 and substring throws.
        // "ns:ember_flask" becomes the suffix "ns.ember_flask".
        int colon = id.indexOf(':');
        String suffix = id.substring(0, colon) + "." + id.substring(colon + 1);
        String name = c.tr("item." + suffix);
        // A translation equal to the key is treated as missing, and the block key is tried
        // instead.
        if (name.equals("item." + suffix)) {
            name = c.tr("block." + suffix);
        }
        return name;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        return clickHotspot(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double amount) {
        // Each scroll unit moves 24 px, positive amounts scrolling up; the range is enforced on
        // the next render.
        scroll -= (float) amount * 24f;
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        // Escape is consumed only when there is a screen to return to; otherwise false leaves it
        // to other handling.
        if (key == KEY_ESCAPE && back != null) {
            host.open(back);
            return true;
        }
        return false;
    }

    @Override
    public String titleKey() {
        return Lang.CODEX;
    }

    /**
     * 256 is GLFW's escape key code.
     */
    private static final int KEY_ESCAPE = 256;
    /**
     * Side length of one item slot; item icons draw 1 px inside it.
     */
    private static final int CELL = 18;
    private static final int ROW_H = 15;
}
