/*
 * Defines the message ids and wire layouts, where each message is a Buf whose first varint is its
 * id. Ids 1 to 8 carry state and display messages, and most of them have readers here. Ids 64 to
 * 69 carry player requests such as choosing an origin, leveling up or shrine actions. Each reader
 * expects the id to be consumed already and reads fields in exactly the order the writer wrote
 * them. Enums travel as ordinals, so reordering their constants changes the meaning of values
 * already being sent.
 */
package io.meltevel.runeborn.core.net;

import io.meltevel.runeborn.core.config.ServerConfig;
import io.meltevel.runeborn.core.player.PlayerData;
import io.meltevel.runeborn.core.shrine.ShrineRecord;
import io.meltevel.runeborn.core.stat.Attr;
import io.meltevel.runeborn.core.weapon.StatusType;

import java.util.ArrayList;
import java.util.List;

public final class Packets {
    public static final int SYNC = 1;
    public static final int VITALS = 2;
    public static final int BANNER = 3;
    public static final int TARGET = 4;
    public static final int BOSSES = 5;
    public static final int OPEN = 6;
    public static final int RUNE_GAIN = 7;
    public static final int FX = 8;

    public static final int CHOOSE_ORIGIN = 64;
    public static final int LEVEL_UP = 65;
    public static final int SHRINE = 66;
    public static final int DODGE = 67;
    public static final int OPEN_CHARACTER = 68;
    public static final int USE_ART = 69;

    /**
     * Upper bound on the shrine and string list lengths that readSync accepts.
     */
    public static final int MAX_LIST = 512;

    /**
     * Sent by ordinal; readBanner maps an unknown index to LEVEL_UP.
     */
    public enum Banner {
        SHRINE_KINDLED, YOU_DIED, SOVEREIGN_FELLED, RUNES_RECOVERED,
        BOSS_APPEARS, RISE, CHAMPION_SLAIN, LEVEL_UP, CROWN_SHARD
    }

    /**
     * Sent by ordinal; readOpen maps an unknown index to CHARACTER.
     */
    public enum Screen {
        SHRINE, ORIGIN, CHARACTER
    }

    /**
     * The ordinal selects the action in a SHRINE message; only REBIRTH appends an attribute array.
     */
    public enum ShrineAction {
        REST, TRAVEL, UPGRADE, INFUSE, BUY, EXCHANGE, EQUIP_SHARD, FLASK_SPLIT, REBIRTH
    }

    public enum Fx {
        SHAKE, FLASH_RED, FLASH_GOLD, DODGE
    }

    /**
     * Field order must match readSync exactly. A null origin or equippedShard goes out as an empty
     * string through Buf.str.
     */
    public static byte[] sync(PlayerData d, ServerConfig cfg, boolean levelingEnabled, int rpgLevels) {
        Buf b = Buf.writer().varInt(SYNC);
        b.str(d.origin).ints(d.attrs);
        b.varLong(d.runes).varLong(d.runesEarned);
        b.varInt(d.flaskCharges).varInt(d.flaskEmberShare).varInt(d.flaskPotency)
                .varInt(d.emberLeft).varInt(d.azureLeft);
        // The presence flag lets the reader skip the five lost-runes fields when there is no lost
        // record.
        b.bool(d.lost != null);
        if (d.lost != null) {
            b.varLong(d.lost.amount).str(d.lost.dimension)
                    .f64(d.lost.x).f64(d.lost.y).f64(d.lost.z);
        }
        b.varInt(d.shrines.size());
        for (ShrineRecord s : d.shrines) {
            writeShrine(b, s);
        }
        b.bool(d.rested != null);
        if (d.rested != null) {
            writeShrine(b, d.rested);
        }
        writeStrings(b, d.shards);
        b.str(d.equippedShard);
        writeStrings(b, d.felled);
        b.varInt(d.kills).varInt(d.deaths).varInt(d.champions);
        b.f64(cfg.levelCostMultiplier).f64(cfg.smithingCostMultiplier).f64(cfg.merchantPriceMultiplier);
        b.bool(cfg.staminaEnabled).bool(cfg.shrineFastTravel).bool(cfg.requireClassSelection);
        b.bool(levelingEnabled).varInt(rpgLevels);
        return b.bytes();
    }

    /**
     * readSync sets every field from the buffer, so these initial values show only in a SyncView
     * built directly.
     */
    public static final class SyncView {
        public final PlayerData data = new PlayerData();
        public double levelCostMultiplier = 1.0;
        public double smithingCostMultiplier = 1.0;
        public double merchantPriceMultiplier = 1.0;
        public boolean staminaEnabled = true;
        public boolean fastTravel = true;
        public boolean requireClass = true;
        public boolean levelingEnabled = true;
        public int rpgLevels;
    }

