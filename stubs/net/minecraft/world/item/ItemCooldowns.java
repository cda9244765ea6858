// Stand-in for Minecraft (not served here): per-item cooldowns, counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> until = new HashMap<>();
    private int tick;

    public void addCooldown(ItemStack stack, int ticks) { until.put(stack.getItem(), tick + ticks); }

    public void tick() { tick++; }
}
