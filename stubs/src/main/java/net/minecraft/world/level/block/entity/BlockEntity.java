// Stand-in for Minecraft's BlockEntity: extra data kept at one block position (containers, signs).
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    private BlockState blockState;
    @Nullable
    protected Level level;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.m_7949_();
        this.blockState = state;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** setChanged */
    public void m_6596_() {
    }

    /** Host path: saveAdditional, the data kept with the world (none here). */
    public void save(CompoundTag tag) {
    }

    /** Host path: load what save wrote. */
    public void load(CompoundTag tag) {
    }
}