    /**
     * Assumes the SYNC id was already read. More than Attr.COUNT attributes, or more than MAX_LIST
     * shrines or strings, throws. sanitize runs last, on the rebuilt PlayerData.
     */
    public static SyncView readSync(Buf b) {
        SyncView v = new SyncView();
        PlayerData d = v.data;
        d.origin = b.readStr();
        d.attrs = b.readInts(Attr.COUNT);
        d.runes = b.readVarLong();
        d.runesEarned = b.readVarLong();
        d.flaskCharges = b.readVarInt();
        d.flaskEmberShare = b.readVarInt();
        d.flaskPotency = b.readVarInt();
        d.emberLeft = b.readVarInt();
        d.azureLeft = b.readVarInt();
        if (b.readBool()) {
            // Java evaluates constructor arguments left to right, so amount, dimension and x, y, z
            // are read in the order sync wrote them.
            d.lost = new PlayerData.LostRunes(b.readVarLong(), b.readStr(),
                    b.readF64(), b.readF64(), b.readF64());
        }
        int n = b.readVarInt();
        if (n > MAX_LIST) {
            throw new IllegalStateException("Too many shrines");
        }
        for (int i = 0; i < n; i++) {
            d.shrines.add(readShrine(b));
        }
        if (b.readBool()) {
            d.rested = readShrine(b);
        }
        d.shards = readStrings(b);
        d.equippedShard = b.readStr();
        d.felled = readStrings(b);
        d.kills = b.readVarInt();
        d.deaths = b.readVarInt();
        d.champions = b.readVarInt();
        v.levelCostMultiplier = b.readF64();
        v.smithingCostMultiplier = b.readF64();
        v.merchantPriceMultiplier = b.readF64();
        v.staminaEnabled = b.readBool();
        v.fastTravel = b.readBool();
        v.requireClass = b.readBool();
        v.levelingEnabled = b.readBool();
        v.rpgLevels = b.readVarInt();
        d.sanitize();
        return v;
    }

    public static byte[] vitals(double fp, double stamina, long runes, int emberLeft, int azureLeft) {
        // The doubles are narrowed to float for the wire.
        return Buf.writer().varInt(VITALS).f32((float) fp).f32((float) stamina)
                .varLong(runes).varInt(emberLeft).varInt(azureLeft).bytes();
    }

    public record Vitals(float fp, float stamina, long runes, int emberLeft, int azureLeft) {}

    public static Vitals readVitals(Buf b) {
        return new Vitals(b.readF32(), b.readF32(), b.readVarLong(),
                b.readVarInt(), b.readVarInt());
    }

    public static byte[] banner(Banner kind, String title, String subtitle) {
        return Buf.writer().varInt(BANNER).varInt(kind.ordinal())
                .str(title).str(subtitle).bytes();
    }

    public record BannerMsg(Banner kind, String title, String subtitle) {}

    public static BannerMsg readBanner(Buf b) {
        int kindId = b.readVarInt();
        // An out-of-range kind decodes as LEVEL_UP instead of throwing.
        Banner kind = kindId >= 0 && kindId < Banner.values().length
                ? Banner.values()[kindId] : Banner.LEVEL_UP;
        return new BannerMsg(kind, b.readStr(), b.readStr());
    }

    public record Target(int entityId, String name, int level, float health, float maxHealth,
                         float lastDamage, boolean elite, int color, float[] status) {}

    public static byte[] target(Target t) {
        Buf b = Buf.writer().varInt(TARGET).varInt(t.entityId).str(t.name).varInt(t.level)
                .f32(t.health).f32(t.maxHealth).f32(t.lastDamage).bool(t.elite).varInt(t.color);
        // No count is sent: exactly StatusType.ALL.length floats are written. A shorter status
        // array throws ArrayIndexOutOfBoundsException, and any extra entries are dropped.
        int count = StatusType.ALL.length;
        for (int i = 0; i < count; i++) {
            b.f32(t.status[i]);
        }
        return b.bytes();
    }

    public static Target readTarget(Buf b) {
        int id = b.readVarInt();
        String name = b.readStr();
        int level = b.readVarInt();
        float hp = b.readF32();
        float max = b.readF32();
        float dmg = b.readF32();
        boolean elite = b.readBool();
        int color = b.readVarInt();
        // Relies on both sides having the same StatusType.ALL length.
        float[] status = new float[StatusType.ALL.length];
        for (int i = 0; i < status.length; i++) {
            status[i] = b.readF32();
        }
        return new Target(id, name, level, hp, max, dmg, elite, color, status);
    }

