// Stand-in for Minecraft's ThrowableProjectile: flies by its motion with gravity and drag until it hits something.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /** Starts at the shooter's eyes, owned by it. */
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    protected float getGravity() {
        return 0.03F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_213877_()) flyStep(getGravity(), m_20069_() ? 0.8 : 0.99);
    }
}
