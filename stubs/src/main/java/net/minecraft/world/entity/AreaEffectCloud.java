// Stand-in for Minecraft's AreaEffectCloud: a lingering cloud that applies its effects to living entities inside it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/**
 * After its wait time the cloud changes its radius by radiusPerTick each tick, and every 5 ticks
 * it gives copies of its effects to living entities within its horizontal radius. Unlike
 * Minecraft, the particle given to m_19724_ is ignored and nothing is synced to clients.
 */
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0F, radiusPerTick;
    private int duration = 600, waitTime = 20, reapplicationDelay = 20;
    @Nullable
    private UUID ownerUUID;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.f_20476_, level);
        m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
    }

    /** setRadius */
    public void m_19712_(float radius) {
        this.radius = radius;
    }

    /** setDuration */
    public void m_19734_(int duration) {
        this.duration = duration;
    }

    /** setRadiusPerTick */
    public void m_19738_(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    /** setWaitTime */
    public void m_19740_(int waitTime) {
        this.waitTime = waitTime;
    }

    /** setParticle */
    public void m_19724_(ParticleOptions particle) {
    }

    /** addEffect */
    public void m_19716_(MobEffectInstance effect) {
        effects.add(effect);
    }

    /** setOwner */
    public void m_19718_(@Nullable LivingEntity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** Grows or shrinks, ends after wait + duration, and every 5 ticks applies its effects to those inside. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19853_.f_46443_) return;
        if (f_19797_ >= waitTime + duration) {
            m_146870_();
            return;
        }
        boolean waiting = f_19797_ < waitTime;
        if (!waiting) radius += radiusPerTick;
        if (radius < 0.5F) {
            m_146870_();
            return;
        }
        if (waiting || f_19797_ % 5 != 0 || effects.isEmpty()) return;
        victims.entrySet().removeIf(e -> f_19797_ >= e.getValue());
        for (LivingEntity e : f_19853_.m_6443_(LivingEntity.class, m_20191_().m_82400_(radius), LivingEntity::m_5801_)) {
            if (victims.containsKey(e)) continue;
            double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > radius * radius) continue;
            victims.put(e, f_19797_ + reapplicationDelay);
            for (MobEffectInstance inst : effects)
                e.m_7292_(new MobEffectInstance(inst.m_19544_(), inst.m_19557_(), inst.m_19564_(), inst.m_19571_(),
                        inst.m_19572_()));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        f_19797_ = tag.m_128451_("Age");
        duration = tag.m_128451_("Duration");
        waitTime = tag.m_128451_("WaitTime");
        radius = tag.m_128457_("Radius");
        radiusPerTick = tag.m_128457_("RadiusPerTick");
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
    }

    /**
     * Unlike Minecraft, the effect list is not written, so a reloaded cloud has no effects.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", f_19797_);
        tag.m_128405_("Duration", duration);
        tag.m_128405_("WaitTime", waitTime);
        tag.m_128350_("Radius", radius);
        tag.m_128350_("RadiusPerTick", radiusPerTick);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }
}
