// Stand-in for Minecraft's AvoidEntityGoal: flees straight away from the nearest entity of a class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    protected final Class<T> avoidClass;
    protected final float maxDist;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    @Nullable protected T toAvoid;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier,
                           double sprintSpeedModifier) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        toAvoid = null;
        double best = maxDist * maxDist;
        for (T e : mob.f_19853_.m_6443_(avoidClass, mob.m_20191_().m_82400_(maxDist), e -> e != mob && e.m_6084_())) {
            double d = mob.m_20280_(e);
            if (d <= best) {
                best = d;
                toAvoid = e;
            }
        }
        return toAvoid != null;
    }

    @Override
    public boolean m_8045_() {
        return toAvoid != null && toAvoid.m_6084_() && !mob.m_21573_().m_26571_();
    }

    @Override
    public void start() {
        Vec3 away = mob.m_20182_().m_82546_(toAvoid.m_20182_());
        Vec3 flat = new Vec3(away.f_82479_, 0, away.f_82481_);
        if (flat.m_82556_() < 1.0E-4) flat = new Vec3(1, 0, 0);
        // Minecraft picks a random reachable spot away from the entity and does not start without
        // a path there; this stub heads straight away for maxDist * 0.75 + 4 blocks without
        // checking reachability.
        Vec3 dest = mob.m_20182_().m_82549_(flat.m_82541_().m_82490_(maxDist * 0.75 + 4));
        mob.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, walkSpeedModifier);
    }

    @Override
    public void stop() {
        toAvoid = null;
    }

    /** Sprints while the avoided entity is within 7 blocks. */
    @Override
    public void tick() {
        mob.m_21573_().setSpeedModifier(mob.m_20280_(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier);
    }
}
