// Stand-in for Minecraft's LiquidBlock: a block of water or lava; its fluid state is the fluid.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;
    private final Fluid source;
    private final Fluid flowing;

    public LiquidBlock(Fluid source, Fluid flowing, BlockBehaviour.Properties properties) {
        super(properties);
        this.source = source;
        this.flowing = flowing;
        m_49959_(f_49792_.m_61090_().m_61124_(LEVEL, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LEVEL);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // Every level above 0 gives the flowing fluid's default state here. Minecraft derives the
        // flowing amount from the level (8 minus it) and marks levels 8 and up as falling.
        return (state.m_61143_(LEVEL) == 0 ? source : flowing).m_76145_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }
}
