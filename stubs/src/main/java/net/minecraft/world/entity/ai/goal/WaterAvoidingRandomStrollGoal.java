// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: random strolls that never end in water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected boolean accept(BlockPos pos) {
        return mob.f_19853_.m_6425_(pos).m_76178_();
    }
}
