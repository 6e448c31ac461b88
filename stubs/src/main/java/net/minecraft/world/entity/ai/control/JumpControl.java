// Stand-in for Minecraft's JumpControl: a jump asked for this tick, done on the next control tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    private final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    /** jump */
    public void m_24901_() {
        this.jump = true;
    }

    /** Gives the mob an upward kick when a jump was asked for and it stands on the ground or swims. */
    public void tick() {
        if (!jump) return;
        jump = false;
        if (mob.m_20096_() || mob.m_20069_()) {
            var v = mob.m_20184_();
            mob.m_20334_(v.f_82479_, mob.m_20069_() ? Math.max(v.f_82480_, 0.0) + 0.04 : 0.42, v.f_82481_);
        }
    }
}
