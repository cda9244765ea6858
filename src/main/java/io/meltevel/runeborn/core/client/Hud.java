/*
 * Draws the in-world HUD once per frame from the client state, the host and the player data, in a
 * fixed order: screen flash, stat bars, rune count, equipment, then boss bars, target bar and
 * banners stacked from a shared top edge. Static fields carry state between frames: a frame
 * counter for menu hiding, the last time for computing dt, and the right edge of the stat bars
 * that the boss-bar layout reads later in the same call. The chip values used for the trailing
 * bars live in ClientState and are updated here with each frame's dt. The two public banner
 * methods can also be drawn by other callers with their own elapsed time.
 */
package io.meltevel.runeborn.core.client;

import io.meltevel.runeborn.core.Rb;
import io.meltevel.runeborn.core.art.Art;
import io.meltevel.runeborn.core.config.ClientConfig;
import io.meltevel.runeborn.core.lang.Lang;
import io.meltevel.runeborn.core.mob.Runes;
import io.meltevel.runeborn.core.net.Packets;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.ui.Canvas;
import io.meltevel.runeborn.core.ui.Theme;
import io.meltevel.runeborn.core.ui.Ui;
import io.meltevel.runeborn.core.weapon.StatusType;
import io.meltevel.runeborn.core.weapon.WeaponSpec;

import java.util.Locale;

/** The in-world HUD: stat bars, rune count, equipment, boss and target bars, banners, death. */
public final class Hud {
    private Hud() { }

    /**
     * Counts render calls, including ones that end early, so hideForMenu can mark the current
     * frame.
     */
    private static long frame;
    /**
     * Starts well below zero so the menu check in render does not hide the first frames.
     */
    private static long menuFrame = -10;
    private static float lastTime;
    /** Right edge of the stat-bar column - the boss bars avoid it. */
    private static int barsRight;

    /** Hides the HUD while a menu screen is being drawn. */
    public static void hideForMenu() { menuFrame = frame; }

    public static void render(Canvas c, ClientHost host) {
        float now = c.time();
        // Elapsed time since the previous call, clamped to 0..5 so a long pause or a clock going
        // backwards cannot make chips jump or run in reverse.
        float dt = Math.max(0f, Math.min(5f, now - lastTime));
        lastTime = now;
        ClientConfig cfg = ClientConfig.INSTANCE;
        frame++;
        if (!cfg.hudEnabled || !ClientState.ready()) return;
        // hideForMenu sets menuFrame to the already incremented counter, so this call (frame one
        // higher) still sees menuFrame >= frame - 1 and returns; one call later the HUD draws
        // again.
        if (menuFrame >= frame - 1) return;            // a screen was up last frame

        PlayerData d = ClientState.data();

        flash(c, now);

        c.push();
        // Stat bars are shifted down by the companion panel's height so the two do not overlap.
        c.translate(cfg.hudOffsetX, cfg.hudOffsetY + CompanionHud.bottom());
        if (cfg.hudScale != 1.0f) c.scale(cfg.hudScale);
        bars(c, host, d, dt, cfg);
        c.pop();

        runes(c, host, d, now);
        if (cfg.showEquipment) equipment(c, host, d);

        // Boss bars stack below the vanilla boss bars, and move further down when
        // they would overlap the stat bars or the companion panel.
        int top = 6 + host.vanillaBossBars() * 19;
        // Same left edge that bosses() computes, so the overlap test matches what is drawn.
        int centredLeft = c.width() / 2 - bossWidth(c) / 2;
        // barsRight and the bars' 44 px are in the stat bars' own units, before offset and scale.
        if (centredLeft < cfg.hudOffsetX + barsRight * cfg.hudScale + 8)
            top = Math.max(top, cfg.hudOffsetY + Math.round(44 * cfg.hudScale) + CompanionHud.bottom());
        else if (centredLeft < CompanionHud.right() + 8) top = Math.max(top, CompanionHud.bottom() + 4);
        // bosses() returns the y just below the last boss bar, so the target bar is placed under
        // them.
        if (cfg.showBossBars) top = bosses(c, now, dt, top);
        if (cfg.showTargetBar) target(c, now, dt, top);
        if (cfg.showBanners) banner(c, now);
    }

    // ---- stat bars --------------------------------------------------------

