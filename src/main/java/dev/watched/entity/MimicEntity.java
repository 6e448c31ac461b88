/*
 * A hostile mob that poses as a dormant chest and runs a four-mode state machine from its server
 * tick, with one handler per mode. Using it while dormant springs a bite that drags and hurts the
 * player; release after 70 ticks, escape or a hit turns that into a melee chase. Losing the quarry
 * or chasing too long sends it wandering until unseen or past 400 ticks, when it restores full
 * health and settles dormant again. Damage while dormant may be absorbed by toleratedHits, which
 * is learned from the player's dossier together with a bait item.
 */
package dev.watched.entity;

import dev.watched.advancement.WatchedAdvancements;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.ai.Sight;
import dev.watched.registry.ModDamageTypes;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;
import dev.watched.util.Nbt;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The mimic: sits dormant like a chest, bites whoever opens it, chases them for a while and then
 * wanders off to settle again once nobody is watching.
 */
public class MimicEntity extends HorrorMob {
	/** Lid shut, standing still. */
	public static final int DORMANT = 0;
	/** Holding a player after opening: short and brutal. */
	public static final int BITING = 1;
	/** Chasing its target. */
	public static final int CHASING = 2;
	/** Wanders off and settles again once unseen. */
	public static final int RETURNING = 3;

	/**
	 * Synced flag that is true only while dormant with the nearest eligible player under 9 blocks
	 * away; every other mode forces it false.
	 */
	private static final EntityDataAccessor<Boolean> DATA_AJAR = SynchedEntityData.m_135353_(
			MimicEntity.class, EntityDataSerializers.f_135035_);
	/** The item it learned to use as bait. */
	private static final EntityDataAccessor<ItemStack> DATA_LURE = SynchedEntityData.m_135353_(
			MimicEntity.class, EntityDataSerializers.f_135033_);

	/** The player currently held in the bite. */
	@Nullable
	private UUID bittenId;
	/**
	 * Player hits a dormant mimic absorbs at half damage before it wakes; learnLure caps it at 2
	 * and each absorbed hit spends one.
	 */
	private int toleratedHits;
	/**
	 * Countdown to the next clink while dormant; it starts at 200 ticks and is then re-rolled to
	 * 300..899.
	 */
	private int clinkTicks = 200;
	/**
	 * Countdown between charm scans; starting at 0 makes the first dormant tick scan, then every
	 * 50 ticks.
	 */
	private int charmCheck;

