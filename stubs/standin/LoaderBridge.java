// Stand-in game: the points where a mod loader hooks the game, each loader firing its own events.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public interface LoaderBridge {
    default void serverStarted(MinecraftServer server) {}
    default void serverStopping(MinecraftServer server) {}
    default void serverTickStart(MinecraftServer server) {}
    default void serverTickEnd(MinecraftServer server) {}
    default void playerJoin(ServerPlayer player) {}
    default void playerLeave(ServerPlayer player) {}
    default void playerRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer) {}
    default void entityLoad(Entity entity, Level level) {}
    default void livingDeath(LivingEntity entity, DamageSource source) {}
    default void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {}
    default void serverPayload(ServerPlayer player, ServerboundCustomPayloadPacket packet) {}

    // ---- client

    /** Runs the mod's client entrypoints. */
    default void clientStart(Minecraft minecraft) {}
    default void clientTickStart(Minecraft minecraft) {}
    default void clientTickEnd(Minecraft minecraft) {}
    default void clientPayload(ClientboundCustomPayloadPacket packet) {}
    default void clientDisconnect(Minecraft minecraft) {}
    default void screenInit(Screen screen) {}
    default void screenRenderPost(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}

    /** Draws one HUD layer; a loader may wrap or skip it. */
    default void hudLayer(Identifier id, LayeredDraw.Layer layer, GuiGraphicsExtractor graphics, DeltaTracker delta) {
        layer.render(graphics, delta);
    }

    default void itemTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {}
}
