/*
 * Supplies the loader-specific hooks on Fabric. It reads paths, side and installed mods from the
 * Fabric loader. It sends encoded messages to a player or to the server by wrapping the bytes in
 * an RbPayload over Fabric networking, and creates creative tabs through Fabric's item group
 * builder.
 */
package io.meltevel.runeborn.fabric;

import io.meltevel.runeborn.compat.Platform;
import io.meltevel.runeborn.net.RbPayload;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;

/** {@link Platform.Service} on Fabric; only the Fabric build lists it as a service. */
public final class FabricPlatform implements Platform.Service {

    @Override public String loader() { return "fabric"; }
    @Override public Path configDir() { return FabricLoader.getInstance().getConfigDir(); }
    /**
     * True on the game client, false on a dedicated server.
     */
    @Override public boolean isClient() { return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT; }
    @Override public boolean isModLoaded(String modId) { return FabricLoader.getInstance().isModLoaded(modId); }
    /**
     * The already-encoded bytes travel as one payload; decoding happens on the other side.
     */
    @Override public void send(ServerPlayer player, byte[] encoded) { ServerPlayNetworking.send(player, new RbPayload(encoded)); }
    @Override public void sendToServer(byte[] encoded) { ClientPlayNetworking.send(new RbPayload(encoded)); }
    /**
     * Fabric's builder is used instead of the vanilla one.
     */
    @Override public CreativeModeTab.Builder tabBuilder() { return FabricItemGroup.builder(); }
}