	public MimicEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.f_21364_ = 10;
	}

	@Override
	protected float m_6431_(Pose pose, EntityDimensions size) {
		// Fixed at 0.6 whatever the pose or size.
		return 0.6F;
	}

	public static AttributeSupplier.Builder createAttributes() {
		// The 7.0 entry is the attribute that the melee override below reads back as its hit
		// damage.
		return Monster.m_33035_()
				.m_22268_(Attributes.f_22276_, 50.0D)
				.m_22268_(Attributes.f_22279_, 0.3D)
				.m_22268_(Attributes.f_22281_, 7.0D)
				.m_22268_(Attributes.f_22284_, 8.0D)
				.m_22268_(Attributes.f_22278_, 1.0D)
				.m_22268_(Attributes.f_22277_, 24.0D);
	}

	@Override
	public String creatureId() {
		return "mimic";
	}

	@Override
	protected void m_8099_() {
		this.f_21345_.m_25352_(0, new FloatGoal(this));
		this.f_21345_.m_25352_(1, new ChaseGoal(this));
	}

	@Override
	protected void m_8097_() {
		// Super runs first so the base class's synced entries exist too; a new mimic starts shut
		// with an empty lure.
		super.m_8097_();
		this.f_19804_.m_135372_(DATA_AJAR, false);
		this.f_19804_.m_135372_(DATA_LURE, ItemStack.f_41583_);
	}

	public boolean isAjar() {
		return this.f_19804_.m_135370_(DATA_AJAR);
	}

	public ItemStack lure() {
		return this.f_19804_.m_135370_(DATA_LURE);
	}

	/** Places it on the block, facing the given way, and makes it dormant. */
	public void settle(BlockPos at, Direction facing) {
		// Centres it on the block and copies the facing into yaw, body and head rotation and their
		// previous values, so no turn is interpolated from the old pose.
		this.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, facing.m_122435_(), 0.0F);
		this.f_20883_ = facing.m_122435_();
		this.f_20885_ = facing.m_122435_();
		this.f_20884_ = this.f_20883_;
		this.f_20886_ = this.f_20885_;
		setMode(DORMANT);
	}

	/**
	 * Picks one of the player's top three valued items at random, parses its key as a resource id
	 * and looks it up in the item registry; an unparsable id or one resolving to the empty item
	 * keeps the fallback.
	 */
	public void learnLure(ServerPlayer owner) {
		PlayerDossier dossier = dossier(owner);
		List<Map.Entry<String, Integer>> known = PlayerDossier.topN(dossier.valuedItems, 3);
		Item lure = Items.f_42417_;
		if (!known.isEmpty()) {
			ResourceLocation id = ResourceLocation.m_135820_(known.get(this.f_19796_.m_188503_(known.size())).getKey());
			if (id != null) {
				Item item = Registry.f_122827_.m_7745_(id);
				if (item != Items.f_41852_) {
					lure = item;
				}
			}
		}
		this.f_19804_.m_135381_(DATA_LURE, new ItemStack(lure));
		// A player who tested mimics five times gives 2 tolerated hits, one who tested once gives
		// 1, a new player 0.
		this.toleratedHits = Math.min(2, dossier.creatureInt("mimic", "tested"));
	}

	// --- the game of waiting ---

	@Override
	protected void m_8024_() {
		ServerLevel level = (ServerLevel) this.f_19853_;
		super.m_8024_();
		if (this.mode() == DORMANT) {
			tickDormant(level);
		} else if (this.mode() == BITING) {
			tickBite(level);
		} else if (this.mode() == CHASING) {
			this.f_19804_.m_135381_(DATA_AJAR, false);
			ServerPlayer quarry = focus(24.0);
			// Gives up when there is no focus player within 24 blocks, the quarry is beyond 22
			// blocks, or the chase passes 320 mode ticks; the target is cleared too.
			if (quarry == null || this.m_20270_(quarry) > 22.0 || this.modeTicks > 320) {
				setMode(RETURNING);
				this.m_6710_(null);
			} else {
				this.m_6710_(quarry);
				// Only on the ground; nextInt(12) == 0 makes about one jump per 12 ticks.
				if (this.f_19861_ && this.f_19796_.m_188503_(12) == 0) {
					this.m_21569_().m_24901_(); // hops now and then
				}
			}
		} else if (this.mode() == RETURNING) {
			tickReturn(level);
		}
	}

	private void tickDormant(ServerLevel level) {
		// Navigation is cleared every tick so a dormant mimic never walks off.
		this.m_21573_().m_26573_();
		this.m_20256_(this.m_20184_().m_82542_(0.0, 1.0, 0.0)); // no horizontal drift while dormant
		Player near = level.m_45930_(this, 24.0);
		// Creative and spectator players don't count; with no eligible player within 24 blocks the
		// lid closes and nothing else runs.
		if (!(near instanceof ServerPlayer player) || player.m_7500_() || player.m_5833_()) {
			this.f_19804_.m_135381_(DATA_AJAR, false);
			return;
		}
		// The player becomes haunted and sets the lure only when nobody is haunted yet or the lure
		// is empty; otherwise the learned lure stays.
		if (this.hauntedId == null || this.lure().m_41619_()) {
			this.hauntedId = player.m_20148_();
			learnLure(player);
		}
		double dist = this.m_20270_(player);
		boolean seen = Sight.isLookingAt(player, this, Sight.VIEW_CONE);
		this.f_19804_.m_135381_(DATA_AJAR, dist < 9.0);
		// It turns to face the nearest player, but only while that player isn't looking.
		if (!seen && dist < 12.0) {
			// Yaw is atan2(dz, dx) in degrees minus 90, snapped to a horizontal Direction; a
			// player straight along +z gives 90 − 90 = 0.
			Direction toward = Direction.m_122364_(Mth.m_14136_(player.m_20189_() - this.m_20189_(),
					player.m_20185_() - this.m_20185_()) * 57.2957763671875 - 90.0);
			float snapped = toward.m_122435_();
			// Turning and creaking happen only when the snapped angle differs by more than a
			// degree, so the creak plays once per turn rather than every tick.
			if (Mth.m_14145_(snapped, this.m_146908_()) > 1.0F) {
				this.m_146922_(snapped);
				this.f_20883_ = snapped;
				this.f_20885_ = snapped;
				level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.MIMIC_CREAK,
						SoundSource.HOSTILE, 0.4F, 1.0F);
			}
		}
		if (--this.clinkTicks <= 0) {
			// The timer re-rolls whether or not the clink plays; it plays only while the player
			// isn't looking.
			this.clinkTicks = 300 + this.f_19796_.m_188503_(600);
			if (!seen && dist < 28.0) {
				level.m_6263_(null, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), ModSounds.MIMIC_CLINK,
						SoundSource.HOSTILE, 0.8F, 1.0F);
			}
		}
		if (--this.charmCheck <= 0) {
			this.charmCheck = 50;
			// Squared distance under 64 means within 8 blocks; one charm holder is enough for a
			// single shudder per scan.
			for (Player p : level.m_6907_()) {
				if (p.m_20280_(this) < 64.0 && Sight.hasCharm(p, ModItems.IRON_NAIL_CHARM)) {
					shudder(level);
					break;
				}
			}
		}
	}

	/**
	 * A small jolt with particles and a creak.
	 */
	public void shudder(ServerLevel level) {
		level.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 0.6, this.m_20189_(),
				6, 0.3, 0.2, 0.3, 0.1);
		level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.MIMIC_CREAK,
				SoundSource.HOSTILE, 0.8F, 1.6F);
		// Sets the velocity outright to a small upward push, replacing any motion.
		this.m_20334_(0.0, 0.12, 0.0);
	}

	/** Interacting with a dormant mimic springs the bite. */
	@Override
	protected InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Only a dormant mimic on the server bites; other modes or the client fall through to
		// default handling.
		if (this.mode() == DORMANT && player instanceof ServerPlayer sp && this.f_19853_ instanceof ServerLevel level) {
			bite(level, sp);
			return InteractionResult.SUCCESS;
		}
		return super.m_6071_(player, hand);
	}

	private void bite(ServerLevel level, ServerPlayer player) {
		this.hauntedId = player.m_20148_();
		this.bittenId = player.m_20148_();
		setMode(BITING);
		this.f_19804_.m_135381_(DATA_AJAR, false);
		level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.MIMIC_SNAP,
				SoundSource.HOSTILE, 1.5F, 1.0F);
		// 6 damage up front, then an amplifier-4 effect lasting 60 ticks.
		player.m_6469_(ModDamageTypes.source(level, ModDamageTypes.MIMIC, this), 6.0F);
		player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 4));
		dossier(player).creatureAdd("mimic", "bitten", 1);
		WatchedAdvancements.award(player, "treasure");
	}

	private void tickBite(ServerLevel level) {
		// The held player is looked up by UUID each tick; one not found as a server player counts
		// as gone.
		ServerPlayer held = this.bittenId == null ? null
				: (level.m_46003_(this.bittenId) instanceof ServerPlayer sp ? sp : null);
		// Releases into CHASING when the player is gone, not alive, over 4 blocks away, or the
		// hold passes 70 mode ticks.
		if (held == null || !held.m_6084_() || this.m_20270_(held) > 4.0 || this.modeTicks > 70) {
			this.bittenId = null;
			setMode(CHASING);
			return;
		}
		// Drag the held player toward the lid.
		Vec3 toLid = this.m_20182_().m_82546_(held.m_20182_()).m_82542_(1.0, 0.0, 1.0);
		// The pull vector is flattened to horizontal; squared length over 0.6 (about 0.77 blocks)
		// sets a 0.18-speed velocity and flags it so the change reaches the player.
		if (toLid.m_82556_() > 0.6) {
			held.m_20256_(toLid.m_82541_().m_82490_(0.18));
			held.f_19864_ = true;
		}
		// Mode ticks 20, 40 and 60 fall inside the 70-tick hold, so a full hold adds up to three
		// 3-damage bites.
		if (this.modeTicks % 20 == 0) {
			level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.MIMIC_SNAP,
					SoundSource.HOSTILE, 1.0F, 1.2F);
			held.m_6469_(ModDamageTypes.source(level, ModDamageTypes.MIMIC, this), 3.0F);
		}
	}

	private void tickReturn(ServerLevel level) {
		this.f_19804_.m_135381_(DATA_AJAR, false);
		// Settles on the spot only while no player within 32 blocks is looking, once 60 ticks have
		// passed or its path is finished.
		if (!Sight.seenByAnyone(level, this, 32.0, Sight.VIEW_CONE, false)) {
			if (this.modeTicks > 60 || this.m_21573_().m_26571_()) {
				this.m_5634_(this.m_21233_());
				Direction facing = Direction.m_122407_(this.f_19796_.m_188503_(4));
				settle(this.m_20183_(), facing);
				return;
			}
		}
		// When idle, on mode ticks 1, 41, 81 and so on, it paths to a random point up to 10 blocks
		// off on each horizontal axis.
		if (this.m_21573_().m_26571_() && this.modeTicks % 40 == 1) {
			Vec3 away = this.m_20182_().m_82520_(this.f_19796_.m_188503_(21) - 10, 0.0, this.f_19796_.m_188503_(21) - 10);
			this.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.0);
		}
		if (this.modeTicks > 400) {
			// Past the time limit it settles even if watched.
			this.m_5634_(this.m_21233_());
			settle(this.m_20183_(), Direction.m_122407_(this.f_19796_.m_188503_(4)));
		}
	}

	// --- being found out ---

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Only damage caused by a server player changes mode; all other damage passes straight
		// through.
		if (this.f_19853_ instanceof ServerLevel level) {
			if (source.m_7639_() instanceof ServerPlayer player) {
				PlayerDossier dossier = dossier(player);
				if (this.mode() == DORMANT) {
					// Record the test in the dossier.
					dossier.creatureAdd("mimic", "tested", 1);
					if (this.toleratedHits > 0) {
						this.toleratedHits--;
						// Takes the hit at half damage and stays dormant.
						level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12634_,
								SoundSource.BLOCKS, 1.0F, 0.8F);
						return super.m_6469_(source, amount * 0.5F);
					}
					// With no tolerance left the attacker becomes haunted and it wakes into a
					// chase; full damage still applies below, and the hit still counted as a test.
					this.hauntedId = player.m_20148_();
					setMode(CHASING);
					level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.MIMIC_SNAP,
							SoundSource.HOSTILE, 1.5F, 0.8F);
				} else if (this.mode() == BITING) {
					// Hitting it mid-bite frees the held player and starts the chase.
					this.bittenId = null;
					setMode(CHASING);
				}
			}
			return super.m_6469_(source, amount);
		}
		return super.m_6469_(source, amount);
	}

	@Override
	public boolean m_7327_(Entity target) {
		if (this.f_19853_ instanceof ServerLevel level) {
			this.m_5496_(ModSounds.MIMIC_SNAP, 1.2F, 1.0F);
			// Melee uses the mimic damage source with the attack-damage attribute, 7.0 unless
			// modified; on the client it reports no hit.
			return target.m_6469_(ModDamageTypes.source(level, ModDamageTypes.MIMIC, this),
					(float) this.m_21133_(Attributes.f_22281_));
		}
		return false;
	}

	@Override
	public void m_6667_(DamageSource source) {
		super.m_6667_(source);
		// Kills are recorded only when a server player caused the death.
		if (source.m_7639_() instanceof ServerPlayer player) {
			dossier(player).creatureAdd("mimic", "killed", 1);
		}
	}

	@Override
	@Nullable
	protected SoundEvent m_7515_() {
		return null; // closed chests don't talk
	}

	@Override
	protected SoundEvent m_7975_(DamageSource source) {
		// While dormant the hurt sound is the same vanilla sound played for an absorbed hit;
		// otherwise it creaks.
		return this.mode() == DORMANT ? SoundEvents.f_12634_ : ModSounds.MIMIC_CREAK;
	}

	@Override
	protected SoundEvent m_5592_() {
		return SoundEvents.f_12630_;
	}

	@Override
	protected void m_7355_(BlockPos pos, BlockState state) {
		this.m_5496_(SoundEvents.f_12638_, 0.5F, 0.7F);
	}

	@Override
	public boolean m_6087_() {
		// Always returns true, so players can target and use it.
		return true;
	}

	@Override
	public boolean m_6785_(double dist) {
		// Returns false for any distance, so it is never removed for being far from players.
		return false;
	}

	// --- nbt ---

	@Override
	public void m_7380_(CompoundTag output) {
		super.m_7380_(output);
		output.m_128365_("lure", this.lure().m_41739_(new CompoundTag()));
		output.m_128405_("tolerated", this.toleratedHits);
		// The bitten UUID is written here alongside the lure and the tolerance count.
		Nbt.putUUID(output, "bitten", this.bittenId);
	}

	@Override
	public void m_7378_(CompoundTag input) {
		super.m_7378_(input);
		// A missing lure tag yields an empty stack, so the next dormant tick learns a lure again.
		this.f_19804_.m_135381_(DATA_LURE, ItemStack.m_41712_(input.m_128469_("lure")));
		this.toleratedHits = Nbt.getInt(input, "tolerated", 0);
		if (this.mode() != DORMANT) setMode(DORMANT); // a world reload drops it back to dormant
	}

	/**
	 * Melee goal at speed modifier 1.3 that may start or continue only in CHASING, so a target set
	 * in other modes never triggers an attack.
	 */
	private static final class ChaseGoal extends MeleeAttackGoal {
		private final MimicEntity mimic;

		ChaseGoal(MimicEntity mimic) {
			super(mimic, 1.3, true);
			this.mimic = mimic;
		}

		@Override
		public boolean m_8036_() {
			return this.mimic.mode() == CHASING && super.m_8036_();
		}

		@Override
		public boolean m_8045_() {
			return this.mimic.mode() == CHASING && super.m_8045_();
		}
	}
}
