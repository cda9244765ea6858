/*
 * Paints shared building blocks for the menu screens: a dimmed backdrop, headings, attribute rows
 * with optional (-)/(+) steppers, and before/after rows for derived stats, attack ratings and
 * scaling grades. Each method that returns an int takes a top y, draws downward and returns the y
 * just below its output, so callers chain these calls to stack blocks. Comparison rows tint the
 * new value Theme.BLUE when it rose and Theme.BAD when it fell, and draw the old value and an
 * arrow just left of it. stepperAt repeats the row geometry of attributes, so the two must change
 * together.
 */
package io.meltevel.runeborn.core.client.screen;

import io.meltevel.runeborn.core.Rb;
import io.meltevel.runeborn.core.client.Hud;
import io.meltevel.runeborn.core.client.ItemView;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.stat.Stats;
import io.meltevel.runeborn.core.ui.Canvas;
import io.meltevel.runeborn.core.ui.Theme;
import io.meltevel.runeborn.core.ui.Ui;
import io.meltevel.runeborn.core.weapon.AttackRating;
import io.meltevel.runeborn.core.weapon.DamageType;
import io.meltevel.runeborn.core.weapon.Grade;
import io.meltevel.runeborn.core.weapon.WeaponSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Shared painting helpers for the screens. */
final class Kit {

    private Kit() {}

    /** Translucent backdrop over the world; also hides the HUD. */
    static void backdrop(Canvas c) {
        // Hiding the HUD is a side effect of every backdrop call, so any screen that paints this
        // backdrop also suppresses the HUD.
        Hud.hideForMenu();
        int w = c.width(), h = c.height();
        c.fill(0, 0, w, h, Theme.SCRIM);
        // darken the top and bottom edges, faint glow along the bottom
        c.gradient(0, 0, w, h / 3, 0x90000000, 0x00000000);
        c.gradient(0, h * 2 / 3, w, h, 0x00000000, 0xA0000000);
        // The bottom glow is at most 520 px wide and centered; two mirrored horizontal gradients
        // meet at the screen center, each covering half that width over the bottom 60 px.
        int cb = Math.min(w, 520);
        Ui.hgradient(c, w / 2 - cb / 2, h - 60, w / 2, h, 0x00, 0x2A1E0C00);
        Ui.hgradient(c, w / 2, h - 60, w / 2 + cb / 2, h, 0x2A1E0C00, 0x00);
    }

    /** Section header: upper-case title above a hairline. */
    static void header(Canvas c, String title, int x, int y, int w) {
        c.title(title.toUpperCase(Locale.ROOT), x, y, Theme.GOLD, 1.5f);
        // The hairline sits 16 px below the title's y.
        Ui.rule(c, x, y + 16, w, Theme.alpha(Theme.GOLD, 0.7f));
    }

    static void sectionLabel(Canvas c, String text, int x, int y, int w) {
        c.text(text, x, y, Theme.GOLD_DIM, false);
        c.fill(x, y + 10, x + w, y + 11, Theme.BORDER_DIM);
    }

    // ---- attributes -------------------------------------------------------

