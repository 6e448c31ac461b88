/*
 * Block for a lantern that has been put out. Its extra SOUL flag records which of two lantern
 * blocks it replaced, and it also keeps the two lantern properties it inherits. Display ticks
 * sometimes give off smoke. Using the block with an igniter, checked by SnuffedTorchBlock, makes
 * the server swap in the block built by lit(), play a sound, emit a game event and consume the
 * igniter. Both sides report success.
 */
package dev.watched.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A lantern that has been put out. Light it again and it is back as it was.
 */
public class SnuffedLanternBlock extends LanternBlock {
    /**
     * Decides which lit block lit() returns. It is false in the default state.
     */
    public static final BooleanProperty SOUL = BooleanProperty.m_61465_("soul");

    public SnuffedLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state sets both inherited properties and SOUL to false.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(f_153459_, false)
                .m_61124_(f_153460_, false)
                .m_61124_(SOUL, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // super runs first so the inherited properties are registered alongside SOUL. Without
        // them, setting them in the constructor's default state would throw.
        builder.m_61104_(SOUL);
    }

    /** A thin wisp of smoke now and then. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one call in eight goes on to show smoke.
        if (random.m_188503_(8) != 0) {
            return;
        }
        // The smoke height follows the first inherited property: 0.5 above the block base when it
        // is true, otherwise 0.45.
        double y = pos.m_123342_() + (state.m_61143_(f_153459_) ? 0.5 : 0.45);
        level.m_7106_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5, y,
                pos.m_123343_() + 0.5, 0, 0.01, 0);
    }

    /** Relights the lantern when used with an igniter. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        if (!SnuffedTorchBlock.isIgniter(stack)) {
            return InteractionResult.PASS;
        }
        // Only the server changes the block. The client also returns SUCCESS, so both sides treat
        // the use as handled.
        if (!level.f_46443_) {
            // Flag 3 updates the neighbours and sends the change to clients.
            level.m_7731_(pos, lit(state), 3);
            level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.m_142346_(player, GameEvent.f_157792_, pos);
            SnuffedTorchBlock.consumeIgniter(stack, player, hand);
        }
        return InteractionResult.SUCCESS;
    }

    /** Back to life: the same block it was, waterlogging and all. */
    public static BlockState lit(BlockState snuffed) {
        // SOUL true picks the first block and false picks the second. Both inherited properties
        // are copied over, so the lit lantern keeps their values.
        Block result = snuffed.m_61143_(SOUL)
                ? Blocks.f_50682_ : Blocks.f_50681_;
        return result.m_49966_()
                .m_61124_(f_153459_, snuffed.m_61143_(f_153459_))
                .m_61124_(f_153460_, snuffed.m_61143_(f_153460_));
    }
}
