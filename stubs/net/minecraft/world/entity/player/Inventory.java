// Stand-in for Minecraft (not served here): a player's 36 slots, 4 armour slots and off hand, with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 41;
    private final ItemStack[] items = new ItemStack[SIZE];
    private int selected;

    public Inventory() {
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public void clearContent() { java.util.Arrays.fill(items, ItemStack.EMPTY); }

    public int getContainerSize() { return SIZE; }
    public ItemStack getItem(int slot) { return slot >= 0 && slot < SIZE ? items[slot] : ItemStack.EMPTY; }
    public void setItem(int slot, ItemStack stack) { items[slot] = Objects.requireNonNull(stack); }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return items[selected]; }

    /** Tops up matching stacks, then fills empty slots; what fits is taken out of {@code stack}. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Only slots 0 to 35 are topped up, in order; Minecraft tries the selected slot, then the
        // off hand, slot 40, before the rest.
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack s = items[i];
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                if (move > 0) {
                    s.grow(move);
                    stack.shrink(move);
                }
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int move = Math.min(stack.getCount(), stack.getMaxStackSize());
                items[i] = stack.copyWithCount(move);
                stack.shrink(move);
            }
        }
        return stack.isEmpty();
    }

    public void replaceWith(Inventory other) {
        System.arraycopy(other.items, 0, items, 0, SIZE);
        selected = other.selected;
    }
}
