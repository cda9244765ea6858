/*
 * Draws a three-column character sheet from ClientState's player data and registers clickable
 * hotspots while rendering. init fixes the layout fields that render reads. Each frame clears
 * hotspots first and re-registers the codex button, and mouseClicked dispatches to whatever the
 * last frame registered. Nothing is drawn, and no hotspot exists, when no player data is present.
 */
package io.meltevel.runeborn.core.client.screen;

import io.meltevel.runeborn.core.Rb;
import io.meltevel.runeborn.core.boss.BossSpec;
import io.meltevel.runeborn.core.boss.Bosses;
import io.meltevel.runeborn.core.client.ClientState;
import io.meltevel.runeborn.core.client.RbScreen;
import io.meltevel.runeborn.core.item.MaterialSpec;
import io.meltevel.runeborn.core.item.Materials;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.mob.Runes;
import io.meltevel.runeborn.core.origin.Origin;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.stat.Leveling;
import io.meltevel.runeborn.core.ui.Canvas;
import io.meltevel.runeborn.core.ui.Theme;
import io.meltevel.runeborn.core.ui.Ui;

import java.util.Locale;

/**
 * The character sheet: origin, level and runes, the attributes, base stats and the attack power of
 * the held weapon, lost runes, kill tallies, the equipped shard and the felled bosses.
 */
public final class CharacterScreen extends RbScreen {
    /**
     * Layout computed in init and read by every render.
     */
    private int left, top, colW, panelH;

    @Override
    protected void init() {
        // Column width is clamped to 130..150; at width 400, (400-40)/3=120 is raised to 130.
        // Three columns plus two 8-px gaps give the 16 below.
        colW = Math.max(130, Math.min(150, (width - 40) / 3));
        left = width / 2 - (colW * 3 + 16) / 2;
        // Panel height is at most 214, otherwise the screen height less 60.
        panelH = Math.min(height - 60, 214);
        // Top is at least 40 and shifted 12 down, leaving room for the title and codex button
        // drawn at top-28 and top-30.
        top = Math.max(40, height / 2 - panelH / 2 + 12);
    }

