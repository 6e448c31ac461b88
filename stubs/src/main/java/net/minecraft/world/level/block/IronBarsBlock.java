// Stand-in for Minecraft's IronBarsBlock: iron bars and glass panes, seen through.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class IronBarsBlock extends CrossCollisionBlock {
    public IronBarsBlock(BlockBehaviour.Properties properties) {
        super(2, properties);
    }

    @Override
    public VoxelShape visualShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }
}
