// Stand-in for Minecraft's WallTorchBlock: a torch on the side of a sturdy block, facing away from it.
package net.minecraft.world.level.block;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class WallTorchBlock extends TorchBlock {
    /** FACING: away from the wall */
    public static final DirectionProperty f_58119_ = HorizontalDirectionalBlock.f_54117_;

    public WallTorchBlock(BlockBehaviour.Properties properties, ParticleOptions flame) {
        super(properties, flame);
        m_49959_(f_49792_.m_61090_().m_61124_(f_58119_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_58119_);
    }

    /** getStateForPlacement: on the clicked side of a wall, facing away from it */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        return !face.m_122434_().m_122478_() ? m_49966_().m_61124_(f_58119_, face) : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return onWall(state, level, pos);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level,
                              BlockPos pos, BlockPos neighbourPos) {
        return offWall(state, direction, level, pos);
    }

    /** canSurvive and updateShape of a block hung on a wall (a ladder too). */
    static boolean onWall(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.m_61143_(f_58119_);
        BlockPos wall = pos.m_121945_(facing.m_122424_());
        return level.m_8055_(wall).m_60783_(level, wall, facing);
    }

    static BlockState offWall(BlockState state, Direction direction, LevelReader level, BlockPos pos) {
        return direction == state.m_61143_(f_58119_).m_122424_() && !state.m_60710_(level, pos)
                ? Blocks.f_50016_.m_49966_() : state;
    }
}
