/*
 * One item class is shared by every weapon, with its stats taken from a WeaponSpec. The
 * constructor bakes attack damage, attack speed and optional reach into main-hand attribute
 * modifiers and hides vanilla's attribute lines. A main-hand right-click triggers Arts.use on the
 * server. Name and tooltip are built by Tooltips from the spec plus the stack's upgrade and
 * affinity read through Stacks; before ClientBridge is ready, the name falls back to the plain
 * translation and the tooltip adds no lines.
 */
package io.meltevel.runeborn.content;

import io.meltevel.runeborn.compat.Compat;
import io.meltevel.runeborn.core.client.Tooltips;
import io.meltevel.runeborn.core.weapon.Rarity;
import io.meltevel.runeborn.core.weapon.WeaponSpec;
import io.meltevel.runeborn.mc.Arts;
import io.meltevel.runeborn.mc.Stacks;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.level.Level;

/**
 * One class for all weapons - variance is data, never code.
 */
public class WeaponItem extends Item {

    public final WeaponSpec spec;

    public WeaponItem(WeaponSpec spec, Properties props) {
        // Weapons are single-item stacks with enchantability 15, and the Weapon component is given
        // 0 as its per-attack item damage.
        super(props.stacksTo(1)
                .attributes(modifiers(spec))
                .enchantable(15)
                .component(DataComponents.WEAPON, new Weapon(0))
                // Attribute lines are hidden; the custom tooltip shows the stats instead.
                .component(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT
                        .withHidden(DataComponents.ATTRIBUTE_MODIFIERS, true)));
        this.spec = spec;
    }

    /**
     * A player's base attack damage is 1 and base attack speed is 4, so subtracting those makes
     * the held totals equal the spec. For example, baseAttack 7 gives +6, for a total of 7, and
     * speed 1.6 gives -2.4, for a total of 1.6. Using Item's BASE_ATTACK_DAMAGE_ID and
     * BASE_ATTACK_SPEED_ID keys gives these modifiers the same ids that vanilla weapons use.
     */
    static ItemAttributeModifiers modifiers(WeaponSpec spec) {
        ItemAttributeModifiers.Builder b = ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                                BASE_ATTACK_DAMAGE_ID, spec.baseAttack() - 1.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(
                                BASE_ATTACK_SPEED_ID, spec.cls.speed - 4.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND);
        // Reach is added only when it is nonzero. It adds to the interaction range directly, so a
        // negative value would shorten it.
        if (spec.cls.reach != 0) {
            b.add(Attributes.ENTITY_INTERACTION_RANGE,
                    new AttributeModifier(Compat.id("weapon_reach"), spec.cls.reach,
                            AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND);
        }
        return b.build();
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Off-hand use returns PASS, so only the main hand can trigger an art.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (player instanceof ServerPlayer sp) {
            // The server's Arts.use result picks SUCCESS or FAIL. The client always answers
            // SUCCESS.
            return Arts.use(sp, stack) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public Component getName(ItemStack stack) {
        // Without the client bridge, fall back to the plain translated name.
        String name = !ClientBridge.ready() ? null : Tooltips.weaponName(
                spec, Stacks.upgrade(stack), Stacks.affinity(stack), ClientBridge.translate);
        MutableComponent c = name != null ? Component.literal(name)
                : Component.translatable(getDescriptionId());
        // Both the composed name and the fallback are coloured by rarity.
        return c.withStyle(Style.EMPTY.withColor(spec.rarity.color));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
            Consumer<Component> lines, TooltipFlag flag) {
        if (!ClientBridge.ready()) return;
        // The local player's attribute values and the Shift state are sampled each time the
        // tooltip is built, so the lines follow changes without any caching here.
        int[] a = ClientBridge.attributes.get();
        for (String line : Tooltips.weapon(spec, Stacks.upgrade(stack), Stacks.affinity(stack),
                a, ClientBridge.shiftDown.getAsBoolean(), ClientBridge.translate)) {
            lines.accept(Component.literal(line));
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Legendary weapons always glint; for the rest, vanilla rules decide.
        return spec.rarity == Rarity.LEGENDARY || super.isFoil(stack);
    }
}
