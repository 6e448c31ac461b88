// Stand-in for Minecraft's OpenDoorGoal: a door-opening mob opens a wooden door in its way, and may close it.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;

public class OpenDoorGoal extends DoorInteractGoal {
    private final boolean closeDoor;
    private int forgetTime;

    public OpenDoorGoal(Mob mob, boolean closeDoor) {
        super(mob);
        this.closeDoor = closeDoor;
    }

    @Override
    public boolean m_8036_() {
        return mob.m_21573_() instanceof GroundPathNavigation nav && nav.canOpenDoors() && super.m_8036_()
                && mob.f_19853_.m_8055_(doorPos).m_204336_(BlockTags.f_13095_);
    }

    @Override
    public boolean m_8045_() {
        return closeDoor && forgetTime > 0;
    }

    @Override
    public void start() {
        forgetTime = 20;
        setOpen(true);
    }

    @Override
    public void stop() {
        if (closeDoor) setOpen(false);
    }

    @Override
    public void tick() {
        // This stub skips the parent tick and its passed check, so it ends after 20 ticks.
        forgetTime--;
    }
}
