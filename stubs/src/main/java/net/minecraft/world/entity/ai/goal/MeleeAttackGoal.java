// Stand-in for Minecraft's MeleeAttackGoal: chases the mob's target and hits it when in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return validTarget(mob.m_5448_());
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (!validTarget(target)) return false;
        // When following an unseen target, Minecraft still stops once the target leaves the mob's
        // home area.
        return followingTargetEvenIfNotSeen || !mob.m_21573_().m_26571_();
    }

    private static boolean validTarget(LivingEntity target) {
        if (target == null || !target.m_6084_()) return false;
        return !(target instanceof Player p) || !(p.m_5833_() || p.m_7500_());
    }

    @Override
    public void start() {
        mob.m_21573_().m_5624_(mob.m_5448_(), speedModifier);
        ticksUntilNextPathRecalculation = 0;
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distSqr = mob.m_20280_(target);
        if (--ticksUntilNextPathRecalculation <= 0 || mob.m_21573_().m_26571_()) {
            ticksUntilNextPathRecalculation = 4 + mob.f_19853_.m_213780_().m_188503_(7);
            // Minecraft also adds 5 ticks for distances over 256; this stub does not.
            if (distSqr > 1024.0) ticksUntilNextPathRecalculation += 10;
            mob.m_21573_().m_5624_(target, speedModifier);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        checkAndPerformAttack(target, distSqr);
    }

    protected void checkAndPerformAttack(LivingEntity target, double distSqr) {
        if (distSqr <= getAttackReachSqr(target) && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = 20;
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            mob.m_7327_(target);
        }
    }

    protected double getAttackReachSqr(LivingEntity target) {
        // Minecraft uses the mob's current width, so babies differ; here it is the type's base
        // width.
        double w = mob.m_6095_().m_20680_().f_20377_ * 2.0;
        return w * w + target.m_6095_().m_20680_().f_20377_;
    }
}
