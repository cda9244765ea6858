// Stand-in game: loads the mod as NeoForge does (the @Mod class named by neoforge.mods.toml,
// built with its mod bus and container, then RegisterEvent on the mod bus for blocks, items and
// tabs, and payload registration) and posts NeoForge's events where the game reaches them.
package standin.neoforge;

import com.mojang.brigadier.CommandDispatcher;

import io.netty.buffer.ByteBuf;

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
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import standin.LoaderBridge;
import standin.ModScan;
import standin.boot.ModsToml;

public final class NeoForgeLoading implements LoaderBridge {
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final IEventBus bus = NeoForge.EVENT_BUS;

    public static LoaderBridge start(Path configDir, Set<String> mods, ClassLoader loader) throws Exception {
        FMLPaths.configDir(configDir);
        ModList.install(new ModList(mods));
        List<String> ids = ModsToml.read(loader, "META-INF/neoforge.mods.toml").modIds();
        if (ids.isEmpty()) throw new IllegalStateException("META-INF/neoforge.mods.toml names no mod");
        NeoForgeLoading neo = new NeoForgeLoading();
        // Only the first mod id in the toml is built, and only through an (IEventBus,
        // ModContainer) constructor, whereas NeoForge builds every listed mod and also accepts
        // other constructor shapes.
        String cls = ModScan.find("Lnet/neoforged/fml/common/Mod;", ids.get(0));
        Class.forName(cls, true, loader).getDeclaredConstructor(IEventBus.class, ModContainer.class)
                .newInstance(neo.modBus, new ModContainer(ids.get(0), neo.modBus));
        // NeoForge posts RegisterEvent for every registry; here only blocks, items and creative
        // tabs get one.
        for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.CREATIVE_MODE_TAB)) {
            neo.modBus.post(new RegisterEvent(key));
        }
        neo.modBus.post(new RegisterPayloadHandlersEvent());
        return neo;
    }

    @Override
    public void clientStart(Minecraft mc) {
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterClientPayloadHandlersEvent());
        Map<Identifier, LayeredDraw.Layer> layers = new LinkedHashMap<>();
        modBus.post(new RegisterGuiLayersEvent(layers));
        mc.gui.hud.layers.putAll(layers);
    }

    @Override public void serverStarted(MinecraftServer server) { bus.post(new ServerStartedEvent(server)); }
    @Override public void serverStopping(MinecraftServer server) { bus.post(new ServerStoppingEvent(server)); }
    @Override public void serverTickStart(MinecraftServer server) { bus.post(new ServerTickEvent.Pre(server)); }
    @Override public void serverTickEnd(MinecraftServer server) { bus.post(new ServerTickEvent.Post(server)); }
    @Override public void playerJoin(ServerPlayer player) { bus.post(new PlayerEvent.PlayerLoggedInEvent(player)); }
    @Override public void playerLeave(ServerPlayer player) { bus.post(new PlayerEvent.PlayerLoggedOutEvent(player)); }
    @Override public void playerRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer) { bus.post(new PlayerEvent.PlayerRespawnEvent(newPlayer)); }
    @Override public void entityLoad(Entity entity, Level level) { bus.post(new EntityJoinLevelEvent(entity, level)); }
    @Override public void livingDeath(LivingEntity entity, DamageSource source) { bus.post(new LivingDeathEvent(entity, source)); }
    @Override public void registerCommands(CommandDispatcher<CommandSourceStack> d) { bus.post(new RegisterCommandsEvent(d)); }

    @Override
    public void serverPayload(ServerPlayer player, ServerboundCustomPayloadPacket packet) {
        handle(PayloadRegistrar.SERVER_HANDLERS.get(packet.id()), packet.id(), packet.data(), player,
                player.getServer()::execute);
    }

    @Override
    public void clientPayload(ClientboundCustomPayloadPacket packet) {
        Minecraft mc = Minecraft.getInstance();
        handle(PayloadRegistrar.CLIENT_HANDLERS.get(packet.id()), packet.id(), packet.data(), mc.player, mc::execute);
    }

    /** Decodes with the registered codec and hands the payload to its handler on the main thread. */
    @SuppressWarnings("unchecked")
    private static void handle(IPayloadHandler<?> handler, Identifier id, FriendlyByteBuf data, Player player,
            java.util.function.Consumer<Runnable> mainThread) {
        StreamCodec<ByteBuf, ? extends CustomPacketPayload> codec = PayloadRegistrar.CODECS.get(id);
        if (handler == null || codec == null) return;
        CustomPacketPayload payload = codec.decode(data.unwrap());
        mainThread.accept(() -> ((IPayloadHandler<CustomPacketPayload>) handler).handle(payload, () -> player));
    }

    @Override public void clientTickStart(Minecraft mc) { bus.post(new ClientTickEvent.Pre()); }
    @Override public void clientTickEnd(Minecraft mc) { bus.post(new ClientTickEvent.Post()); }
    @Override public void clientDisconnect(Minecraft mc) { bus.post(new ClientPlayerNetworkEvent.LoggingOut()); }

    @Override
    public void screenRenderPost(Screen screen, GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // mouseX and mouseY are not passed on, whereas NeoForge's screen render events carry the
        // mouse position.
        bus.post(new ScreenEvent.Render.Post(screen, g, partialTick));
    }

    @Override
    public void hudLayer(Identifier id, LayeredDraw.Layer layer, GuiGraphicsExtractor g, DeltaTracker delta) {
        // Only the Pre event is posted; NeoForge also posts RenderGuiLayerEvent.Post after a layer
        // that was not cancelled has drawn.
        if (!((ICancellableEvent) bus.post(new RenderGuiLayerEvent.Pre(id, g))).isCanceled()) layer.render(g, delta);
    }

    @Override
    public void itemTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
        // The tooltip context and flag are not passed to the event, which in NeoForge exposes them
        // as well.
        bus.post(new ItemTooltipEvent(stack, lines));
    }
}