    public record BossBar(int entityId, String name, float health, float maxHealth,
                          int color, int phase) {}

    public static byte[] bosses(List<BossBar> bars) {
        Buf b = Buf.writer().varInt(BOSSES).varInt(bars.size());
        for (BossBar bar : bars) {
            b.varInt(bar.entityId).str(bar.name).f32(bar.health).f32(bar.maxHealth)
                    .varInt(bar.color).varInt(bar.phase);
        }
        return b.bytes();
    }

    public static List<BossBar> readBosses(Buf b) {
        int n = b.readVarInt();
        // More than 16 bars is rejected before the list is allocated.
        if (n > 16) {
            throw new IllegalStateException("Too many boss bars");
        }
        List<BossBar> bars = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            bars.add(new BossBar(b.readVarInt(), b.readStr(), b.readF32(), b.readF32(),
                    b.readVarInt(), b.readVarInt()));
        }
        return bars;
    }

    public record Open(Screen screen, String shrineName, String dimension, int x, int y, int z) {}

    public static byte[] open(Screen screen, String shrineName, String dimension, int x, int y, int z) {
        return Buf.writer().varInt(OPEN).varInt(screen.ordinal()).str(shrineName)
                .str(dimension).varInt(x).varInt(y).varInt(z).bytes();
    }

    public static Open readOpen(Buf b) {
        int screenId = b.readVarInt();
        Screen screen = screenId >= 0 && screenId < Screen.values().length
                ? Screen.values()[screenId] : Screen.CHARACTER;
        // Arguments are read left to right in the order open wrote them. A negative coordinate,
        // such as y below zero, round-trips but takes five bytes.
        return new Open(screen, b.readStr(), b.readStr(), b.readVarInt(), b.readVarInt(), b.readVarInt());
    }

    public static byte[] runeGain(long amount) {
        return Buf.writer().varInt(RUNE_GAIN).varLong(amount).bytes();
    }

    public static byte[] fx(Fx fx, float strength) {
        return Buf.writer().varInt(FX).varInt(fx.ordinal()).f32(strength).bytes();
    }

    public static byte[] chooseOrigin(String originId) {
        return Buf.writer().varInt(CHOOSE_ORIGIN).str(originId).bytes();
    }

    public static byte[] levelUp(int[] targetAttrs) {
        return Buf.writer().varInt(LEVEL_UP).ints(targetAttrs).bytes();
    }

    public static byte[] shrine(ShrineAction action, int first, int second, String text) {
        return Buf.writer().varInt(SHRINE).varInt(action.ordinal())
                .varInt(first).varInt(second).str(text).bytes();
    }

    public static byte[] rebirth(int[] attrs) {
        // Uses the SHRINE id with REBIRTH, writes zero for first and second and an empty string
        // for text, then appends the attribute array. A reader must take the extra ints only for
        // REBIRTH.
        return Buf.writer().varInt(SHRINE).varInt(ShrineAction.REBIRTH.ordinal())
                .varInt(0).varInt(0).str("").ints(attrs).bytes();
    }

    public static byte[] dodge(float dx, float dz) {
        return Buf.writer().varInt(DODGE).f32(dx).f32(dz).bytes();
    }

    public static byte[] openCharacter() {
        // Carries only its id.
        return Buf.writer().varInt(OPEN_CHARACTER).bytes();
    }

    public static byte[] useArt() {
        return Buf.writer().varInt(USE_ART).bytes();
    }

    private static void writeShrine(Buf b, ShrineRecord s) {
        // The layout read back by readShrine: name, dimension, x, y, z.
        b.str(s.name).str(s.dimension).varInt(s.x).varInt(s.y).varInt(s.z);
    }

    private static ShrineRecord readShrine(Buf b) {
        return new ShrineRecord(b.readStr(), b.readStr(), b.readVarInt(), b.readVarInt(), b.readVarInt());
    }

    private static void writeStrings(Buf b, List<String> list) {
        // Writes a count prefix, then each string; a null element goes out as an empty string.
        b.varInt(list.size());
        for (String s : list) {
            b.str(s);
        }
    }

    private static List<String> readStrings(Buf b) {
        int n = b.readVarInt();
        // Rejects an oversized count before allocating the list.
        if (n > MAX_LIST) {
            throw new IllegalStateException("List too long");
        }
        List<String> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(b.readStr());
        }
        return list;
    }

    private Packets() {}
}
