/*
 * Places a Watcher sigil in the space in front of the clicked face, but only when that space is
 * air or replaceable; on the server it then sets the block, plays a sound and wears the chalk by
 * one.
 */
package dev.watched.item;

import dev.watched.block.WatcherSigilBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws a Watcher sigil against the clicked face, taking one point of
 * durability per mark.
 */
public class RitualChalkItem extends Item {

    public RitualChalkItem(Properties props) { super(props); }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        Direction face = ctx.m_43719_();
        BlockPos target = ctx.m_8083_().m_121945_(face);
        BlockState existing = level.m_8055_(target);
        // Anything solid already in the target space rejects the mark.
        if (!existing.m_60795_() && !existing.m_60767_().m_76336_()) return InteractionResult.FAIL;

        Player player = ctx.m_43723_();
        Direction facing = player == null ? Direction.NORTH : player.m_6350_();
        // The opposite of the clicked face points back at the clicked block, and the random
        // argument is 0 to 3; with no player, facing defaults to NORTH.
        BlockState sigil = WatcherSigilBlock.stateFor(level, target, face.m_122424_(),
            level.m_213780_().m_188503_(4), true, facing);
        if (sigil == null) return InteractionResult.FAIL;
        // The client returns SUCCESS without changing anything, and durability is taken only when
        // a player is present.
        if (!level.f_46443_) {
            level.m_7731_(target, sigil, 3);
            level.m_5594_(null, target, SoundEvents.f_12334_, SoundSource.BLOCKS, 0.7f, 1.4f);
            ItemStack stack = ctx.m_43722_();
            if (player != null) stack.m_41622_(1, player, p -> p.m_21190_(ctx.m_43724_()));
        }
        return InteractionResult.SUCCESS;
    }
}
