// Stand-in for Minecraft (not served here): a key binding, pressed by the stand-in game's "key" verb, or by its code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Every key mapping the game knows, by name. */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final Category category;
    private final int key;
    private int clicks;

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.category = category;
        this.key = key;
    }

    public String getName() { return name; }
    public Category getCategory() { return category; }

    public void click() { clicks++; }

    /** A key pressed in the world clicks every mapping bound to its code. */
    public static void click(int key) {
        for (KeyMapping k : ALL.values()) if (k.key == key) k.click();
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
