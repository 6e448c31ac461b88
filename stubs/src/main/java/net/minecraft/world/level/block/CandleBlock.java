// Stand-in for Minecraft's CandleBlock: one to four candles, lit or not.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CandleBlock extends Block {
    /** CANDLES */
    public static final IntegerProperty f_152790_ = BlockStateProperties.CANDLES;
    /** LIT */
    public static final BooleanProperty f_152791_ = BlockStateProperties.f_61443_;
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    private static final VoxelShape SHAPE = Block.m_49796_(5, 0, 5, 11, 6, 11);

    public CandleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_152790_, 1).m_61124_(f_152791_, false).m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_152790_, f_152791_, WATERLOGGED);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // One box for any number of candles, where Minecraft's shape changes with CANDLES.
        return SHAPE;
    }

    /** Light: three per candle while lit. */
    public static int light(BlockState state) {
        return state.m_61143_(f_152791_) ? 3 * state.m_61143_(f_152790_) : 0;
    }
}