    /** Draws one row per attribute; values above {@code base} are tinted, and when
     *  {@code steppers} is set (-) and (+) buttons appear. Returns the y after the block. */
    static int attributes(Canvas c, int x, int y, int w, int[] base, int[] shown,
                          boolean steppers, int mx, int my) {
        // Both arrays are indexed by Attr ordinal and must cover every entry of Attr.ALL; each row
        // is 13 px tall, so the block grows by 13 px per attribute.
        for (Attr a : Attr.ALL) {
            int i = a.ordinal();
            boolean raised = shown[i] > base[i];
            boolean hover = Ui.hit(mx, my, x, y - 2, w, 13);
            if (hover) Ui.band(c, x, y - 2, w, 13, Theme.ROW_HOVER);
            Ui.diamond(c, x + 4, y + 3, 2, Theme.opaque(a.color));
            c.text(c.tr(a.langKey()), x + 11, y, Theme.TEXT, false);
            // With steppers the value shifts 26 px left to leave room for the two 11 px buttons at
            // x+w-24 and x+w-11.
            int valueX = steppers ? x + w - 26 : x + w;
            Ui.right(c, String.valueOf(shown[i]), valueX, y,
                    raised ? Theme.BLUE : Theme.TEXT, false);
            if (steppers) {
                // The (-) button is enabled only while the shown value is above its base, so
                // points can't be removed below the starting value; (+) is enabled below 99.
                Ui.stepper(c, x + w - 24, y - 2, "-", Ui.hit(mx, my, x + w - 24, y - 2, 11, 11),
                        shown[i] > base[i]);
                Ui.stepper(c, x + w - 11, y - 2, "+", Ui.hit(mx, my, x + w - 11, y - 2, 11, 11),
                        shown[i] < 99);
            }
            y += 13;
        }
        return y;
    }

    /** Returns -(index+1) for (-) or (index+1) for (+) under the cursor, 0 for none. */
    static int stepperAt(int x, int y, int w, double mx, double my) {
        // Must match the layout of attributes with steppers on: same x, y and w, 13 px per row and
        // the 11×11 boxes shifted up 2 px.
        for (Attr a : Attr.ALL) {
            int ry = y + a.ordinal() * 13 - 2;
            // Results are offset by one so 0 can mean no hit; for ordinal 2, (-) returns -3 and
            // (+) returns 3.
            if (Ui.hit(mx, my, x + w - 24, ry, 11, 11)) return -(a.ordinal() + 1);
            if (Ui.hit(mx, my, x + w - 11, ry, 11, 11)) return a.ordinal() + 1;
        }
        return 0;
    }

    // ---- live derived stats ----------------------------------------------

    /** Derived stats before/after a change; {@code before} may be null. */
    static int derived(Canvas c, int x, int y, int w, int[] before, int[] after) {
        // Eight rows of 11 px each, so the block ends 88 px below y; when before is null the
        // baseline values are still computed but stat draws no comparison.
        y = stat(c, x, y, w, Lang.HEALTH,
                Stats.maxHealth(get(before, Attr.VIGOR)) * Rb.DISPLAY_SCALE,
                Stats.maxHealth(after[Attr.VIGOR.ordinal()]) * Rb.DISPLAY_SCALE, before != null,
                "%.0f");
        y = stat(c, x, y, w, Lang.FOCUS, Stats.maxFocus(get(before, Attr.MIND)),
                Stats.maxFocus(after[Attr.MIND.ordinal()]), before != null, "%.0f");
        y = stat(c, x, y, w, Lang.STAMINA, Stats.maxStamina(get(before, Attr.ENDURANCE)),
                Stats.maxStamina(after[Attr.ENDURANCE.ordinal()]), before != null, "%.0f");
        // Poise, warding, blessing and potency are fractions shown as percentages (0.25 prints as
        // 25%), while discovery is shown as 100 plus ten times its value.
        y = stat(c, x, y, w, Lang.POISE, Stats.poise(get(before, Attr.ENDURANCE)) * 100.0,
                Stats.poise(after[Attr.ENDURANCE.ordinal()]) * 100.0, before != null, "%.0f%%");
        y = stat(c, x, y, w, Lang.DISCOVERY, 100.0 + Stats.discovery(get(before, Attr.ARCANE)) * 10.0,
                100.0 + Stats.discovery(after[Attr.ARCANE.ordinal()]) * 10.0, before != null,
                "%.0f");
        y = stat(c, x, y, w, Lang.WARDING, Stats.warding(get(before, Attr.INTELLIGENCE)) * 100.0,
                Stats.warding(after[Attr.INTELLIGENCE.ordinal()]) * 100.0, before != null,
                "%.0f%%");
        y = stat(c, x, y, w, Lang.BLESSING, Stats.blessing(get(before, Attr.FAITH)) * 100.0,
                Stats.blessing(after[Attr.FAITH.ordinal()]) * 100.0, before != null,
                "+%.0f%%");
        y = stat(c, x, y, w, Lang.POTENCY, Stats.potency(get(before, Attr.ARCANE)) * 100.0,
                Stats.potency(after[Attr.ARCANE.ordinal()]) * 100.0, before != null,
                "%.0f%%");
        return y;
    }

