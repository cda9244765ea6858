// Stand-in for Minecraft (not served here): which tooltip parts are hidden.
package net.minecraft.world.item.component;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;

public record TooltipDisplay(boolean hideTooltip, Set<DataComponentType<?>> hiddenComponents) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, Set.of());

    public TooltipDisplay withHidden(DataComponentType<?> type, boolean hidden) {
        Set<DataComponentType<?>> set = new HashSet<>(hiddenComponents);
        if (hidden) set.add(type);
        else set.remove(type);
        // Set.copyOf does not keep insertion order, unlike Minecraft, which keeps the hidden
        // components in a sequenced set.
        return new TooltipDisplay(hideTooltip, Set.copyOf(set));
    }

    public boolean shows(DataComponentType<?> type) { return !hideTooltip && !hiddenComponents.contains(type); }
}
