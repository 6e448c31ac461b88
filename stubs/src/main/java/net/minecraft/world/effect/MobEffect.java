// Stand-in for Minecraft's MobEffect: an effect kind with attribute modifiers and tick hooks.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    /**
     * Category and colour are ignored here; vanilla stores both and returns them from getters.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** isDurationEffectTick: whether m_6742_ runs at this remaining duration (vanilla's periodic effects) */
    public boolean m_6584_(int duration, int amplifier) {
        int interval = this == MobEffects.f_19605_ ? 50 : this == MobEffects.f_19614_ ? 25 : this == MobEffects.f_19615_ ? 40 : 0;
        if (interval == 0) return false;
        int k = interval >> amplifier;
        return k <= 0 || duration % k == 0;
    }

    /** applyEffectTick: regeneration heals, poison and wither hurt */
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(DamageSource.f_19319_, 1.0F);
        } else if (this == MobEffects.f_19615_) {
            entity.m_6469_(DamageSource.f_19320_, 1.0F);
        }
    }

    /** addAttributeModifier: applied (times amplifier + 1) while the effect lasts */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, op));
        return this;
    }

    public void addModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance inst = entity.m_21051_(attribute);
            if (inst == null) return;
            inst.removeModifier(m.id());
            inst.addModifier(new AttributeModifier(m.id(), m.name(), m.amount() * (amplifier + 1), m.operation()));
        });
    }

    public void removeModifiers(LivingEntity entity) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance inst = entity.m_21051_(attribute);
            if (inst != null) inst.removeModifier(m.id());
        });
    }

    /** getDescriptionId: "effect.<namespace>.<path>" from the registry id */
    public String m_19481_() {
        ResourceLocation id = Registry.f_122823_.m_7981_(this);
        // Unregistered effects give "effect.unregistered" here, where vanilla gives
        // "effect.unregistered_sadface".
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public String toString() {
        return m_19481_();
    }
}
