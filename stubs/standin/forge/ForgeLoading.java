// Stand-in game: loads the mod as Forge does (the @Mod class named by mods.toml, built with no
// arguments while its loading context is current, then RegisterEvent on the mod bus for blocks,
// items and tabs) and posts Forge's events where the game reaches them.
package standin.forge;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.event.EventNetworkChannel;
import standin.LoaderBridge;
import standin.ModScan;
import standin.boot.ModsToml;

public final class ForgeLoading implements LoaderBridge {
    private final String modId;
    private final IEventBus modBus = new EventBus();
    private final IEventBus bus = MinecraftForge.EVENT_BUS;

    private ForgeLoading(String modId) {
        this.modId = modId;
    }

    public static LoaderBridge start(Path configDir, Set<String> mods, ClassLoader loader) throws Exception {
        FMLPaths.configDir(configDir);
        ModList.install(new ModList(mods));
        List<String> ids = ModsToml.read(loader, "META-INF/mods.toml").modIds();
        if (ids.isEmpty()) throw new IllegalStateException("META-INF/mods.toml names no mod");
        // Only the first [[mods]] id is used, so one @Mod class is built; Forge constructs a mod
        // for each entry.
        ForgeLoading forge = new ForgeLoading(ids.get(0));
        String cls = ModScan.find("Lnet/minecraftforge/fml/common/Mod;", forge.modId);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(forge.modBus));
        Class.forName(cls, true, loader).getDeclaredConstructor().newInstance();
        FMLJavaModLoadingContext.set(null);
        // Forge posts RegisterEvent for every registry, not just these three keys.
        for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.CREATIVE_MODE_TAB)) {
            forge.modBus.post(new net.minecraftforge.registries.RegisterEvent(key));
        }
        return forge;
    }

    @Override
    public void clientStart(Minecraft mc) {
        // No FMLCommonSetupEvent is posted first, though Forge fires common setup ahead of client
        // setup.
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        Map<Identifier, IGuiOverlay> overlays = new LinkedHashMap<>();
        modBus.post(new RegisterGuiOverlaysEvent(modId, overlays));
        ForgeGui gui = new ForgeGui(mc);
        overlays.forEach((id, o) -> mc.gui.hud.layers.put(id, (g, d) ->
                o.render(gui, g, d.getGameTimeDeltaPartialTick(false), g.guiWidth(), g.guiHeight())));
    }

    @Override public void serverStarted(MinecraftServer server) { bus.post(new ServerStartedEvent(server)); }
    @Override public void serverStopping(MinecraftServer server) { bus.post(new ServerStoppingEvent(server)); }
    @Override public void serverTickStart(MinecraftServer server) { bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server)); }
    @Override public void serverTickEnd(MinecraftServer server) { bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server)); }
    @Override public void playerJoin(ServerPlayer player) { bus.post(new PlayerEvent.PlayerLoggedInEvent(player)); }
    @Override public void playerLeave(ServerPlayer player) { bus.post(new PlayerEvent.PlayerLoggedOutEvent(player)); }
    @Override public void playerRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer) { bus.post(new PlayerEvent.PlayerRespawnEvent(newPlayer)); }
    @Override public void entityLoad(Entity entity, Level level) { bus.post(new EntityJoinLevelEvent(entity, level)); }
    /**
     * The post's result is ignored, so cancelling LivingDeathEvent, which in Forge prevents the
     * death, has no effect here.
     */
    @Override public void livingDeath(LivingEntity entity, DamageSource source) { bus.post(new LivingDeathEvent(entity, source)); }
    @Override public void registerCommands(CommandDispatcher<CommandSourceStack> d) { bus.post(new RegisterCommandsEvent(d)); }

    @Override
    public void serverPayload(ServerPlayer player, ServerboundCustomPayloadPacket packet) {
        EventNetworkChannel channel = NetworkRegistry.CHANNELS.get(packet.id());
        if (channel != null) channel.post(new NetworkEvent(packet.data(),
                new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player, player.getServer()::execute)));
    }

    @Override
    public void clientPayload(ClientboundCustomPayloadPacket packet) {
        EventNetworkChannel channel = NetworkRegistry.CHANNELS.get(packet.id());
        if (channel != null) channel.post(new NetworkEvent(packet.data(),
                new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null, Minecraft.getInstance()::execute)));
    }

    @Override public void clientTickStart(Minecraft mc) { bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START)); }
    @Override public void clientTickEnd(Minecraft mc) { bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END)); }
    @Override public void clientDisconnect(Minecraft mc) { bus.post(new ClientPlayerNetworkEvent.LoggingOut()); }

    @Override
    public void screenRenderPost(Screen screen, GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        bus.post(new ScreenEvent.Render.Post(screen, g, partialTick));
    }

    @Override
    public void hudLayer(Identifier id, LayeredDraw.Layer layer, GuiGraphicsExtractor g, DeltaTracker delta) {
        // Only the Pre event is posted, naming an overlay with no renderer; Forge also posts
        // RenderGuiOverlayEvent.Post after a layer draws.
        if (!bus.post(new RenderGuiOverlayEvent.Pre(new NamedGuiOverlay(id, null), g))) layer.render(g, delta);
    }

    @Override
    public void itemTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
        // Only the stack and lines are passed; Forge's ItemTooltipEvent also carries the tooltip
        // flag and the player.
        bus.post(new ItemTooltipEvent(stack, lines));
    }
}
