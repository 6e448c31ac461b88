// Stand-in for Minecraft's StandingSignBlock: a sign on a post, turned in 16 steps; keeps a SignBlockEntity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class StandingSignBlock extends Block implements EntityBlock {
    /** ROTATION */
    public static final IntegerProperty f_56987_ = BlockStateProperties.ROTATION_16;

    /**
     * This constructor takes no wood type, unlike Minecraft's standing sign, which also takes a
     * WoodType.
     */
    public StandingSignBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_56987_, 0).m_61124_(BlockStateProperties.WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_56987_, BlockStateProperties.WATERLOGGED);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SignBlockEntity(pos, state);
    }
}
