// Stand-in for Minecraft's PathNavigation: no pathfinding; steps the mob straight toward its goal each tick.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    @Nullable private Vec3 target;
    @Nullable private Entity targetEntity;
    private double speed;
    private Vec3 lastPos = Vec3.f_82478_;
    private int stillTicks;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    /** moveTo(entity, speed): follows the entity's current position */
    public boolean m_5624_(Entity entity, double speed) {
        if (entity == null) return false;
        start(null, entity, speed);
        return true;
    }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        start(new Vec3(x, y, z), null, speed);
        return true;
    }

    private void start(@Nullable Vec3 pos, @Nullable Entity entity, double speed) {
        this.target = pos;
        this.targetEntity = entity;
        this.speed = speed;
        this.stillTicks = 0;
        this.lastPos = mob.m_20182_();
    }

    /** stop */
    public void m_26573_() {
        if (!m_26571_()) {
            Vec3 v = mob.m_20184_();
            mob.m_20334_(0.0, v.f_82480_, 0.0);
        }
        target = null;
        targetEntity = null;
    }

    /** isDone: no goal left (arrived, stopped, stuck or target gone) */
    public boolean m_26571_() {
        return target == null && targetEntity == null;
    }

    /** setCanFloat */
    public void m_7008_(boolean canFloat) {
    }

    public void setSpeedModifier(double speed) {
        this.speed = speed;
    }

    @Nullable
    public Vec3 targetPos() {
        return targetEntity != null ? targetEntity.m_20182_() : target;
    }

    /** Sets the mob's motion one step toward the goal; the mob's own movement then moves it. */
    public void tick() {
        if (m_26571_()) return;
        if (targetEntity != null && !targetEntity.m_6084_()) {
            m_26573_();
            return;
        }
        Vec3 pos = mob.m_20182_();
        Vec3 goal = targetPos();
        double dx = goal.f_82479_ - pos.f_82479_, dy = goal.f_82480_ - pos.f_82480_, dz = goal.f_82481_ - pos.f_82481_;
        double dist = Math.sqrt(dx * dx + dz * dz);
        double arrive = targetEntity != null ? 1.0 : 0.3;
        if (dist <= arrive) {
            m_26573_();
            return;
        }
        if (pos.m_82557_(lastPos) < 1.0E-4) {
            if (++stillTicks > 60) {
                m_26573_();
                return;
            }
        } else {
            stillTicks = 0;
        }
        lastPos = pos;
        double step = Math.min(Math.max(dist - arrive * 0.5, 0.0), speed * mob.m_21133_(Attributes.f_22279_));
        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
        double mx = dist > 0 ? dx / dist * step : 0.0, mz = dist > 0 ? dz / dist * step : 0.0;
        mob.m_20334_(mx, verticalMotion(dy, step, mob.m_20184_().f_82480_), mz);
    }

    /** The vertical motion while moving; ground navigation leaves it to gravity. */
    protected double verticalMotion(double dy, double step, double current) {
        return current;
    }
}
