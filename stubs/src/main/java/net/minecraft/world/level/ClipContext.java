// Stand-in for Minecraft's ClipContext: a ray (from, to) and which block shapes and fluids stop it.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    /** getFrom */
    public Vec3 m_45702_() {
        return from;
    }

    /** getTo */
    public Vec3 m_45693_() {
        return to;
    }

    /** The shape that stops the ray: the collision shape, for VISUAL the visual one, or for OUTLINE any non-air block as a cube. */
    public VoxelShape shape(BlockState state, BlockGetter level, BlockPos pos) {
        if (state.m_60795_()) return Shapes.m_83040_();
        if (block == Block.VISUAL) return state.m_60734_().visualShape(state, level, pos);
        return block == Block.OUTLINE ? Shapes.m_83144_() : state.m_60812_(level, pos);
    }

    /** Whether this fluid stops the ray. */
    public boolean fluidBlocks(FluidState fluidState) {
        return switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> fluidState.m_76170_();
            case ANY, WATER -> !fluidState.m_76178_();
        };
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}
