// Stand-in game: the points where a mod loader hooks the game, each loader firing its own events.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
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
}
