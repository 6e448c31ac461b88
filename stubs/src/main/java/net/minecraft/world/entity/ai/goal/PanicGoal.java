// Stand-in for Minecraft's PanicGoal: runs to a random nearby spot after being hurt or while burning.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_21188_() != null || mob.m_6060_();
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void start() {
        RandomSource r = mob.f_19853_.m_213780_();
        // A burning mob does not seek water here, and the random spot goes unchecked, unlike
        // Minecraft.
        Vec3 p = mob.m_20182_().m_82520_(r.m_188503_(11) - 5, 0, r.m_188503_(11) - 5);
        mob.m_21573_().m_26519_(p.f_82479_, p.f_82480_, p.f_82481_, speedModifier);
    }
}
