package dev.watched.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin layer of ash on the ground. It needs a sturdy block below and
 * disappears when that support is gone.
 */
public class AshPileBlock extends Block {
    /** A fraction of a block: reads as dust spilled on the floor, not a wall. */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 1, 16);

    public AshPileBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block below matters, tested on its upward face. This is the sturdy support from
        // the class comment.
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour,
                              LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Only an update from below is checked again. When support is lost, the ash becomes the
        // default state of Blocks.f_50016_. Updates from any other side keep the state.
        return direction == Direction.DOWN && !state.m_60710_(level, pos)
                ? Blocks.f_50016_.m_49966_() : state;
    }

    /** Kicks up dust on the client when something moves through it. */
    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Three gates: the client side only, the entity's movement value above 0.001 so standing
        // still raises nothing, and a 1-in-4 roll. Dust therefore shows on about a quarter of
        // qualifying calls.
        if (!level.f_46443_ || entity.m_20184_().m_165925_() <= 0.001
                || level.m_213780_().m_188503_(4) != 0) {
            return;
        }
        // Uses the entity's own x and z, and sits just 0.1 above the block's floor to match the
        // one-pixel shape.
        level.m_7106_(ParticleTypes.f_123783_, entity.m_20185_(),
                pos.m_123342_() + 0.1, entity.m_20189_(), 0, 0.05, 0);
    }

    /** An occasional ambient particle above the ash. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A 1-in-30 roll per call, at a random x and z inside the block.
        if (random.m_188503_(30) == 0) {
            level.m_7106_(ParticleTypes.f_123790_,
                    pos.m_123341_() + random.m_188500_(), pos.m_123342_() + 0.1,
                    pos.m_123343_() + random.m_188500_(), 0, 0.02, 0);
        }
    }
}
