// Stand-in for Minecraft's Goal: one AI behaviour run by a GoalSelector (canUse, start, tick, stop).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse: may this goal start now */
    public abstract boolean m_8036_();

    /** canContinueToUse: may it keep running */
    public boolean m_8045_() {
        return m_8036_();
    }

    public boolean isInterruptable() {
        return true;
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }

    public void setFlags(EnumSet<Flag> set) {
        flags.clear();
        flags.addAll(set);
    }

    public EnumSet<Flag> getFlags() {
        return flags;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /** The controls a goal claims; two running goals never share one. */
    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