    /**
     * A missing baseline array reads every attribute as 10.
     */
    private static int get(int[] attrs, Attr a) { return attrs == null ? 10 : attrs[a.ordinal()]; }

    private static int stat(Canvas c, int x, int y, int w, String key, double before,
                            double after, boolean compare, String fmt) {
        c.text(c.tr(key), x, y, Theme.TEXT_DIM, false);
        String now = String.format(Locale.ROOT, fmt, after);
        int color = Theme.TEXT;
        // Values are compared at a tenth of a unit, so before 100.0 and after 100.04 both round to
        // 1000 and the row shows no change.
        if (compare && Math.round(after * 10) != Math.round(before * 10)) {
            color = after > before ? Theme.BLUE : Theme.BAD;
            String old = String.format(Locale.ROOT, fmt, before);
            // The old value is right-aligned to end where the new value starts, so old, arrow and
            // new read as one line ending at x+w.
            Ui.right(c, old + " §8→ ", x + w - c.textWidth(now), y, Theme.TEXT_FAINT, false);
        }
        Ui.right(c, now, x + w, y, color, false);
        return y + 11;
    }

    // ---- weapon ratings ---------------------------------------------------

    static int attackPower(Canvas c, int x, int y, int w, ItemView held, int[] before,
                           int[] after) {
        // With no held item, or an item without a weapon spec, a single placeholder row with a
        // dash is drawn.
        WeaponSpec spec = held == null ? null : held.weapon();
        if (spec == null) {
            c.text(c.tr(Lang.ATTACK_POWER), x, y, Theme.TEXT_DIM, false);
            Ui.right(c, "-", x + w, y, Theme.TEXT_FAINT, false);
            return y + 11;
        }
        // Both ratings use the same weapon, upgrade and affinity, so any difference comes only
        // from the two attribute arrays.
        AttackRating now = AttackRating.of(spec, held.upgrade(), held.affinity(), after);
        AttackRating old = before == null ? null
                : AttackRating.of(spec, held.upgrade(), held.affinity(), before);
        // Catalysts show one spell-power row, not scaled by DISPLAY_SCALE, in place of per-type
        // damage rows.
        if (spec.cls.isCatalyst()) {
            return compareRow(c, x, y, w, c.tr(Lang.TT_SPELL_POWER),
                    old == null ? -1.0 : old.spellPower, now.spellPower);
        }
        for (DamageType t : DamageType.ALL) {
            // Damage types are listed only when the new rating has positive base damage of that
            // type.
            if (now.base[t.ordinal()] <= 0) continue;
            y = compareRow(c, x, y, w, c.tr(t.langKey()),
                    old == null ? -1.0 : old.total(t) * Rb.DISPLAY_SCALE,
                    now.total(t) * Rb.DISPLAY_SCALE);
        }
        return y;
    }

    static int attackPowerCompare(Canvas c, int x, int y, int w, ItemView before,
                                  ItemView after, int[] attrs) {
        // Both items must be non-null; the spec of after is used for both ratings, so they differ
        // only in upgrade level and affinity.
        WeaponSpec spec = after.weapon();
        if (spec == null) return y;
        AttackRating now = AttackRating.of(spec, after.upgrade(), after.affinity(), attrs);
        AttackRating old = AttackRating.of(spec, before.upgrade(), before.affinity(), attrs);
        if (spec.cls.isCatalyst()) {
            return compareRow(c, x, y, w, c.tr(Lang.TT_SPELL_POWER), old.spellPower,
                    now.spellPower);
        }
        for (DamageType t : DamageType.ALL) {
            // A type is listed when either rating has positive base damage in it, so a type the
            // change removes still shows as a drop.
            if (now.base[t.ordinal()] <= 0 && old.base[t.ordinal()] <= 0) continue;
            y = compareRow(c, x, y, w, c.tr(t.langKey()), old.total(t) * Rb.DISPLAY_SCALE,
                    now.total(t) * Rb.DISPLAY_SCALE);
        }
        return y;
    }

