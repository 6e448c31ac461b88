/*
 * Wall-mounted version of the put-out torch. It stores the inherited facing together with
 * SnuffedTorchBlock.KIND, so relighting restores both the torch variety and the wall it hangs on.
 * It reuses the standing torch's igniter check and consumption. litWall turns a kind and a facing
 * into the matching lit wall block.
 */
package dev.watched.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

/** The wall-mounted counterpart of {@link SnuffedTorchBlock}. */
public class SnuffedWallTorchBlock extends WallTorchBlock {
    public SnuffedWallTorchBlock(BlockBehaviour.Properties properties) {
        super(properties, ParticleTypes.f_123762_);
        // The default state faces north with KIND 0.
        m_49959_(f_49792_.m_61090_().m_61124_(f_58119_, Direction.NORTH)
                .m_61124_(SnuffedTorchBlock.KIND, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // KIND comes from SnuffedTorchBlock, so the standing and wall blocks share one property
        // and its range of 0 to 2.
        builder.m_61104_(SnuffedTorchBlock.KIND);
    }

    /** Smoke rises off the tip, which leans away from the wall. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only about one display tick in six goes on to show smoke.
        if (random.m_188503_(6) != 0) {
            return;
        }
        // The opposite of the facing points away from the wall, and the tip sits 0.27 out along
        // it. For example, facing north gives south, with a z step of +1, so the smoke appears at
        // x + 0.5, z + 0.77.
        Direction away = state.m_61143_(f_58119_).m_122424_();
        double x = pos.m_123341_() + 0.5 + 0.27 * away.m_122429_();
        double z = pos.m_123343_() + 0.5 + 0.27 * away.m_122431_();
        // Spawned 0.85 up, higher than the standing torch's 0.65.
        level.m_7106_(ParticleTypes.f_123762_, x, pos.m_123342_() + 0.85, z, 0, 0.01, 0);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        if (!SnuffedTorchBlock.isIgniter(stack)) {
            return InteractionResult.PASS;
        }
        if (!level.f_46443_) {
            // Both KIND and the facing come from the current state, so the lit block mounts on the
            // same wall.
            level.m_7731_(pos, litWall(state.m_61143_(SnuffedTorchBlock.KIND),
                    state.m_61143_(f_58119_)), 3);
            level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.m_142346_(player, GameEvent.f_157792_, pos);
            SnuffedTorchBlock.consumeIgniter(stack, player, hand);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Uses the same kind mapping as litStanding: 1 and 2 pick their own blocks and any other value
     * gets the default. The facing is copied onto the result.
     */
    public static BlockState litWall(int kind, Direction facing) {
        Block block = switch (kind) {
            case 1 -> Blocks.f_50140_;
            case 2 -> Blocks.f_50175_;
            default -> Blocks.f_50082_;
        };
        return block.m_49966_().m_61124_(f_58119_, facing);
    }
}
