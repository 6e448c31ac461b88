// Stand-in for Minecraft's SlabBlock: a half block at the bottom or top, or a double slab.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
    /** TYPE */
    public static final EnumProperty<SlabType> f_56353_ = BlockStateProperties.SLAB_TYPE;
    /** WATERLOGGED */
    public static final BooleanProperty f_56354_ = BlockStateProperties.WATERLOGGED;
    private static final VoxelShape BOTTOM = Block.m_49796_(0, 0, 0, 16, 8, 16);
    private static final VoxelShape TOP = Block.m_49796_(0, 8, 0, 16, 16, 16);

    public SlabBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // No placement override here. Minecraft chooses TOP or BOTTOM from where the click lands
        // and merges a second slab into DOUBLE.
        m_49959_(f_49792_.m_61090_().m_61124_(f_56353_, SlabType.BOTTOM).m_61124_(f_56354_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_56353_, f_56354_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(f_56353_)) {
            case BOTTOM -> BOTTOM;
            case TOP -> TOP;
            case DOUBLE -> Shapes.m_83144_();
        };
    }

    @Override
    public boolean faceSturdy(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return switch (state.m_61143_(f_56353_)) {
            case BOTTOM -> direction == Direction.DOWN;
            case TOP -> direction == Direction.UP;
            case DOUBLE -> true;
        };
    }
}
