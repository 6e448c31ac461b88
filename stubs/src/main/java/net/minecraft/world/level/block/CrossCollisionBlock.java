// Stand-in for Minecraft's CrossCollisionBlock: a post with four side connections (fences, bars, panes).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CrossCollisionBlock extends Block {
    /** NORTH */
    public static final BooleanProperty f_52309_ = BlockStateProperties.NORTH;
    private static final BooleanProperty[] SIDES = {f_52309_, BlockStateProperties.EAST, BlockStateProperties.SOUTH,
            BlockStateProperties.WEST};
    private final VoxelShape post;

    public CrossCollisionBlock(float postWidth, BlockBehaviour.Properties properties) {
        super(properties);
        post = Block.m_49796_(8 - postWidth / 2, 0, 8 - postWidth / 2, 8 + postWidth / 2, 16, 8 + postWidth / 2);
        BlockState s = f_49792_.m_61090_().m_61124_(BlockStateProperties.WATERLOGGED, false);
        for (BooleanProperty side : SIDES) s = s.m_61124_(side, false);
        m_49959_(s);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(SIDES).m_61104_(BlockStateProperties.WATERLOGGED);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only the post, whatever the connections; Minecraft's shape adds an arm toward each
        // connected side.
        return post;
    }

    /** Connections turn with the block. */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        int q = rotation.ordinal();
        BlockState result = state;
        for (int i = 0; i < 4; i++) result = result.m_61124_(SIDES[(i + q) % 4], state.m_61143_(SIDES[i]));
        return result;
    }
}
