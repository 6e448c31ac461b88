// Stand-in for Minecraft's AbstractArrow: a shot projectile that damages what it hits and sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.IndirectEntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractArrow extends Projectile {
    protected boolean inGround;
    protected int inGroundTime;
    protected double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** Starts at the shooter's eyes, owned by it. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    /** Stuck arrows wait and vanish after a minute; flying ones move. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) return;
        if (inGround) {
            if (++inGroundTime >= 1200) m_146870_();
            return;
        }
        flyStep(0.05, m_20069_() ? 0.6 : 0.99);
    }

    protected DamageSource damageSource() {
        Entity owner = m_37282_();
        return new IndirectEntityDamageSource("arrow", this, owner == null ? this : owner);
    }

    /** Hurts the entity by speed times base damage, then drops away. */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        float damage = (float) Math.ceil(Math.max(m_20184_().m_82553_() * baseDamage, 0.0));
        if (result.m_82443_().m_6469_(damageSource(), damage)) m_146870_();
        else m_20334_(-m_20184_().f_82479_ * 0.1, -m_20184_().f_82480_ * 0.1, -m_20184_().f_82481_ * 0.1);
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        m_6034_(result.m_82450_().f_82479_, result.m_82450_().f_82480_, result.m_82450_().f_82481_);
        m_20334_(0, 0, 0);
        inGround = true;
    }
}
