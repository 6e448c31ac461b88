// Stand-in for Minecraft's Projectile: an entity with an owner that is shot and reports what it hits.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(@Nullable Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwner: looked up by UUID on the server when not cached */
    @Nullable
    public Entity m_37282_() {
        if ((cachedOwner == null || cachedOwner.m_213877_()) && ownerUUID != null && f_19853_ instanceof ServerLevel sl)
            cachedOwner = sl.m_8791_(ownerUUID);
        return cachedOwner;
    }

    /** shoot: sets the motion along (x, y, z) at the given speed, spread by inaccuracy */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0075 * inaccuracy;
        Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_(
                (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread,
                (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread,
                (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread).m_82490_(velocity);
        m_20256_(dir);
        double h = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        m_146922_((float) (Math.atan2(dir.f_82479_, dir.f_82481_) * (180.0 / Math.PI)));
        m_146926_((float) (Math.atan2(dir.f_82480_, h) * (180.0 / Math.PI)));
    }

    /** onHit: passes the hit to the entity or block handler */
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    /**
     * Moves one step by the motion: a block or entity on the way is hit first (the nearest entity wins),
     * then drag and gravity change the motion. Returns the hit, or null.
     */
    @Nullable
    protected HitResult flyStep(double gravity, double drag) {
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = f_19853_.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        AABB sweep = new AABB(from, to).m_82400_(0.3);
        Entity nearest = null;
        for (Entity e : f_19853_.m_6443_(Entity.class, sweep, this::canHitEntity))
            if (crosses(e.m_20191_().m_82400_(0.3), from, to) && (nearest == null || e.m_20238_(from) < nearest.m_20238_(from)))
                nearest = e;
        if (nearest != null) hit = new EntityHitResult(nearest);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
            if (m_213877_()) return hit;
        }
        m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        Vec3 now = m_20184_();
        m_20334_(now.f_82479_ * drag, now.f_82480_ * drag - (m_20068_() ? 0.0 : gravity), now.f_82481_ * drag);
        return hit.m_6662_() == HitResult.Type.MISS ? null : hit;
    }

    /** Whether the segment from a to b passes through the box (slab test). */
    private static boolean crosses(AABB box, Vec3 a, Vec3 b) {
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] p = {a.f_82479_, a.f_82480_, a.f_82481_}, d = {b.f_82479_ - a.f_82479_, b.f_82480_ - a.f_82480_, b.f_82481_ - a.f_82481_};
        double t0 = 0.0, t1 = 1.0;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) {
                if (p[i] < lo[i] || p[i] > hi[i]) return false;
                continue;
            }
            double u = (lo[i] - p[i]) / d[i], v = (hi[i] - p[i]) / d[i];
            t0 = Math.max(t0, Math.min(u, v));
            t1 = Math.min(t1, Math.max(u, v));
            if (t0 > t1) return false;
        }
        return true;
    }

    /** Whether the projectile may hit this entity: one that can be hit by projectiles, other than its owner. */
    protected boolean canHitEntity(Entity entity) {
        return entity != this && !entity.m_5833_() && entity.m_142391_() && entity != m_37282_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            cachedOwner = null;
        }
    }
}
