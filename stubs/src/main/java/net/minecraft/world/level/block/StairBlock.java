// Stand-in for Minecraft's StairBlock: stairs with facing and half.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StairBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_56841_ = HorizontalDirectionalBlock.f_54117_;
    /** HALF */
    public static final EnumProperty<Half> f_56842_ = BlockStateProperties.HALF;
    /** WATERLOGGED */
    public static final BooleanProperty f_56844_ = BlockStateProperties.WATERLOGGED;
    private static final VoxelShape BOTTOM = Block.m_49796_(0, 0, 0, 16, 8, 16);
    private static final VoxelShape TOP = Block.m_49796_(0, 8, 0, 16, 16, 16);

    public StairBlock(BlockState base, BlockBehaviour.Properties properties) {
        super(properties);
        // base is ignored here, whereas Minecraft's stairs keep it and hand several behaviours to
        // that block.
        m_49959_(f_49792_.m_61090_().m_61124_(f_56841_, Direction.NORTH).m_61124_(f_56842_, Half.BOTTOM)
                .m_61124_(f_56844_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // SHAPE is not registered, so these stairs are always straight. Minecraft's stairs also
        // have a SHAPE state for inner and outer corners, which changes the raised part.
        builder.m_61104_(f_56841_, f_56842_, f_56844_);
    }

    /** The slab half plus the raised half on the facing side. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        boolean top = state.m_61143_(f_56842_) == Half.TOP;
        Direction f = state.m_61143_(f_56841_);
        double y1 = top ? 0 : 8, y2 = top ? 8 : 16;
        VoxelShape step = Block.m_49796_(f == Direction.EAST ? 8 : 0, y1, f == Direction.SOUTH ? 8 : 0,
                f == Direction.WEST ? 8 : 16, y2, f == Direction.NORTH ? 8 : 16);
        return Shapes.m_83110_(top ? TOP : BOTTOM, step);
    }

    @Override
    public boolean faceSturdy(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        boolean top = state.m_61143_(f_56842_) == Half.TOP;
        return direction == (top ? Direction.UP : Direction.DOWN) || direction == state.m_61143_(f_56841_);
    }
}
