/*
 * Registers two harmful status effects, HOLLOWED and MARKED, through Reg.register. Only HOLLOWED
 * overrides behaviour; MARKED carries just a category and a colour.
 */
package dev.watched.registry;

import dev.watched.director.Scheduler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LightLayer;

public final class ModEffects {
	/** Hurts in the dark; bright block light clears it. */
	public static final MobEffect HOLLOWED = register("hollowed", new HollowedEffect());
	public static final MobEffect MARKED = register("marked", new MarkedEffect());

	private ModEffects() {
	}

	private static MobEffect register(String name, MobEffect effect) {
		return Reg.register(Registry.f_122900_, name, effect);
	}

	public static void init() {
	}

	private static final class HollowedEffect extends MobEffect {
		HollowedEffect() {
			super(MobEffectCategory.HARMFUL, 0x0B0B10);
		}

		@Override
		public boolean m_6584_(int duration, int amplifier) {
			// True whenever the remaining duration is a multiple of 20; for a 100-tick effect that
			// is at 100, 80, 60 and so on.
			return duration % 20 == 0;
		}

		@Override
		public void m_6742_(LivingEntity mob, int amplifier) {
			// Does nothing unless the mob's level is a ServerLevel.
			if (!(mob.f_19853_ instanceof ServerLevel level)) {
				return;
			}
			BlockPos head = mob.m_20183_().m_7494_();
			// Block light of 12 or more at the position held in head queues removal of this effect
			// one tick later through Scheduler and skips damage for this call.
			if (level.m_45517_(LightLayer.BLOCK, head) >= 12) {
				Scheduler.later(level.m_7654_(), 1, () -> mob.m_21195_(this));
				return;
			}
			// Only deals damage during the first 20 ticks of every 60.
			if (mob.f_19797_ % 60 < 20) {
				// Damage grows with the amplifier: amplifier 0 deals 1.0 and amplifier 2 deals
				// 3.0.
				mob.m_6469_(ModDamageTypes.source(level, ModDamageTypes.HOLLOWED), 1.0F + amplifier);
			}
		}
	}

	private static final class MarkedEffect extends MobEffect {
		MarkedEffect() {
			super(MobEffectCategory.HARMFUL, 0x6E0F12);
		}
	}
}