    @Override
    public void render(Canvas c, int mx, int my, float pt) {
        // Clearing before the null check means a frame without data leaves no stale hotspots to
        // click.
        clearHotspots();
        PlayerData d = ClientState.data();
        if (d == null) return;
        Kit.backdrop(c);

        int total = colW * 3 + 16;
        c.title(c.tr(Lang.CHARACTER).toUpperCase(Locale.ROOT), left, top - 28, Theme.GOLD_BRIGHT, 1.6f);
        // Codex button, top right.
        int codexW = Math.max(64, c.textWidth(c.tr(Lang.OPEN_CODEX)) + 20), codexX = left + total - codexW;
        boolean codexHover = Ui.hit(mx, my, codexX, top - 30, codexW, 16);
        Ui.button(c, codexX, top - 30, codexW, 16, "§6✦ §r" + c.tr(Lang.OPEN_CODEX), codexHover, true);
        hot(codexX, top - 30, codexW, 16, () -> host.open(new CodexScreen(this)));

        Ui.rule(c, left, top - 10, total, Theme.alpha(Theme.GOLD, 0.7f));
        String hint = ClientState.view.levelingEnabled ? Lang.CHARACTER_HINT : Lang.CHARACTER_HINT_LOCKED;
        Ui.centered(c, c.tr(hint), left + total / 2, top + panelH + 6, Theme.TEXT_FAINT, false);

        // ---- Column 1: origin, level and attributes --------------------------------
        int x = left;
        Ui.panel(c, x, top, colW, panelH);
        int ix = x + 8, iw = colW - 16, y = top + 8;
        Origin origin = d.originEnum();
        Ui.statRow(c, ix, y, iw, c.tr(Lang.ORIGIN), origin == null ? c.tr(Lang.NONE) : c.tr(origin.nameKey()),
            Theme.TEXT_DIM, Theme.GOLD);
        Ui.statRow(c, ix, y + 11, iw, c.tr(Lang.LEVEL), String.valueOf(d.level()), Theme.TEXT_DIM, Theme.TEXT);
        Ui.statRow(c, ix, y + 22, iw, c.tr(Lang.RUNES_HELD), Runes.format(d.runes), Theme.TEXT_DIM, Theme.GOLD);
        // Cost of the next level comes from the current level and the server's level cost
        // multiplier in ClientState.view.
        Ui.statRow(c, ix, y + 33, iw, c.tr(Lang.RUNES_NEEDED),
            Runes.format(Leveling.cost(d.level(), ClientState.view.levelCostMultiplier)), Theme.TEXT_DIM, Theme.TEXT);

        Kit.sectionLabel(c, c.tr(Lang.ATTRIBUTES), ix, y + 50, iw);
        // Both raw and effective attributes are passed so the list can show each.
        Kit.attributes(c, ix, y + 64, iw, d.attrs, d.effectiveAttrs(), false, mx, my);

        // ---- Column 2: base stats and attack power ---------------------------------
        x += colW + 8;
        Ui.panel(c, x, top, colW, panelH);
        ix = x + 8;
        Kit.sectionLabel(c, c.tr(Lang.BASE_STATS), ix, top + 6, iw);
        // derived returns the y below its rows, and the attack section is stacked from there.
        int sy = Kit.derived(c, ix, top + 20, iw, null, d.effectiveAttrs());
        Kit.sectionLabel(c, c.tr(Lang.ATTACK_POWER), ix, sy + 4, iw);
        // Slot index -1 is used for the icon, the stack given to attackPower and the hover
        // tooltip, so all three refer to one item.
        c.slot(-1, ix, sy + 17);
        int ay = Kit.attackPower(c, ix + 20, sy + 17, iw - 20, host.slot(-1), null, d.effectiveAttrs());
        if (Ui.hit(mx, my, ix, sy + 17, 16, 16)) c.slotTooltip(-1, mx, my);

        if (d.lost != null) {
            // Lost runes sit below the taller of the attack rows and the slot icon (sy+36).
            c.text("§a◆ §7" + c.tr(Lang.LOST_RUNES), ix, Math.max(ay, sy + 36) + 4, Theme.TEXT_DIM, false);
            c.text(Runes.format(d.lost.amount), ix + 8, Math.max(ay, sy + 36) + 14, 0xFF8FD1A0, false);
        }

        // ---- Column 3: tallies, shard and the felled -------------------------------
        x += colW + 8;
        Ui.panel(c, x, top, colW, panelH);
        ix = x + 8;
        Ui.statRow(c, ix, top + 8, iw, c.tr(Lang.KILLS), Runes.format(d.kills), Theme.TEXT_DIM, Theme.TEXT);
        Ui.statRow(c, ix, top + 19, iw, c.tr(Lang.CHAMPIONS), Runes.format(d.champions), Theme.TEXT_DIM, Theme.TEXT);
        Ui.statRow(c, ix, top + 30, iw, c.tr(Lang.DEATHS), Runes.format(d.deaths), Theme.TEXT_DIM, Theme.TEXT);

        MaterialSpec shard = d.equippedShard.isEmpty() ? null : Materials.get(d.equippedShard);
        Kit.sectionLabel(c, c.tr(Lang.EQUIPPED_SHARD), ix, top + 46, iw);
        if (shard != null) {
            c.item(Rb.id(shard.id()), ix, top + 59);
            int ly = top + 60;
            // Only the first lore line is shown, wrapped beside the 20-px icon at 10 px per line.
            for (String line : Ui.wrap(c, c.tr(shard.langKey() + ".lore0"), iw - 20)) {
                c.text(line, ix + 20, ly, Theme.TEXT_DIM, false);
                ly += 10;
            }
        } else c.text(c.tr(Lang.NONE), ix, top + 60, Theme.TEXT_FAINT, false);

        Kit.sectionLabel(c, c.tr(Lang.FELLED), ix, top + 86, iw);
        int fy = top + 100;
        for (BossSpec boss : Bosses.all()) {
            // Listing stops once a row would pass 10 px above the panel bottom, so later bosses
            // are not drawn.
            if (fy > top + panelH - 10) break;
            boolean felled = d.hasFelled(boss.id());
            // Felled bosses show their colour and name; the rest stay dark and unnamed.
            Ui.diamond(c, ix + 3, fy + 3, 2, felled ? Theme.opaque(boss.color()) : 0xFF3A352C);
            String name = felled ? c.tr(boss.nameKey()) : "§8???";
            // Only the first wrapped line is drawn, cutting long names to the column width.
            c.text(Ui.wrap(c, name, iw - 10).get(0), ix + 10, fy, felled ? Theme.TEXT : Theme.TEXT_FAINT, false);
            fy += 10;
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Clicks reach only the hotspots registered during the most recent render.
        return clickHotspot(mx, my, button);
    }

    @Override
    public String titleKey() {
        return Lang.CHARACTER;
    }
}