    private static void bars(Canvas c, ClientHost host, PlayerData d, float dt, ClientConfig cfg) {
        // Treats a max below 1 as 1, so the ratio never divides by zero.
        float maxHp = Math.max(1, host.maxHealth());
        float hp = Ui.clamp01(host.health() / maxHp);
        float maxFp = (float) d.maxFocus();
        float fp = Ui.clamp01(ClientState.fp / Math.max(1, maxFp));
        float maxSt = (float) d.maxStamina();
        float st = Ui.clamp01(ClientState.stamina / Math.max(1, maxSt));

        // Chips update every frame even when a bar is hidden, so they stay in step with the real
        // values.
        ClientState.hpChip = chip(ClientState.hpChip, hp, dt);
        ClientState.fpChip = chip(ClientState.fpChip, fp, dt);
        ClientState.staminaChip = chip(ClientState.staminaChip, st, dt);

        int x = 10, y = 10;
        // Each bar's width grows with its maximum, up to a pixel ceiling.
        int wHp = Math.round(Math.min(170, 92 + (maxHp - 20) * 2f));
        // Focus width is 70 at a max of 80 and reaches the 190 ceiling at a max of 480.
        int wFp = Math.round(Math.min(190, 70 + (maxFp - 80) * 0.30f));
        // Stamina width is 70 at a max of 98 and reaches 170 at about 175; smaller maxima give
        // narrower bars, for example max HP 10 gives 72.
        int wSt = Math.round(Math.min(170, 70 + (maxSt - 98) * 1.3f));
        Ui.bar(c, x, y, wHp, 6, hp, ClientState.hpChip, Theme.HP, Theme.HP_LIGHT);
        // Widest of the three bars plus a 4 px gap; the number and armor text below can push it
        // further right.
        barsRight = x + Math.max(wHp, Math.max(wFp, wSt)) + 4;

        int ax = x + wHp + 5;
        if (cfg.showBarNumbers) {
            String num = hpText(host, maxHp);
            c.text(num, ax, y - 1, Theme.TEXT, true);
            ax += c.textWidth(num) + 6;
            barsRight = Math.max(barsRight, ax);
        }
        int armor = host.armor();
        if (armor > 0) {
            // The glyph is 7 px wide, so the armor number starts 9 px to its right.
            shield(c, ax, y - 1);
            c.text(String.valueOf(armor), ax + 9, y - 1, Theme.TEXT_DIM, true);
            barsRight = Math.max(barsRight, ax + 9 + c.textWidth(String.valueOf(armor)));
        }

        // Absorption hearts ride as a gold over-fill.
        if (host.absorption() > 0) {
            float abs = Ui.clamp01(host.absorption() / maxHp);
            // A 2 px strip along the top of the HP bar; absorption equal to max health or more
            // fills the whole width.
            c.fill(x, y, x + Math.round(wHp * abs), y + 2, Theme.BAR_CHIP);
        }

        Ui.bar(c, x, y + 10, wFp, 4, fp, ClientState.fpChip, Theme.FP, Theme.FP_LIGHT);
        if (ClientState.view.staminaEnabled) {
            // Below a fifth the bar pulses as a low-stamina cue.
            boolean low = st < 0.2f;
            // The mix weight swings between 0 and 1 with the sine of the time, so the colour
            // pulses between the stamina colour and the fixed tint.
            int sc = low ? Theme.mix(Theme.STAMINA, 0xFFB8A23A, 0.5f + 0.5f * (float) Math.sin(c.time() * 0.6f))
                    : Theme.STAMINA;
            Ui.bar(c, x, y + 18, wSt, 4, st, ClientState.staminaChip, sc, Theme.STAMINA_LIGHT);
        }

        if (cfg.showBarNumbers) {
            String fpNum = Math.round(ClientState.fp) + " / " + Math.round(maxFp);
            // Drawn 2 px above the focus bar so the text sits beside it.
            c.text(fpNum, x + wFp + 5, y + 8, Theme.BLUE, true);
            barsRight = Math.max(barsRight, x + wFp + 5 + c.textWidth(fpNum));
        }
    }

    /** Health is shown ×10. */
    private static String hpText(ClientHost host, float maxHp) {
        // Both values are rounded after scaling, so each shows as a whole number.
        return Math.round(host.health() * Rb.DISPLAY_SCALE) + " / "
                + Math.round(maxHp * Rb.DISPLAY_SCALE);
    }

    /** A tiny shield glyph - armor in the same language as the bars. */
    private static void shield(Canvas c, int x, int y) {
        // Draws a 7 by 8 px shield: a one-pixel outline around a filled body, then rows that
        // narrow to a point at the bottom.
        int edge = Theme.TEXT_DIM, fill = 0xFF4E4A44;
        c.fill(x, y, x + 7, y + 1, edge);
        c.fill(x, y + 1, x + 1, y + 5, edge);
        c.fill(x + 6, y + 1, x + 7, y + 5, edge);
        c.fill(x + 1, y + 1, x + 6, y + 5, fill);
        c.fill(x + 1, y + 5, x + 6, y + 6, edge);
        c.fill(x + 2, y + 6, x + 5, y + 7, edge);
        c.fill(x + 3, y + 7, x + 4, y + 8, edge);
    }

