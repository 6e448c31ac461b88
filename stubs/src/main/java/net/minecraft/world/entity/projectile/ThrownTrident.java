// Stand-in for Minecraft's ThrownTrident: a thrown trident that deals 8 damage to what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.IndirectEntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ThrownTrident extends AbstractArrow {
    private ItemStack tridentItem = ItemStack.f_41583_;
    private boolean dealtDamage;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
        super(EntityType.f_20560_, shooter, level);
        this.tridentItem = stack.m_41777_();
    }

    @Override
    protected DamageSource damageSource() {
        Entity owner = m_37282_();
        return new IndirectEntityDamageSource("trident", this, owner == null ? this : owner);
    }

    /** Hits once for 8, then falls away. */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (dealtDamage) return;
        dealtDamage = true;
        // Always 8 here; Minecraft adds the trident's enchantment damage and can strike lightning
        // with Channeling in a thunderstorm.
        result.m_82443_().m_6469_(damageSource(), 8.0F);
        m_20334_(m_20184_().f_82479_ * -0.01, m_20184_().f_82480_ * -0.1, m_20184_().f_82481_ * -0.01);
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        return !dealtDamage && super.canHitEntity(entity);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Trident", tridentItem.m_41739_(new CompoundTag()));
        tag.m_128379_("DealtDamage", dealtDamage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Trident")) tridentItem = ItemStack.m_41712_(tag.m_128469_("Trident"));
        dealtDamage = tag.m_128471_("DealtDamage");
    }
}
