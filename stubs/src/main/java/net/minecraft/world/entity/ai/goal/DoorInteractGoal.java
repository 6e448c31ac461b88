// Stand-in for Minecraft's DoorInteractGoal: finds a door right where a blocked mob is walking.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public abstract class DoorInteractGoal extends Goal {
    protected final Mob mob;
    protected BlockPos doorPos = new BlockPos(0, 0, 0);
    protected boolean hasDoor;

    public DoorInteractGoal(Mob mob) {
        this.mob = mob;
    }

    /** A door sits at the mob's feet or one block ahead while it is blocked. */
    @Override
    public boolean m_8036_() {
        // Minecraft looks for the door among the next nodes of the mob's current path and accepts
        // only wooden doors; this stub probes the cells at and ahead of the mob and takes any
        // DoorBlock.
        if (!mob.f_19862_ || !(mob.m_21573_() instanceof GroundPathNavigation)) return false;
        BlockPos feet = mob.m_20183_();
        BlockPos ahead = feet.m_121945_(Direction.m_122364_(mob.m_146908_()));
        for (BlockPos p : new BlockPos[]{feet, ahead, feet.m_7494_(), ahead.m_7494_()}) {
            BlockState state = mob.f_19853_.m_8055_(p);
            if (state.m_60734_() instanceof DoorBlock) {
                doorPos = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER ? p.m_7495_() : p;
                hasDoor = true;
                return true;
            }
        }
        hasDoor = false;
        return false;
    }

    protected boolean isOpen() {
        BlockState state = mob.f_19853_.m_8055_(doorPos);
        return hasDoor && state.m_60734_() instanceof DoorBlock && state.m_61143_(DoorBlock.f_52727_);
    }

    /** Opens or closes both halves of the door. */
    protected void setOpen(boolean open) {
        for (BlockPos p : new BlockPos[]{doorPos, doorPos.m_7494_()}) {
            BlockState state = mob.f_19853_.m_8055_(p);
            if (state.m_60734_() instanceof DoorBlock && state.m_61143_(DoorBlock.f_52727_) != open)
                mob.f_19853_.m_7731_(p, state.m_61124_(DoorBlock.f_52727_, open), 10);
        }
    }
}
