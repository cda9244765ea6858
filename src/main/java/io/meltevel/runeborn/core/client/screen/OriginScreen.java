/*
 * Shows a screen for choosing the player's starting origin: a list of every entry in Origin.ALL on
 * the left and, on the right, the selected origin's name, level, description, starting attributes,
 * starting weapon and a Begin button. init derives the panel layout from the screen size; render
 * and the input handlers read that layout and share the selected index. mouseClicked repeats the
 * row-height and button geometry of render, so both must change together. Clicking Begin sends a
 * chooseOrigin packet with the selected origin's id and closes the screen.
 */
package io.meltevel.runeborn.core.client.screen;

import io.meltevel.runeborn.core.Rb;
import io.meltevel.runeborn.core.client.ClientState;
import io.meltevel.runeborn.core.client.RbScreen;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.origin.Origin;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.ui.Canvas;
import io.meltevel.runeborn.core.ui.Theme;
import io.meltevel.runeborn.core.ui.Ui;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.core.weapon.Weapons;

import java.util.Locale;

/** Lets the player pick a starting origin. */
public final class OriginScreen extends RbScreen {

    /**
     * Index into Origin.ALL, starting at 0; every input handler wraps it back into range.
     */
    private int selected;
    private int left, top, listW, detailX, detailW, panelH;

    @Override
    protected void init() {
        listW = 124;
        // The detail panel is at most 300 px wide and shrinks to leave room for the 124 px list, a
        // 10 px gap and margins; on a 480 px wide screen it stays 300, so the 434 px pair starts
        // at x 23.
        detailW = Math.min(300, width - listW - 40);
        int total = listW + 10 + detailW;
        left = width / 2 - total / 2;
        detailX = left + listW + 10;
        panelH = Math.min(height - 70, 196);
        // top stays at least 44 so the title drawn 34 px above it remains on screen.
        top = Math.max(44, height / 2 - panelH / 2 + 10);
    }

