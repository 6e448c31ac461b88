// Stand-in for Minecraft's LightningBolt: strikes where it is (burns and hurts those near unless visual-only), then goes.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private static final SoundEvent THUNDER = new SoundEvent(new ResourceLocation("minecraft", "entity.lightning_bolt.thunder"));
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    /** setVisualOnly */
    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19853_.f_46443_) return;
        if (life == 2) {
            f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), THUNDER, SoundSource.AMBIENT,
                    10000.0F, 0.8F + f_19796_.m_188501_() * 0.2F);
            // Unlike Minecraft, which places fire blocks and calls each entity's overridable
            // thunder-hit hook, this stub only ignites and hurts entities directly.
            if (!visualOnly)
                for (Entity e : f_19853_.m_6249_(this, m_20191_().m_82377_(3.0, 3.0, 3.0), Entity::m_6084_)) {
                    e.m_20254_(8);
                    e.m_6469_(DamageSource.f_19306_, 5.0F);
                }
        }
        if (--life < 0) m_146870_();
    }

    @Override
    public void m_7378_(CompoundTag tag) {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
    }
}
