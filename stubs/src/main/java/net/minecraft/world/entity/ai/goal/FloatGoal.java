// Stand-in for Minecraft's FloatGoal: keeps the mob swimming up while it is in water.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
        mob.m_21573_().m_7008_(true);
    }

    @Override
    public boolean m_8036_() {
        return mob.m_20069_();
    }

    @Override
    public void tick() {
        if (mob.f_19853_.m_213780_().m_188501_() < 0.8F) mob.m_21569_().m_24901_();
    }
}
