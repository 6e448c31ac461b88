// Stand-in for Minecraft's RailBlock: a plain rail with its shape.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RailBlock extends Block {
    /** SHAPE */
    public static final EnumProperty<RailShape> f_55392_ = BlockStateProperties.RAIL_SHAPE;
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 2, 16);

    public RailBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_55392_, RailShape.NORTH_SOUTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_55392_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every rail shape gets this flat box here, whereas Minecraft raises ascending rails to a
        // half-block box.
        return SHAPE;
    }
}
