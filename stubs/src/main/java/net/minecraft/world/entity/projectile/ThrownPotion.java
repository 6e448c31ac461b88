// Stand-in for Minecraft's ThrownPotion: a splash potion; water splashes hurt water-sensitive mobs nearby.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.IndirectEntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity shooter) {
        super(EntityType.f_20486_, shooter, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42736_;
    }

    @Override
    protected float getGravity() {
        return 0.05F;
    }

    /** A potion with no Potion id, or minecraft:water, is plain water. */
    public boolean isWater() {
        CompoundTag tag = m_7846_().m_41783_();
        return tag == null || !tag.m_128441_("Potion") || tag.m_128461_("Potion").equals("minecraft:water");
    }

    /** Bursts: water hurts water-sensitive living entities within 4 blocks, the potion being the direct cause. */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (f_19853_.f_46443_) return;
        if (isWater()) {
            Entity owner = m_37282_();
            for (LivingEntity e : f_19853_.m_6443_(LivingEntity.class, m_20191_().m_82377_(4.0, 2.0, 4.0),
                    e -> e.m_6126_() && m_20280_(e) < 16.0))
                e.m_6469_(new IndirectEntityDamageSource("indirectMagic", this, owner == null ? this : owner), 1.0F);
        }
        m_146870_();
    }
}
