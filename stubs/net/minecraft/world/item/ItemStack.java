// Stand-in for Minecraft (not served here): a stack of an item with its own data components over the item's defaults.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    /** Components set on this stack; a null value removes the item's default. */
    private final Map<DataComponentType<?>, Object> patch = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { setCount(count - n); }
    public boolean is(Item other) { return getItem() == other; }
    /**
     * Tags come only from the table in Items; Minecraft binds them from data packs.
     */
    public boolean is(TagKey<Item> tag) { return Items.tags(getItem()).contains(tag); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        if (isEmpty()) return null;
        return patch.containsKey(type) ? (T) patch.get(type) : item.defaultComponent(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        if (this != EMPTY) patch.put(type, value);
    }

    /**
     * Without the component this gives 64, whereas Minecraft falls back to 1.
     */
    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 64); }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, n);
        c.patch.putAll(patch);
        return c;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && Objects.equals(a.patch, b.patch);
    }

    /** How the arm swings with this item. */
    public enum SwingAnimation { WHACK, STAB, NONE }

    public SwingAnimation getAttackAnimation() {
        return is(net.minecraft.tags.ItemTags.SPEARS) ? SwingAnimation.STAB : SwingAnimation.WHACK;
    }

    /** The name, the item's own lines, its attribute lines unless hidden, then the loader's event. */
    public java.util.List<Component> getTooltipLines(Item.TooltipContext context, net.minecraft.world.entity.player.Player player,
            TooltipFlag flag) {
        java.util.List<Component> lines = new java.util.ArrayList<>();
        if (isEmpty()) return lines;
        lines.add(getHoverName());
        var display = getOrDefault(DataComponents.TOOLTIP_DISPLAY, net.minecraft.world.item.component.TooltipDisplay.DEFAULT);
        getItem().appendHoverText(this, context, display, lines::add, flag);
        var mods = getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY);
        if (display.shows(DataComponents.ATTRIBUTE_MODIFIERS) && !mods.modifiers().isEmpty()) {
            lines.add(Component.empty());
            lines.add(Component.literal("§7When in Main Hand:"));
            for (var e : mods.modifiers()) {
                // Base 1 or 4 is added to any modifier on these attributes; Minecraft adds the
                // player's base only to the base-id modifiers.
                double base = e.attribute() == net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE ? 1
                        : e.attribute() == net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_SPEED ? 4 : 0;
                String name = net.minecraft.locale.Language.getInstance().getOrDefault(e.attribute().value().getDescriptionId());
                lines.add(Component.literal(String.format(java.util.Locale.ROOT, "§2 %s %s", fmt(base + e.modifier().amount()), name)));
            }
        }
        standin.Loader.bridge().itemTooltip(this, context, flag, lines);
        return lines;
    }

    private static String fmt(double v) {
        // One decimal at most: 0.25 shows as 0.3, where Minecraft's format keeps two, 0.25.
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.ROOT, "%.1f", v);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
