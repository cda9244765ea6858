/*
 * Serves as the item for every material spec. On the server, right-click use is handed to ItemUse,
 * and the name colour, tooltip, glint and charge bar all come from the spec. Tooltip and bar data
 * come through ClientBridge hooks, so those stay empty until the client sets translate. Once
 * ready() is true, the bar code reads the charge suppliers without checking them for null.
 */
package io.meltevel.runeborn.content;

import io.meltevel.runeborn.core.client.Tooltips;
import io.meltevel.runeborn.core.item.MaterialSpec;
import io.meltevel.runeborn.core.weapon.Rarity;
import io.meltevel.runeborn.mc.ItemUse;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/** Materials; flasks show a charge bar read through {@link ClientBridge}. */
public class MaterialItem extends Item {
    public final MaterialSpec spec;

    public MaterialItem(MaterialSpec spec, Properties props) {
        // Stack size comes from the spec and is applied to the properties before they reach Item's
        // constructor.
        super(props.stacksTo(spec.stack()));
        this.spec = spec;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Non-usable materials return PASS, so the click goes on to normal handling.
        if (!spec.usable()) return InteractionResult.PASS;
        // Only the server runs the real effect, and its boolean result picks CONSUME or FAIL. The
        // client side always answers CONSUME without checking anything.
        if (player instanceof ServerPlayer sp) {
            return ItemUse.use(sp, stack) ? InteractionResult.CONSUME : InteractionResult.FAIL;
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId())
                .withStyle(Style.EMPTY.withColor(spec.rarity().color));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
            Consumer<Component> lines, TooltipFlag flag) {
        if (!ClientBridge.ready()) return;
        for (String line : Tooltips.material(spec, ClientBridge.translate)) {
            lines.accept(Component.literal(line));
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Legendary materials always glint; for the rest, vanilla rules such as enchantments
        // decide.
        return spec.rarity() == Rarity.LEGENDARY || super.isFoil(stack);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return ClientBridge.ready()
                && (spec.kind() == MaterialSpec.Kind.EMBER_FLASK
                || spec.kind() == MaterialSpec.Kind.AZURE_FLASK);
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        if (!ClientBridge.ready()) return 0;
        boolean ember = spec.kind() == MaterialSpec.Kind.EMBER_FLASK;
        int cur = ember ? ClientBridge.emberCharges.getAsInt() : ClientBridge.azureCharges.getAsInt();
        int max = ember ? ClientBridge.emberMax.getAsInt() : ClientBridge.azureMax.getAsInt();
        // Scales the charges to the 13-pixel bar. For example, 2 of 5 charges gives round(13*2/5)
        // = round(5.2) = 5. A max of zero or less gives an empty bar instead of a division by
        // zero.
        return max <= 0 ? 0 : Math.round(13f * cur / max);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        // Any kind other than EMBER_FLASK gets the blue colour.
        return spec.kind() == MaterialSpec.Kind.EMBER_FLASK ? 0xE8743C : 0x4F7FE0;
    }
}
