// Stand-in for Minecraft's RandomStrollGoal: now and then walks to a random spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;
    @Nullable protected Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Unlike Minecraft, there is no check for riders or for the mob's idle time.
        if (mob.f_19853_.m_213780_().m_188503_(interval) != 0) return false;
        wanted = getPosition();
        return wanted != null;
    }

    /** A random spot up to 10 blocks away on the mob's level, or null. */
    @Nullable
    protected Vec3 getPosition() {
        RandomSource r = mob.f_19853_.m_213780_();
        for (int i = 0; i < 10; i++) {
            // Height is kept. Minecraft also varies it and checks that the spot can be walked to.
            Vec3 p = mob.m_20182_().m_82520_(r.m_188503_(21) - 10, 0, r.m_188503_(21) - 10);
            if (accept(new BlockPos(p))) return p;
        }
        return null;
    }

    protected boolean accept(BlockPos pos) {
        return true;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void start() {
        mob.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speedModifier);
    }

    @Override
    public void stop() {
        mob.m_21573_().m_26573_();
    }
}
