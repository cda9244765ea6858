/*
 * Supplies the loader-specific hooks on NeoForge. Paths, side and mod checks come from the
 * NeoForge loading APIs. Encoded bytes are wrapped in an RbPayload, sent to a player through the
 * packet distributor, and sent to the server through the mod's NeoForge client class. Creative
 * tabs use the vanilla builder.
 */
package io.meltevel.runeborn.neoforge;

import io.meltevel.runeborn.compat.Platform;
import io.meltevel.runeborn.net.RbPayload;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;

/** {@link Platform.Service} on NeoForge; only the NeoForge build lists it as a service. */
public final class NeoForgePlatform implements Platform.Service {

	@Override public String loader() { return "neoforge"; }
	@Override public Path configDir() { return FMLPaths.CONFIGDIR.get(); }
	/**
	 * On this loader the side is read through `getDist()` rather than a field.
	 */
	@Override public boolean isClient() { return FMLEnvironment.getDist().isClient(); }
	@Override public boolean isModLoaded(String modId) { return ModList.get().isLoaded(modId); }
	@Override public void send(ServerPlayer player, byte[] encoded) { PacketDistributor.sendToPlayer(player, new RbPayload(encoded)); }
	/**
	 * The payload is built here and passed whole, while the Forge variant hands over raw bytes.
	 */
	@Override public void sendToServer(byte[] encoded) { RunebornNeoForgeClient.sendToServer(new RbPayload(encoded)); }
	@Override public CreativeModeTab.Builder tabBuilder() { return CreativeModeTab.builder(); }
}
