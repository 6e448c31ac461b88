// Stand-in for Minecraft's CarvedPumpkinBlock: a carved pumpkin or jack o'lantern with a facing.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Unlike Minecraft's CarvedPumpkinBlock, this class overrides neither placement nor onPlace, so it
 * does not face away from the placer or build golems.
 */
public class CarvedPumpkinBlock extends HorizontalDirectionalBlock {
    /** FACING */
    public static final DirectionProperty f_51367_ = HorizontalDirectionalBlock.f_54117_;

    public CarvedPumpkinBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_51367_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_51367_);
    }
}
