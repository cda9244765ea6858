// Stand-in for Minecraft (not served here): the game rules the mod and the stand-in read.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public record Key<T>(String id, T defaultValue) {
    }

    public static final Key<Boolean> PVP = new Key<>("pvp", true);
    public static final Key<Boolean> ADVANCE_TIME = new Key<>("advance_time", true);

    private final Map<Key<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) { return (T) values.getOrDefault(key, key.defaultValue()); }

    public <T> void set(Key<T> key, T value) { values.put(key, value); }
}