    /** The chip jumps up with the real value and falls toward it at a fixed rate. */
    private static float chip(float chip, float value, float dt) {
        // A rise (healing, refill) moves the chip straight up; only a drop leaves the chip behind.
        if (value >= chip) return value;
        // Falls 0.012 per time unit; for example from 0.8 toward 0.5 at dt 1 it becomes 0.788 and
        // reaches 0.5 after 25 units, never going below the value.
        return Math.max(value, chip - 0.0120f * dt);
    }

    // ---- rune count -------------------------------------------------------

    private static void runes(Canvas c, ClientHost host, PlayerData d, float now) {
        String amount = Runes.format(Math.round(ClientState.shownRunes));
        // 26 px of padding holds the rune glyph and margins around the text.
        int w = c.textWidth(amount) + 26;
        int x = c.width() - w - 8;
        int y = c.height() - 24;
        Ui.softPanel(c, x, y, w, 16);
        Ui.runeGlyph(c, x + 9, y + 8);
        c.text(amount, x + 18, y + 4, Theme.GOLD_BRIGHT, true);

        float since = now - ClientState.gainTime;
        // The gain is shown for 60 time units after it arrives.
        if (ClientState.pendingGain > 0 && since < 60) {
            // Fully opaque for 40 units, then fades linearly to zero; at 50 units alpha is 0.5.
            float a = since < 40 ? 1 : 1 - (since - 40) / 20f;
            String gain = "+" + Runes.format(ClientState.pendingGain);
            // The label rises 0.4 px per unit for the first 10 units, 4 px in total, then holds.
            int gy = y - 12 - Math.round(Math.min(since, 10) * 0.4f);
            Ui.right(c, gain, x + w - 4, gy, Theme.alpha(Theme.GOLD, a), true);
        }

        // Lost runes show only in the same dimension as the player, with a horizontal distance
        // from x and z that ignores height.
        if (d.lost != null && d.lost.dimension.equals(host.dimension())) {
            double dx = d.lost.x - host.x(), dz = d.lost.z - host.z();
            int dist = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
            String lost = "◆ " + Runes.compact(d.lost.amount) + " · " + dist + "m";
            Ui.right(c, lost, c.width() - 10, y - 26, 0xFF8FD1A0, true);
        }
    }

    // ---- equipment --------------------------------------------------------

    private static void equipment(Canvas c, ClientHost host, PlayerData d) {
        // Flask counts sit to the left of the hotbar.
        int hotbarLeft = c.width() / 2 - 91;
        // The vanilla hotbar is 182 px wide and centred, so its left edge is half the width minus
        // 91; the 64 px panel sits further left, and on a screen narrow enough that x falls below
        // 4 nothing here is drawn.
        int x = hotbarLeft - 29 - 70;
        int y = c.height() - 22;
        if (x < 4) return;
        Ui.softPanel(c, x, y, 64, 20);
        c.item(Rb.id("ember_flask"), x + 2, y + 2);
        c.text(String.valueOf(ClientState.emberLeft), x + 19, y + 11,
                ClientState.emberLeft > 0 ? Theme.TEXT : Theme.BAD, true);
        c.item(Rb.id("azure_flask"), x + 32, y + 2);
        c.text(String.valueOf(ClientState.azureLeft), x + 49, y + 11,
                ClientState.azureLeft > 0 ? Theme.TEXT : Theme.BAD, true);

        // The item the host returns for slot -1 supplies the weapon whose art is labelled.
        ItemView held = host.slot(-1);
        WeaponSpec spec = held.weapon();
        if (spec != null) {
            // Name the art the player is actually about to trigger, with its FP cost.
            String label; int cost;
            // A spellcast art with a spell attached shows the spell's name and cost; any other art
            // shows its own.
            if (spec.art == Art.SPELLCAST && spec.spell != null) {
                label = c.tr(spec.spell.langKey()); cost = spec.spell.fp;
            } else {
                label = c.tr(spec.art.langKey()); cost = spec.art.fp;
            }
            boolean affordable = ClientState.fp >= cost;
            String line = label + " §7" + cost + " " + c.tr(Lang.FOCUS);
            int lw = c.textWidth(line);
            // The line is right-aligned to the panel's right edge and kept at least 4 px from the
            // screen's left.
            int lx = x + 64 - lw;
            if (lx < 4) lx = 4;
            c.text(line, lx, y - 11, affordable ? Theme.GOLD : Theme.TEXT_FAINT, true);
        }
    }

