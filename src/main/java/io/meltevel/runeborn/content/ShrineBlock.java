/*
 * A shrine block whose use, with an empty hand, is passed on to Shrines with the player and the
 * block position, but only on the server side.
 */
package io.meltevel.runeborn.content;

import io.meltevel.runeborn.mc.Shrines;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The ember shrine: using it kindles, rests and opens the shrine screen, all on the server. */
public class ShrineBlock extends Block {

    public ShrineBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        // Only the server-side player triggers the shrine. The client copy still returns success,
        // so the interaction counts as handled on both sides.
        if (player instanceof ServerPlayer sp) Shrines.use(sp, pos);
        return InteractionResult.SUCCESS;
    }
}
