/*
 * Supplies the loader-specific hooks on Forge. Paths, side and mod checks come from Forge's
 * loading APIs. Sending in both directions is left to the mod's own Forge classes, and creative
 * tabs use the vanilla builder.
 */
package io.meltevel.runeborn.forge;

import io.meltevel.runeborn.compat.Platform;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

/** {@link Platform.Service} on Forge; only the Forge build lists it as a service. */
public final class ForgePlatform implements Platform.Service {

    @Override public String loader() { return "forge"; }
    @Override public Path configDir() { return FMLPaths.CONFIGDIR.get(); }
    /**
     * True on the game client, false on a dedicated server.
     */
    @Override public boolean isClient() { return FMLEnvironment.dist.isClient(); }
    @Override public boolean isModLoaded(String modId) { return ModList.get().isLoaded(modId); }
    /**
     * Unlike the other loaders, no RbPayload is built here; the raw bytes go to ForgeNet.
     */
    @Override public void send(ServerPlayer player, byte[] encoded) { ForgeNet.send(player, encoded); }
    @Override public void sendToServer(byte[] encoded) { RunebornForgeClient.sendToServer(encoded); }
    @Override public CreativeModeTab.Builder tabBuilder() { return CreativeModeTab.builder(); }
}
