/*
 * Describes each custom damage kind as a name plus two flags, and turns a kind into a DamageSource
 * on request.
 */
package dev.watched.registry;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class ModDamageTypes {
	public record Kind(String name, boolean bypassesArmor, boolean noKnockback) {
		/**
		 * The name gets a prefix, so HARVESTED yields the message id "watched.harvested".
		 */
		String messageId() {
			return "watched." + name;
		}
	}

	public static final Kind WATCHER = new Kind("watcher", false, false);
	public static final Kind TAKEN = new Kind("taken", true, false);
	/** The Harvester's scythe. No knockback. */
	public static final Kind HARVESTED = new Kind("harvested", true, true);
	public static final Kind HOLLOWED = new Kind("hollowed", true, true);
	public static final Kind MIMIC = new Kind("mimic", false, false);
	public static final Kind MANNEQUIN = new Kind("mannequin", false, false);
	public static final Kind DROWNED_KING = new Kind("drowned_king", false, false);
	public static final Kind ASHEN = new Kind("ashen", false, false);
	public static final Kind SMILED = new Kind("smiled", false, false);
	/** The Unmaker's damage bypasses armour. */
	public static final Kind UNMADE = new Kind("unmade", true, false);
	public static final Kind AGGRESSOR = new Kind("aggressor", false, false);

	private ModDamageTypes() {
	}

	public static DamageSource source(Level level, Kind kind) {
		// Delegates with a null attacker, so the plain branch is always taken before the armour
		// flag is applied.
		return source(level, kind, null);
	}

	/** Without an attacker, or for kinds without knockback, a plain damage source is used. */
	public static DamageSource source(Level level, Kind kind, @Nullable Entity attacker) {
		// With an attacker, WATCHER takes the attacker-linked branch. HARVESTED with an attacker
		// still gets a plain source because noKnockback is true. Because its bypassesArmor is also
		// true, that source is then passed through m_19380_.
		DamageSource source = attacker == null || kind.noKnockback()
				? new DamageSource(kind.messageId())
				: new EntityDamageSource(kind.messageId(), attacker);
		return kind.bypassesArmor() ? source.m_19380_() : source;
	}
}
