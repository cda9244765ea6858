// Stand-in for Minecraft (not served here): per-item cooldowns, counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> until = new HashMap<>();
    private int tick;

    public void addCooldown(ItemStack stack, int ticks) { until.put(stack.getItem(), tick + ticks); }
    public boolean isOnCooldown(ItemStack stack) { return until.getOrDefault(stack.getItem(), 0) > tick; }

    public float getCooldownPercent(ItemStack stack, float partialTick) {
        Integer end = until.get(stack.getItem());
        return end == null || end <= tick ? 0 : Math.min(1, (end - tick) / 20f);
    }

    public void tick() { tick++; }
}
