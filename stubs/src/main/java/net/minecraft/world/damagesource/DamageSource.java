// Stand-in for Minecraft's DamageSource: a message id with flags; the entity-caused kinds subclass it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    /** LIGHTNING_BOLT */
    public static final DamageSource f_19306_ = new DamageSource("lightningBolt");
    /** ON_FIRE */
    public static final DamageSource f_19307_ = new DamageSource("onFire").m_19380_().fire();
    /** DROWN */
    public static final DamageSource f_19312_ = new DamageSource("drown").m_19380_();
    /** FALL */
    public static final DamageSource f_19315_ = new DamageSource("fall").m_19380_();
    /** OUT_OF_WORLD */
    public static final DamageSource f_19317_ = new DamageSource("outOfWorld").m_19380_().m_19381_();
    /** MAGIC */
    public static final DamageSource f_19319_ = new DamageSource("magic").m_19380_();
    /** WITHER */
    public static final DamageSource f_19320_ = new DamageSource("wither").m_19380_();

    public final String f_19326_;
    /**
     * Only these three flags exist here, so the magic source is not marked magic as in vanilla,
     * and vanilla's projectile, explosion and other flags are absent.
     */
    private boolean bypassArmor, bypassInvul, isFire;

    public DamageSource(String msgId) {
        this.f_19326_ = msgId;
    }

    /** playerAttack */
    public static DamageSource m_19344_(Player player) {
        return new EntityDamageSource("player", player);
    }

    /** bypassArmor */
    public DamageSource m_19380_() {
        bypassArmor = true;
        return this;
    }

    /** bypassInvul */
    public DamageSource m_19381_() {
        bypassInvul = true;
        return this;
    }

    public DamageSource fire() {
        isFire = true;
        return this;
    }

    /** isBypassArmor */
    public boolean m_19376_() {
        return bypassArmor;
    }

    /** isBypassInvul */
    public boolean m_19378_() {
        return bypassInvul;
    }

    /** isFire */
    public boolean m_19384_() {
        return isFire;
    }

    /** getEntity: the responsible entity */
    @Nullable
    public Entity m_7639_() {
        return null;
    }

    /** getDirectEntity */
    @Nullable
    public Entity m_7640_() {
        return null;
    }

    /** getLocalizedDeathMessage: "death.attack.<id>" (".player" when a killer is known) */
    public Component m_6157_(LivingEntity victim) {
        LivingEntity killer = victim.getKillCredit();
        String key = "death.attack." + f_19326_;
        return killer != null
                ? Component.m_237110_(key + ".player", victim.m_5446_(), killer.m_5446_())
                : Component.m_237110_(key, victim.m_5446_());
    }

    @Override
    public String toString() {
        return "DamageSource (" + f_19326_ + ")";
    }
}