    /** Scaling-grade compare rows for the attributes either weapon scales with;
     *  switches to two columns when the rows would pass {@code maxY}. */
    static int scalingCompare(Canvas c, int x, int y, int w, int maxY, ItemView before,
                              ItemView after, int[] attrs) {
        WeaponSpec spec = after.weapon();
        if (spec == null) return y;
        AttackRating now = AttackRating.of(spec, after.upgrade(), after.affinity(), attrs);
        AttackRating old = AttackRating.of(spec, before.upgrade(), before.affinity(), attrs);
        sectionLabel(c, c.tr(Lang.TT_SCALING), x, y, w);
        y += 13;
        // Only stats with a grade on either weapon, in two columns when they don't fit.
        List<Attr> shown = new ArrayList<>();
        for (Attr a : new Attr[] {Attr.STRENGTH, Attr.DEXTERITY, Attr.INTELLIGENCE,
                Attr.FAITH, Attr.ARCANE}) {
            if (old.grade(a) != Grade.NONE || now.grade(a) != Grade.NONE) shown.add(a);
        }
        // fit is how many 11 px rows fit above maxY, at least one; e.g. 40 px of room gives 3
        // rows, so five graded stats switch to two columns of three rows each.
        int fit = Math.max(1, (maxY - y) / 11);
        int cols = shown.size() > fit ? 2 : 1;
        int rows = (shown.size() + cols - 1) / cols;
        int cw = cols == 1 ? w : (w - 8) / 2;
        for (int i = 0; i < shown.size(); i++) {
            Attr a = shown.get(i);
            // Entries fill the first column top to bottom and then continue in the second; with 3
            // rows, entries 3 and 4 land in the right column.
            int cx = x + (i / rows) * (cw + 8);
            int cy = y + (i % rows) * 11;
            Grade g0 = old.grade(a);
            Grade g1 = now.grade(a);
            c.text(c.tr(a.shortKey()), cx, cy, Theme.TEXT_DIM, false);
            String nowLetter = g1.letter;
            int color = Theme.opaque(g1.color);
            if (g0 != g1) {
                Ui.right(c, g0.letter + " §8→ ", cx + cw - c.textWidth(nowLetter), cy, Theme.TEXT_FAINT,
                        false);
                // A grade with a higher ordinal is treated as an improvement and shown in
                // Theme.BLUE.
                color = g1.ordinal() > g0.ordinal() ? Theme.BLUE : Theme.BAD;
            }
            Ui.right(c, nowLetter, cx + cw, cy, color, false);
        }
        // If neither weapon has any grade, rows is 0 and only the section label's height is added.
        return y + rows * 11;
    }

    private static int compareRow(Canvas c, int x, int y, int w, String label, double before,
                                  double after) {
        c.text(label, x, y, Theme.TEXT_DIM, false);
        String now = String.valueOf(Math.round(after));
        int color = Theme.TEXT;
        // A negative before marks that there is nothing to compare; otherwise values are compared
        // after rounding to whole numbers, e.g. 151.6 and 152.4 both show as 152 and count as
        // unchanged.
        if (before >= 0 && Math.round(before) != Math.round(after)) {
            color = after > before ? Theme.BLUE : Theme.BAD;
            Ui.right(c, Math.round(before) + " §8→ ", x + w - c.textWidth(now), y, Theme.TEXT_FAINT,
                    false);
        }
        Ui.right(c, now, x + w, y, color, false);
        return y + 11;
    }
}