    // ---- boss bars --------------------------------------------------------

    private static int bosses(Canvas c, float now, float dt, int top) {
        // Boss bars vanish once 40 time units pass without a fresh boss update.
        if (ClientState.bosses.isEmpty() || now - ClientState.bossesTime > 40) return top;
        int w = bossWidth(c);
        int x = c.width() / 2 - w / 2;
        int y = top + 10;
        for (var bar : ClientState.bosses) {
            float ratio = bar.maxHealth() <= 0 ? 0 : Ui.clamp01(bar.health() / bar.maxHealth());
            // A boss seen for the first time starts with its chip equal to its current ratio, so
            // no trail appears.
            float chip = ClientState.bossChips.getOrDefault(bar.entityId(), ratio);
            // Bosses chip slower than the HUD bars.
            chip = chip(chip, ratio, dt * 0.6f);
            ClientState.bossChips.put(bar.entityId(), chip);

            c.title(bar.name(), x, y - 10, Theme.TEXT, 1.0f);
            if (bar.phase() > 1) Ui.right(c, "§c✦", x + w, y - 10, Theme.BAD, true);
            Ui.bar(c, x, y, w, 5, ratio, chip, Theme.HP, Theme.HP_LIGHT);
            // Each boss takes 26 px; with top 6 and one boss the bar is at 16 and the method
            // returns 38.
            y += 26;
        }
        return y - 4;
    }

    private static int bossWidth(Canvas c) {
        // Half the screen width capped at 340; at 500 px wide this gives 250.
        return Math.min(340, Math.round(c.width() * 0.5f));
    }

    /** What you're hitting. A lock-on-style read of HP, elites, and the
     *  damage you dealt just now. Suppressed while a boss bar is up - the
     *  boss IS the target and the two would say the same thing twice. */
    private static void target(Canvas c, float now, float dt, int top) {
        var t = ClientState.target;
        if (t == null) return;
        // Only bosses updated within the last 40 units count; older boss lists do not hide the
        // target.
        if (now - ClientState.bossesTime < 40)
            for (var b : ClientState.bosses) if (b.entityId() == t.entityId()) return; // boss HUD has it

        float since = now - ClientState.targetTime;
        if (since > 90) return;
        // Opaque for 70 units, then fades to zero by 90; at 80 units alpha is 0.5.
        float a = since < 70 ? 1f : 1 - (since - 70) / 20f;
        float ratio = t.maxHealth() <= 0 ? 0 : Ui.clamp01(t.health() / t.maxHealth());
        ClientState.targetChip = chip(ClientState.targetChip, ratio, dt);

        int w = 150, x = c.width() / 2 - w / 2, y = top + 12;
        String name = (t.elite() ? "§6" : "") + t.name();
        String lvl = "Lv " + t.level();
        c.text(name, x, y - 10, Theme.alpha(t.elite() ? Theme.GOLD : Theme.TEXT, a), true);
        Ui.right(c, lvl, x + w, y - 10, Theme.alpha(Theme.TEXT_DIM, a), true);
        Ui.bar(c, x, y, w, 3, ratio, ClientState.targetChip, Theme.HP, Theme.HP_LIGHT);

        // The last hit's damage shows beside the bar for a moment.
        if (t.lastDamage() > 0 && since < 40) {
            String dmg = String.valueOf(Math.round(t.lastDamage() * Rb.DISPLAY_SCALE));
            // Damage uses the same display scale as the health numbers.
            c.text(dmg, x + w + 6, y - 3, Theme.alpha(Theme.GOLD_BRIGHT, a), true);
        }

        // One thin line per status building up on the target.
        int sy = y + 5;
        for (var s : StatusType.ALL) {
            float v = t.status()[s.ordinal()];
            if (v > 0.01f) {
                c.fill(x, sy, x + Math.round(w * Ui.clamp01(v)), sy + 1, Theme.alpha(Theme.opaque(s.color), a));
                sy += 2;
            }
        }
    }

    // ---- banners ----------------------------------------------------------

    private static void banner(Canvas c, float now) {
        var b = ClientState.banner;
        if (b == null || b.kind() == Packets.Banner.YOU_DIED) return;
        // Elapsed time since the banner arrived; it is passed to drawBanner with the total
        // duration.
        float t = now - ClientState.bannerTime;
        float total = b.kind() == Packets.Banner.YOU_DIED ? 110 : 80;
        if (t > total) return;
        drawBanner(c, b, t, total);
    }