    @Override
    public void render(Canvas c, int mx, int my, float partial) {
        Kit.backdrop(c);
        float t = c.time();

        Ui.titleCentered(c, c.tr(Lang.ORIGIN_TITLE).toUpperCase(Locale.ROOT), width / 2, top - 34,
                Theme.GOLD, 2f);
        Ui.centered(c, c.tr(Lang.ORIGIN_SUBTITLE), width / 2, top - 13, Theme.TEXT_DIM, false);

        // ---- list of backgrounds --------------------------------------------
        Ui.panel(c, left, top, listW, panelH);
        Ui.centered(c, c.tr(Lang.ORIGIN_HINT), width / 2, top + panelH + 6, Theme.TEXT_FAINT, false);
        // Row height is the available list height split across all origins, clamped to 14–18 px; a
        // 196 px panel with eight origins gives 184/8 = 23, clamped to 18.
        int rowH = Math.max(14, Math.min(18, (panelH - 12) / Origin.ALL.length));
        int y = top + 6;
        for (int i = 0; i < Origin.ALL.length; i++) {
            Origin o = Origin.ALL[i];
            boolean hover = Ui.hit(mx, my, left + 2, y, listW - 4, rowH);
            if (i == selected) Ui.band(c, left + 2, y, listW - 4, rowH, Theme.ROW_SELECTED);
            else if (hover) Ui.band(c, left + 2, y, listW - 4, rowH, Theme.ROW_HOVER);
            int ty = y + (rowH - 8) / 2;
            c.text(c.tr(o.nameKey()), left + 9, ty,
                    i == selected ? Theme.GOLD_BRIGHT : Theme.TEXT, false);
            Ui.right(c, String.valueOf(o.level()), left + listW - 8, ty, Theme.TEXT_DIM, false);
            y += rowH;
        }

        // ---- detail ---------------------------------------------------------
        Origin o = Origin.ALL[selected];
        Ui.panel(c, detailX, top, detailW, panelH);
        int x = detailX + 10;
        int w = detailW - 20;
        c.title(c.tr(o.nameKey()).toUpperCase(Locale.ROOT), x, top + 8, Theme.GOLD_BRIGHT, 1.6f);
        Ui.right(c, c.tr(Lang.LEVEL) + " " + o.level(), x + w, top + 11, Theme.TEXT_DIM, false);
        Ui.rule(c, x, top + 26, w, Theme.alpha(Theme.GOLD, 0.6f));
        int dy = Ui.paragraph(c, c.tr(o.descKey()), x, top + 32, w, Theme.TEXT_DIM);

        // Starting attributes in two columns, four rows each.
        int colW = (w - 12) / 2;
        int ay = dy + 6;
        int[] attrs = o.attrs();
        for (Attr a : Attr.ALL) {
            // Ordinals 0–3 fill the left column and 4–7 the right, each row 15 px tall.
            int col = a.ordinal() / 4;
            int row = a.ordinal() % 4;
            int ax = x + col * (colW + 12);
            int ry = ay + row * 15;
            c.text(c.tr(a.langKey()), ax, ry, Theme.TEXT, false);
            Ui.right(c, String.valueOf(attrs[a.ordinal()]), ax + colW, ry, Theme.GOLD, false);
            // The bar is full at 18 points; 9 fills half, and values above 18 are clamped to a
            // full bar.
            float fill = attrs[a.ordinal()] / 18f;
            c.fill(ax, ry + 10, ax + colW, ry + 11, 0x40FFFFFF);
            c.fill(ax, ry + 10, ax + Math.round(colW * Ui.clamp01(fill)), ry + 11,
                    Theme.opaque(a.color));
        }
        // Four attribute rows of 15 px take 60 px, plus a 6 px gap before the weapon block.
        int wy = ay + 60 + 6;

        // Starting weapon.
        WeaponSpec weapon = Weapons.get(o.weapon);
        // The weapon block is drawn only if wy+22 lies above the Begin button row at top+panelH-22;
        // its icon and class text may reach into that row, to the left of the button.
        if (weapon != null && wy + 22 < top + panelH - 22) {
            Kit.sectionLabel(c, c.tr(Lang.ORIGIN_WEAPON), x, wy, w);
            Ui.softPanel(c, x, wy + 14, 20, 20);
            c.item(Rb.id(weapon.id), x + 2, wy + 16);
            // Only the first wrapped line of the weapon name is drawn, so long names are cut to
            // fit beside the icon.
            c.text(Ui.wrap(c, c.tr(weapon.langKey()), w - 30).get(0), x + 26, wy + 16,
                    Theme.TEXT, false);
            c.text(c.tr(weapon.cls.langKey()), x + 26, wy + 26, Theme.TEXT_FAINT, false);
            if (Ui.hit(mx, my, x, wy + 14, 20, 20)) {
                c.itemTooltip(Rb.id(weapon.id), mx, my);
            }
        }

        // Begin button, bottom right of the detail.
        int bw = 80;
        int bx = detailX + detailW - bw - 10;
        int by = top + panelH - 22;
        // pulse follows a sine of the screen time and passes 0.85 when the sine is above 0.7, so
        // the button lights briefly once per cycle even without hover.
        float pulse = 0.5f + 0.5f * (float) Math.sin(t * 0.15f);
        boolean hover = Ui.hit(mx, my, bx, by, bw, 15);
        Ui.button(c, bx, by, bw, 15, c.tr(Lang.ORIGIN_BEGIN).toUpperCase(Locale.ROOT),
                hover || pulse > 0.85f, true);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int rowH = Math.max(14, Math.min(18, (panelH - 12) / Origin.ALL.length));
        int y = top + 6;
        for (int i = 0; i < Origin.ALL.length; i++) {
            // A click on the row already selected is consumed but plays no sound.
            if (Ui.hit(mx, my, left + 2, y, listW - 4, rowH)) {
                if (selected != i) {
                    selected = i;
                    click();
                }
                return true;
            }
            y += rowH;
        }
        int bw = 80;
        // Uses the same rectangle as the Begin button drawn in render.
        if (Ui.hit(mx, my, detailX + detailW - bw - 10, top + panelH - 22, bw, 15)) {
            click();
            host.send(Packets.chooseOrigin(Origin.ALL[selected].id()));
            host.close();
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double amount) {
        // Positive scroll amounts move the selection up; floorMod wraps, so from index 0 one step
        // up lands on the last origin.
        selected = Math.floorMod(selected - (int) Math.signum(amount), Origin.ALL.length);
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        // Key 264 advances the selection and wraps from the last origin to the first; key 265
        // steps back, using floorMod so index 0 wraps to the last.
        if (key == 264) {
            selected = (selected + 1) % Origin.ALL.length;
            return true;
        }
        if (key == 265) {
            selected = Math.floorMod(selected - 1, Origin.ALL.length);
            return true;
        }
        return false;
    }

    @Override
    public boolean closeOnEscape() {
        // Escape closes the screen when there is no view, the view does not require a class, or
        // the player already has an origin; otherwise the only way out is Begin.
        return ClientState.view == null
                || !ClientState.view.requireClass
                || ClientState.data().hasOrigin();
    }

    @Override
    public String titleKey() {
        return Lang.ORIGIN_TITLE;
    }
}
