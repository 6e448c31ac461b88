// Stand-in for Minecraft's Zombie: a hostile mob that walks and hits its target.
package net.minecraft.world.entity.monster;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23)
                .m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0);
    }

    /** getAmbientSound: the groan of its kind (entity.zombie.ambient, entity.drowned.ambient) */
    @Override
    protected SoundEvent m_7515_() {
        return Registry.f_122821_.m_7745_(new ResourceLocation("entity." + EntityType.m_20613_(m_6095_()).m_135815_() + ".ambient"));
    }

    @Override
    protected void m_8099_() {
        // Minecraft's zombie has no float goal and sinks in water.
        f_21345_.m_25352_(0, new FloatGoal(this));
        // Minecraft also registers target goals. None are added here, so the target must be set
        // elsewhere.
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }
}