    /** A dark band across the screen with the banner title, fading in and out. */
    public static void drawBanner(Canvas c, Packets.BannerMsg b, float t, float total) {
        // Eases in over the first 10 units and out over the last 20, fully opaque between; with a
        // total of 80 the fade starts at 60.
        float a = t < 10 ? Ui.ease(t / 10f) : t > total - 20 ? Ui.ease((total - t) / 20f) : 1f;
        boolean death = b.kind() == Packets.Banner.YOU_DIED;
        boolean small = b.kind() == Packets.Banner.RUNES_RECOVERED
                || b.kind() == Packets.Banner.LEVEL_UP
                || b.kind() == Packets.Banner.CHAMPION_SLAIN;

        // The death banner sits slightly lower, at 40 percent of the height instead of 36.
        int cy = Math.round(c.height() * (death ? 0.40f : 0.36f));
        int band = small ? 30 : 46;
        // Both gradients meet at the centre at full darkness and fade to transparent at the screen
        // edges.
        int edge = 0x00000000, mid = Theme.alpha(0xD0000000, a);
        Ui.hgradient(c, 0, cy - band / 2, c.width() / 2, cy + band / 2, edge, mid);
        Ui.hgradient(c, c.width() / 2, cy - band / 2, c.width(), cy + band / 2, mid, edge);

        int color = death ? 0xFFB8261E
                : b.kind() == Packets.Banner.RUNES_RECOVERED ? 0xFF9FD8A8
                : b.kind() == Packets.Banner.BOSS_APPEARS ? Theme.BAD
                : Theme.GOLD_BRIGHT;
        // The title grows by up to 6 percent over the banner's life.
        float zoom = 1f + 0.06f * Ui.clamp01(t / total);
        float scale = (small ? 1.7f : death ? 3.4f : 2.8f) * zoom;
        String title = b.title().toUpperCase(Locale.ROOT);
        // Title height at this scale, based on a 9 px line, used to centre it on the band.
        float th = 9f * scale;
        // The title is raised 4 px when a subtitle is present to leave room below it.
        Ui.titleCentered(c, title, c.width() / 2, cy - th / 2 - (b.subtitle().isEmpty() ? 0 : 4),
                Theme.alpha(color, a), scale);
        if (!b.subtitle().isEmpty())
            Ui.centered(c, b.subtitle(), c.width() / 2, Math.round(cy + th / 2 - 2),
                    Theme.alpha(Theme.TEXT, a * 0.9f), true);
        if (!small) {
            int rw = Math.min(320, c.width() / 2);
            Ui.rule(c, c.width() / 2 - rw / 2, cy + band / 2 - 3, rw, Theme.alpha(color, a * 0.6f));
        }
    }

    /**
     * Fades in over 14 units and then stays; a solid 300 px block behind the centre keeps the
     * title readable over the gradient.
     */
    public static void drawDeathBanner(Canvas c, float t) {
        float a = Ui.ease(Math.min(1f, t / 14f));
        int cy = 66, band = 34;
        Ui.hgradient(c, 0, cy - band / 2, c.width() / 2, cy + band / 2, 0x00000000, Theme.alpha(0xF2000000, a));
        Ui.hgradient(c, c.width() / 2, cy - band / 2, c.width(), cy + band / 2, Theme.alpha(0xF2000000, a), 0x00000000);
        c.fill(c.width() / 2 - 150, cy - band / 2, c.width() / 2 + 150, cy + band / 2, Theme.alpha(0xF2000000, a));
        // Grows by up to 4 percent over the first 80 units, then stays at that size.
        float scale = 3.2f * (1 + 0.04f * Ui.clamp01(t / 80f));
        Ui.titleCentered(c, "YOU DIED", c.width() / 2, cy - 9 * scale / 2 + 1, Theme.alpha(0xFFB8261E, a), scale);
    }

    // ---- transient screen effects -----------------------------------------

    private static void flash(Canvas c, float now) {
        float t = now - ClientState.flashTime;
        // Shows only during the 12 units after flashTime; a flashTime in the future draws nothing.
        if (t < 0 || t > 12) return;
        // Starts at 35 percent opacity and drops linearly to zero at 12 units.
        float a = 0.35f * (1 - t / 12f);
        // Forcing the top byte on treats flashColor as RGB, so only the computed alpha sets how
        // visible the flash is.
        c.fill(0, 0, c.width(), c.height(), Theme.alpha(0xFF000000 | ClientState.flashColor, a));
    }
}
