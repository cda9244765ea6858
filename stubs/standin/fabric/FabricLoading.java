// Stand-in game: loads the mod as Fabric Loader does (fabric.mod.json's entrypoints) and fires
// Fabric API's events where the game reaches them.
package standin.fabric;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.LoaderBridge;

public final class FabricLoading implements LoaderBridge {

    /** Runs every mod's main entrypoints, in the order their fabric.mod.json files are found. */
    public static LoaderBridge start(Path configDir, Set<String> mods, ClassLoader loader) {
        FabricLoader.install(new FabricLoader(configDir, EnvType.CLIENT, mods));
        for (String cls : entrypoints(loader, "main")) ((ModInitializer) create(cls, loader)).onInitialize();
        return new FabricLoading(loader);
    }

    private final ClassLoader loader;

    private FabricLoading(ClassLoader loader) {
        this.loader = loader;
    }

    private static Object create(String cls, ClassLoader loader) {
        try {
            return Class.forName(cls, true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not run entrypoint " + cls, e);
        }
    }

    @Override
    public void clientStart(Minecraft minecraft) {
        for (String cls : entrypoints(loader, "client")) ((ClientModInitializer) create(cls, loader)).onInitializeClient();
    }

    /**
     * Only END_CLIENT_TICK is fired by this class; Fabric API also fires START_CLIENT_TICK at the
     * start of each client tick.
     */
    @Override public void clientTickEnd(Minecraft minecraft) { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft); }
    @Override public void clientPayload(ClientboundCustomPayloadPacket packet) { ClientPlayNetworking.receive(packet); }

    @Override
    public void clientDisconnect(Minecraft minecraft) {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(minecraft.getConnection(), minecraft);
    }

    @Override
    public void screenInit(Screen screen) {
        Minecraft mc = Minecraft.getInstance();
        // Only AFTER_INIT fires here; Fabric API also fires BEFORE_INIT ahead of a screen's init.
        ScreenEvents.AFTER_INIT.invoker().afterInit(mc, screen, screen.width, screen.height);
    }

    @Override
    public void screenRenderPost(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        ScreenEvents.afterExtract(screen).invoker().afterExtract(screen, graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void itemTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, context, flag, lines);
    }

    static List<String> entrypoints(ClassLoader loader, String kind) {
        List<String> out = new ArrayList<>();
        try {
            Enumeration<URL> files = loader.getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader r = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(r).getAsJsonObject();
                    JsonObject points = mod.getAsJsonObject("entrypoints");
                    if (points == null || !points.has(kind)) continue;
                    // Each entry is read as a plain class name, so an object entry with an adapter
                    // makes getAsString throw and a Class::member reference is not resolved,
                    // though Fabric Loader accepts both.
                    for (JsonElement e : points.getAsJsonArray(kind)) out.add(e.getAsString());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Override public void serverStarted(MinecraftServer server) { ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server); }
    @Override public void serverStopping(MinecraftServer server) { ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server); }
    @Override public void serverTickStart(MinecraftServer server) { ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server); }
    @Override public void serverTickEnd(MinecraftServer server) { ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server); }

    @Override
    public void playerJoin(ServerPlayer player) {
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection,
                payload -> ServerPlayNetworking.send(player, payload), player.getServer());
    }

    @Override
    public void playerLeave(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, player.getServer());
    }

    @Override
    public void playerRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer) {
        // alive is always false here; Fabric API passes true when the player comes back alive from
        // the End.
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(oldPlayer, newPlayer, false);
    }

    @Override
    public void entityLoad(Entity entity, Level level) {
        if (level instanceof ServerLevel sl) ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, sl);
    }

    @Override
    public void livingDeath(LivingEntity entity, DamageSource source) {
        // Only AFTER_DEATH fires; Fabric API's ALLOW_DEATH, which can stop the death, is never
        // asked.
        if (entity.level() instanceof ServerLevel) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(entity, source);
    }

    @Override
    public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, CommandBuildContext.EMPTY, Commands.CommandSelection.INTEGRATED);
    }

    @Override
    public void serverPayload(ServerPlayer player, ServerboundCustomPayloadPacket packet) {
        ServerPlayNetworking.receive(player, packet);
    }
}
