// Stand-in for Minecraft's SignBlockEntity: a sign's block entity (its lines are set, not kept).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** setMessage */
    public void m_59732_(int line, Component text) {
        m_6596_();
    }
}
