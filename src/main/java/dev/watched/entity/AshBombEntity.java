/*
 * Defines a thrown projectile that shows an ash pile item. On impact on the server it spawns a
 * lingering area effect cloud of blindness and slowness, puffs two bursts of particles and removes
 * itself.
 */
package dev.watched.entity;

import dev.watched.registry.ModEntities;
import dev.watched.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** Thrown by the Ashen Hunter: bursts into a smothering cloud that blinds and slows. */
public class AshBombEntity extends ThrowableItemProjectile {

    public AshBombEntity(EntityType<? extends AshBombEntity> type, Level level) {
        super(type, level);
    }

    public AshBombEntity(Level level, LivingEntity thrower) {
        super(ModEntities.ASH_BOMB, thrower, level);
        m_37446_(new ItemStack(ModItems.ASH_PILE));
    }

    @Override
    protected Item m_7881_() {
        return ModItems.ASH_PILE;
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Client copies stop here; only the server creates the cloud and discards the projectile.
        if (!(f_19853_ instanceof ServerLevel sl)) return;

        AreaEffectCloud cloud = new AreaEffectCloud(sl, m_20185_(), m_20186_(), m_20189_());
        // Starting at radius 2.8 and shrinking by 0.02 per tick over 80 ticks, the cloud ends at
        // 2.8 - 1.6 = 1.2 blocks; a zero wait lets it act at once.
        cloud.m_19712_(2.8F);
        cloud.m_19734_(80);
        cloud.m_19738_(-0.02F);
        cloud.m_19740_(0);
        cloud.m_19724_(ParticleTypes.f_123790_);
        // Each effect lasts 70 ticks; amplifier 1 makes the slowness level II.
        cloud.m_19716_(new MobEffectInstance(MobEffects.f_19610_, 70, 0));   // blindness
        cloud.m_19716_(new MobEffectInstance(MobEffects.f_19597_, 70, 1));   // slowness
        // Only a living owner is recorded on the cloud.
        if (m_37282_() instanceof LivingEntity owner) cloud.m_19718_(owner);
        sl.m_7967_(cloud);

        sl.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_(), m_20189_(), 25, 0.8, 0.4, 0.8, 0.02);
        sl.m_8767_(ParticleTypes.f_123783_, m_20185_(), m_20186_(), m_20189_(), 60, 1.5, 0.8, 1.5, 0.02);
        // Discarded after any hit, so one bomb makes one cloud.
        m_146870_();
    }
}
