// Stand-in for Minecraft's EntityDamageSource: damage caused directly by an entity.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class EntityDamageSource extends DamageSource {
    protected final Entity f_19391_;

    public EntityDamageSource(String msgId, @Nullable Entity entity) {
        super(msgId);
        this.f_19391_ = entity;
    }

    @Nullable
    @Override
    public Entity m_7639_() {
        return f_19391_;
    }

    @Nullable
    @Override
    public Entity m_7640_() {
        return f_19391_;
    }

    /** "death.attack.<id>" with the attacker's name, ".item" when it holds a named item */
    @Override
    public Component m_6157_(LivingEntity victim) {
        Entity attacker = m_7639_();
        if (attacker == null) return super.m_6157_(victim);
        ItemStack held = attacker instanceof LivingEntity l ? l.m_21205_() : ItemStack.f_41583_;
        String key = "death.attack." + f_19326_;
        // The item argument is the plain hover name; vanilla passes the stack's display name,
        // bracketed with a tooltip.
        return !held.m_41619_() && held.m_41788_()
                ? Component.m_237110_(key + ".item", victim.m_5446_(), attacker.m_5446_(), held.m_41786_())
                : Component.m_237110_(key, victim.m_5446_(), attacker.m_5446_());
    }
}
