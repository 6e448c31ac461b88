// Stand-in for Minecraft's LanternBlock: a lantern standing on a block or hanging under one.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LanternBlock extends Block {
    /** HANGING */
    public static final BooleanProperty f_153459_ = BlockStateProperties.HANGING;
    /** WATERLOGGED */
    public static final BooleanProperty f_153460_ = BlockStateProperties.WATERLOGGED;
    /**
     * Each shape here is a single box spanning the lantern's outer bounds. Minecraft's lantern
     * shapes join a 6-wide body to a narrower 4-wide top.
     */
    private static final VoxelShape STANDING = Block.m_49796_(5, 0, 5, 11, 9, 11);
    private static final VoxelShape HANGING = Block.m_49796_(5, 1, 5, 11, 10, 11);

    public LanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_153459_, false).m_61124_(f_153460_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_153459_, f_153460_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(f_153459_) ? HANGING : STANDING;
    }

    /** getStateForPlacement: hanging when put under a block; waterlogged in water */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Hanging here comes only from the clicked face, and survival is never checked. Minecraft
        // tries the player's nearest vertical looking directions and keeps the first state that
        // can survive.
        return m_49966_().m_61124_(f_153459_, context.m_43719_() == Direction.DOWN)
                .m_61124_(f_153460_, context.m_43725_().m_6425_(context.m_8083_()).m_76152_() == Fluids.f_76193_);
    }

    private static Direction support(BlockState state) {
        return state.m_61143_(f_153459_) ? Direction.UP : Direction.DOWN;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction toSupport = support(state);
        BlockPos at = pos.m_121945_(toSupport);
        // This stub needs a full sturdy face, whereas Minecraft's lantern only needs center
        // support from that block.
        return level.m_8055_(at).m_60783_(level, at, toSupport.m_122424_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level,
                              BlockPos pos, BlockPos neighbourPos) {
        return direction == support(state) && !m_7898_(state, level, pos) ? Blocks.f_50016_.m_49966_() : state;
    }
}
