// Stand-in for Minecraft's BellBlock: a bell and how it is hung.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BellBlock extends Block {
    /** ATTACHMENT */
    public static final EnumProperty<BellAttachType> f_49680_ = BlockStateProperties.BELL_ATTACHMENT;
    private static final VoxelShape SHAPE = Block.m_49796_(4, 4, 4, 12, 16, 12);

    public BellBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_49680_, BellAttachType.FLOOR));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only ATTACHMENT is defined; Minecraft's bell also has FACING and POWERED, and its
        // outline changes with how it hangs.
        builder.m_61104_(f_49680_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
