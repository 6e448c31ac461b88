/*
 * Runs a server-side gaze creature through six behaviour modes, each handled by its own tick
 * routine called from the server AI step. The setup methods put it into a mode for a haunted
 * player. After that, the player's gaze, distance and hits push it into vanishing, fading,
 * teleporting, smiling or revealing into a hunt. A reveal hands off to a hunt that ends by
 * retreat, death, daylight or a time cap, and each step updates counters in the player's dossier.
 * A claim number kept in shared world state, plus a weak static reference, lets only the newest
 * instance keep running.
 */
package dev.watched.entity;

import dev.watched.WatchedConfig;
import dev.watched.data.PlayerDossier;
import dev.watched.data.WatchedState;
import dev.watched.director.Lights;
import dev.watched.director.WatcherDirector;
import dev.watched.entity.ai.CreatureNetwork;
import dev.watched.entity.ai.Sight;
import dev.watched.entity.ai.Vantages;
import dev.watched.registry.ModDamageTypes;
import dev.watched.registry.ModEffects;
import dev.watched.registry.ModSounds;
import dev.watched.util.Nbt;

import java.lang.ref.WeakReference;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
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
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreakDoorGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The watcher creature: observing, stalking, disguised, revealing, hunting and taking pets.
 *
 * Enforcement of the creature rules lives here: the Watched Back transition,
 * gaze-attack vanishing, relentless pursuit and climbing around corners.
 */
public class WatcherEntity extends HorrorMob {

    // --- behaviour modes (modeTicks tracks time within a mode) ---
    public static final int OBSERVE = 0;
    /**
     * mode() is compared against these values in the tick dispatch, the damage override, the goals
     * and the sounds; HUNTING is the only mode in which ordinary damage lands.
     */
    public static final int STALK_INSIDE = 1;
    public static final int DISGUISED = 2;
    public static final int REVEALING = 3;
    public static final int HUNTING = 4;
    public static final int TAKING = 5;

    // --- gaze-attack plans ---
    private static final int VANISH_INSTANT = 0;
    /**
     * respond picks one of these once per creature and then reuses it; -1 means no plan yet, and
     * any value other than fade, teleport or smile falls to the quiet-vanish branch.
     */
    private static final int VANISH_FADE = 1;
    private static final int VANISH_TELEPORT = 2;
    private static final int VANISH_SMILE = 3;

    /**
     * DATA_FADE counts up from 1 on each server tick and the entity is removed when it reaches 24,
     * so a fade lasts 23 ticks after it starts.
     */
    public static final int FADE_TICKS = 24;
    /**
     * tickRevealing hands off to setupHunt once modeTicks reaches 70, about three and a half
     * seconds at twenty ticks per second.
     */
    public static final int REVEAL_TICKS = 70;
    /**
     * 20 * 60 * 6 = 7200 ticks, a six-minute cap after which tickHunt retreats.
     */
    public static final int MAX_HUNT_TICKS = 20 * 60 * 6;

    /**
     * Key in the shared world tag holding the latest claim number; holdClaim compares each
     * entity's own claim against it.
     */
    private static final String CLAIM_KEY = "watcher_claim";
    /**
     * Last instance that passed holdClaim; the reference is weak, and current() also filters out
     * dead or removed entities.
     */
    private static WeakReference<WatcherEntity> current = new WeakReference<>(null);

    /**
     * Synced to clients: smiling face, fade progress, disguise entity-type id (empty when
     * undisguised), true form and the climbing flag.
     */
    private static final EntityDataAccessor<Boolean> DATA_SMILING =
        SynchedEntityData.m_135353_(WatcherEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_FADE =
        SynchedEntityData.m_135353_(WatcherEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<String> DATA_DISGUISE =
        SynchedEntityData.m_135353_(WatcherEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> DATA_TRUE_FORM =
        SynchedEntityData.m_135353_(WatcherEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_CLIMBING =
        SynchedEntityData.m_135353_(WatcherEntity.class, EntityDataSerializers.f_135035_);

    // --- state ---
    private Vantages.Kind vantage = Vantages.Kind.OPEN_GROUND;
    /**
     * Escalation level; setupObserve indexes its threshold tables with stage - 1 clamped to 0..5,
     * and the other setups fix it at 4, 5 or 6.
     */
    private int stage = 1;

    /** Ticks spent being stared at; counts down again while not stared at. */
    private int stareTicks;
    /** Ticks spent in view. */
    private int seenTicks;
    /** Whether this entity has been counted as a sighting yet. */
    private boolean counted;
    /**
     * Stare ticks needed before tickObserve responds; in stalk-inside it is compared against
     * seenTicks instead.
     */
    private int stareLimit = 40;
    /**
     * Distance in blocks under which an approach triggers a response; each successful teleport
     * multiplies it by 0.8.
     */
    private double approachLimit = 30;
    /**
     * Counts teleportAway calls; once it reaches 2, respond gives teleporting zero weight.
     */
    private int teleports;
    private int vanishPlan = -1;
    /**
     * 0 means no smile; setting it to 1 starts a smile, and tickSmile then advances it each tick.
     */
    private int smileTicks;
    private int fadeTicks;

    /**
     * Pet targeted in TAKING; saved and loaded so the mode can find the animal again after a
     * reload.
     */
    @Nullable private UUID petId;

    // --- disguise ---
    @Nullable private Mob disguiseDummy;
    /**
     * Countdown to the next guise ambient sound; starts at 100 and is reset to 120..319 after each
     * sound.
     */
    private int disguiseSoundTicks = 100;
    /**
     * Starts at 0, so the first stalk tick picks a spot at once.
     */
    private int stalkRepathTicks;
    @Nullable private BlockPos stalkTarget;

    // --- hunt ---
    private int stunTicks;
    /**
     * Grows by 40 on each progress check that fails to close in and shrinks by 40 on each that
     * does; 80 starts tearing blocks and 200 allows a blink.
     */
    private int stuckTicks;
    /**
     * Starts at the maximum, so the first progress check always counts as progress.
     */
    private double lastDistance = Double.MAX_VALUE;
    /**
     * Tick counter; stuck detection runs every 40th hunt tick.
     */
    private int progressCheck;
    /**
     * Block being torn, or null; its crack overlay is cleared on finish, abandon, retreat and
     * death.
     */
    @Nullable private BlockPos breakPos;
    /**
     * Runs from 0 to 1 on breakPos; the crack stage shown is progress times ten.
     */
    private float breakProgress;
    /**
     * Hunt countdowns: the first light snuff comes after 40 hunt ticks, darkness starts at 0 so
     * the first close tick applies it, and a stuck blink is allowed after 200 ticks.
     */
    private int snuffCooldown = 40;
    private int darknessCooldown;
    private int blinkCooldown = 200;
    /**
     * Reset by setupHunt, so each hunt screams at most once.
     */
    private boolean screamed;

    /**
     * This entity's claim number; 0 means none taken yet, so holdClaim takes the next number on
     * the first server tick.
     */
    private long claim;

    /**
     * Zeroes the experience reward and sets a 1.1-block step height so it walks over full blocks,
     * then configures wall-climbing navigation when that is the kind in use.
     */
    public WatcherEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.f_19793_ = 1.1F;
        m_21530_();
        if (m_21573_() instanceof WallClimberNavigation climber) {
            climber.m_7008_(true);
            climber.m_26477_(true);
        }
    }

    /**
     * Fixed 2.9 for every pose, even while disguised with a smaller hitbox.
     */
    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return 2.9F;
    }

    /**
     * The 260 health base matches the one setupHunt builds on (260 + 60 per cycle); the other
     * attribute values are the same for every instance.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 260.0)
            .m_22268_(Attributes.f_22279_, 0.34)
            .m_22268_(Attributes.f_22281_, 13.0)
            .m_22268_(Attributes.f_22277_, 96.0)
            .m_22268_(Attributes.f_22278_, 0.9)
            .m_22268_(Attributes.f_22284_, 10.0);
    }

    @Override
    public String creatureId() {
        return "watcher";
    }

    /**
     * Wall-climbing navigation lets paths run up walls; the climbing flag the tick syncs decides
     * whether it actually climbs.
     */
    @Override
    protected PathNavigation m_6037_(Level level) {
        return new WallClimberNavigation(this, level);
    }

    /**
     * Lower numbers take priority: floating first, then door breaking only while hunting, the hunt
     * melee goal, then door opening.
     */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new BreakDoorGoal(this, 40, d -> mode() == HUNTING));
        f_21345_.m_25352_(2, new HuntGoal(this));
        f_21345_.m_25352_(3, new OpenDoorGoal(this, false));
    }

    /**
     * Each synced key is registered here before use; the defaults mean not smiling, no fade, no
     * disguise, normal form and not climbing.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_SMILING, false);
        f_19804_.m_135372_(DATA_FADE, 0);
        f_19804_.m_135372_(DATA_DISGUISE, "");
        f_19804_.m_135372_(DATA_TRUE_FORM, false);
        f_19804_.m_135372_(DATA_CLIMBING, false);
    }

    public boolean isSmiling() { return f_19804_.m_135370_(DATA_SMILING); }
    public int fadeTicks() { return f_19804_.m_135370_(DATA_FADE); }
    public String disguise() { return f_19804_.m_135370_(DATA_DISGUISE); }

    public void setSmiling(boolean v) { f_19804_.m_135381_(DATA_SMILING, v); }
    public void setTrueForm(boolean v) { f_19804_.m_135381_(DATA_TRUE_FORM, v); }
    public boolean isTrueForm() { return f_19804_.m_135370_(DATA_TRUE_FORM); }

    /**
     * Resolves the synced id to a registered entity type; an empty or unparsable id gives null,
     * which the dimensions, footstep and dummy code treat as undisguised.
     */
    @Nullable
    public EntityType<?> disguiseType() {
        String id = disguise();
        if (id.isEmpty()) return null;
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        return loc == null ? null : Registry.f_122826_.m_7745_(loc);
    }

    /**
     * Resizes whenever the disguise or true form changes, so clients also adopt the new hitbox
     * when the synced values arrive.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (DATA_DISGUISE.equals(key) || DATA_TRUE_FORM.equals(key)) {
            m_6210_();
        }
    }

    /**
     * While disguised it takes the guise type's own dimensions; otherwise the normal ones for the
     * pose.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        EntityType<?> disguised = disguiseType();
        if (disguised != null) {
            return disguised.m_20680_();
        }
        return super.m_6972_(pose);
    }

    /**
     * Compares the squared distance against 320 squared, which is 102400.
     */
    @Override
    public boolean m_6783_(double distance) {
        // rendered out to 320 blocks
        return distance < 320.0 * 320.0;
    }

    /**
     * Reads the flag that the tick updates only while hunting, set from whether it is pushing
     * against a wall.
     */
    @Override
    public boolean m_6147_() {
        return f_19804_.m_135370_(DATA_CLIMBING);
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    // =====================================================================
    // lifecycle control
    // =====================================================================

    /** Begin an observation. */
    public void setupObserve(ServerPlayer player, int stage, Vantages.Kind vantage, int lifetime) {
        // The lifetime passed to haunt bounds the observation; tickObserve checks it through
        // lifetimeExpired.
        haunt(player, true, lifetime);
        this.stage = stage;
        this.vantage = vantage;
        setMode(OBSERVE);

        // Example: stage 3 gives stareLimit 60 and approachLimit 18, and a player with
        // attackedWatcher 2 and watchedBack 1 widens that to 25.2. Any stage above 6 clamps to the
        // last entries, 100 and 6.
        PlayerDossier d = dossier(player);
        // staring-down thresholds rise with the stage
        this.stareLimit = new int[] {30, 45, 60, 80, 100, 100}[Mth.m_14045_(stage - 1, 0, 5)];
        // personal-space threshold, shrinking with the stage
        approachLimit = new double[] {40, 28, 18, 10, 6, 6}[Mth.m_14045_(stage - 1, 0, 5)];
        if (d.attackedWatcher + d.watchedBack > 2) approachLimit *= 1.4;

        // enclosed vantages cap the threshold
        if (vantage == Vantages.Kind.BED_FOOT || vantage == Vantages.Kind.WINDOW || vantage == Vantages.Kind.INSIDE_BASE) {
            // Applied after the widening, so these enclosed vantages end at 3 blocks or less
            // whatever the dossier holds.
            approachLimit = Math.min(approachLimit, 3);
        }

        // Snaps the facing at once so it already faces the player when first seen.
        lookAtPlayerNow(player);
    }

    /** Stalk through the player's base. */
    public void setupStalkInside(ServerPlayer player, int lifetime) {
        // Fixed thresholds: stareLimit 40, which tickStalkInside compares against total seen
        // ticks, and a 2.5-block approach radius; vantage keeps its previous value.
        haunt(player, true, lifetime);
        this.stage = 4;
        setMode(STALK_INSIDE);
        this.stareLimit = 40;
        this.approachLimit = 2.5;
    }

    public void setupTaking(ServerPlayer player, TamableAnimal pet) {
        // A 600-tick lifetime; stage 5 means tickSmile ends the smile once smileTicks passes 46.
        haunt(player, true, 20 * 30);
        this.stage = 5;
        this.petId = pet.m_20148_();
        setMode(TAKING);
        lookAtPlayerNow(player);
    }

    /** Take on the shape of another entity type. */
    public void setupDisguise(ServerPlayer player, EntityType<?> guise) {
        // Stores the guise as its registry id string in synced data, so clients and saves carry it
        // as text; the lifetime is 9600 ticks, eight minutes.
        haunt(player, true, 20 * 60 * 8);
        this.stage = 5;
        f_19804_.m_135381_(DATA_DISGUISE, Registry.f_122826_.m_7981_(guise).toString());
        m_6210_();
        setMode(DISGUISED);
    }

    /** Switch to the true form and start hunting. */
    public void setupHunt(ServerPlayer player, int cycles, float woundScar) {
        haunt(player, true, -1);
        this.stage = 6;
        f_19804_.m_135381_(DATA_DISGUISE, "");
        f_19804_.m_135381_(DATA_TRUE_FORM, true);
        m_6210_();
        // Example: 2 cycles give 380 max health. A scar of 200 starts it at max(133, 180) = 180,
        // while a scar of 300 is floored at 35 percent, which is 133.
        double hp = 260.0 + 60.0 * cycles;
        m_21051_(Attributes.f_22276_).m_22100_(hp);
        m_21153_((float) Math.max(hp * 0.35, hp - woundScar));
        setMode(HUNTING);
        this.screamed = false;
    }

    @Override
    public @Nullable SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                            MobSpawnType reason, @Nullable SpawnGroupData data,
                                            @Nullable CompoundTag spawnTag) {
        // EVENT spawns are set up by the director; others observe the nearest player within 64,
        // as a sighting does.
        if (reason != MobSpawnType.EVENT && level.m_45930_(this, 64.0D) instanceof ServerPlayer player
                && !player.m_5833_()) {
            // Only non-event spawns reach this, watching the nearest non-spectator within 64
            // blocks at that player's dossier stage; the lifetime is 20 * (20 + 0..69), so 400 to
            // 1780 ticks.
            this.setupObserve(player, dossier(player).stage, Vantages.Kind.OPEN_GROUND, 20 * (20 + f_19796_.m_188503_(70)));
        }
        return super.m_6518_(level, difficulty, reason, data, spawnTag);
    }

    /**
     * atan2(dz, dx) in degrees minus 90 gives the yaw toward the player: a player straight along
     * +z gives 90 - 90 = 0. The same yaw is then written to the body, head and previous-tick
     * rotation fields so nothing turns gradually from the old facing.
     */
    private void lookAtPlayerNow(Player player) {
        double dx = player.m_20185_() - m_20185_();
        double dz = player.m_20189_() - m_20189_();
        float yaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90.0F;
        m_146922_(yaw);
        f_20883_ = yaw;
        f_20884_ = yaw;
        f_20885_ = yaw;
        f_20886_ = yaw;
        f_19859_ = yaw;
    }

    // =====================================================================
    // singleton claim
    // =====================================================================

    @Nullable
    public static WatcherEntity current() {
        // Returns null once the referenced entity is dead or removed, even while the weak
        // reference still holds it.
        WatcherEntity existing = current.get();
        return existing == null || !existing.m_6084_() || existing.m_213877_() ? null : existing;
    }

    /**
     * Example: the world tag holds 4. A new entity with claim 0 takes 5, writes it and marks the
     * state dirty. On its next tick an older entity holding 4 sees 4 != 5 and removes itself, so
     * only the newest claimant survives.
     */
    private boolean holdClaim(ServerLevel world) {
        WatchedState state = WatchedState.get(world.m_7654_());
        long persisted = Nbt.getLong(state.world, CLAIM_KEY, 0);
        if (claim == 0) {
            claim = persisted + 1;
            state.world.m_128356_(CLAIM_KEY, claim);
            state.m_77762_();
        } else if (claim != persisted) {
            m_146870_();
            return false;
        }
        // Re-points the static reference at this entity, which also happens after a reload, when
        // claim is restored but current is empty.
        if (current.get() != this) {
            current = new WeakReference<>(this);
        }
        return true;
    }

    @Override
    public void m_8119_() {
        // holdClaim runs before anything else, so a superseded instance is removed and does no
        // further work this tick.
        if (f_19853_ instanceof ServerLevel sl && !holdClaim(sl)) return;
        super.m_8119_();
        // Fade progress and the climbing flag are driven on the server only; clients read them
        // from synced data.
        if (f_19853_.f_46443_) return;

        if (fadeTicks() > 0) {
            f_19804_.m_135381_(DATA_FADE, fadeTicks() + 1);
            if (fadeTicks() >= FADE_TICKS) {
                m_146870_();
            }
        }
        if (mode() == HUNTING) {
            f_19804_.m_135381_(DATA_CLIMBING, f_19862_);
        }
    }

    /**
     * The haunted player must be in this same level; otherwise a hunting creature retreats,
     * keeping its scar, and every other mode is removed outright.
     */
    @Override
    protected void m_8024_() {
        ServerLevel world = (ServerLevel) f_19853_;
        super.m_8024_();
        ServerPlayer player = haunted();
        if (player == null || player.f_19853_ != world) {
            if (mode() == HUNTING) {
                retreat(world, false);
            } else {
                m_146870_();
            }
            return;
        }
        // While fading it stands still and runs no mode logic, so it cannot respond, stalk or hunt
        // during the fade.
        if (fadeTicks() > 0) {
            m_21573_().m_26573_();
            return;
        }
        switch (mode()) {
            case OBSERVE -> tickObserve(world, player);
            case STALK_INSIDE -> tickStalkInside(world, player);
            case DISGUISED -> tickDisguised(world, player);
            case REVEALING -> tickRevealing(world, player);
            case HUNTING -> tickHunt(world, player);
            case TAKING -> tickTaking(world, player);
        }
    }

    // =====================================================================
    // observe / stalk-inside / take : the gaze creature
    // =====================================================================

    /**
     * Tracks whether the player is looking or staring at this creature, and counts
     * the sighting once it has been in view long enough.
     */
    private boolean updateGaze(ServerPlayer player) {
        // Staring also counts as seen. seenTicks only grows, whereas stareTicks rises while
        // staring and drops by one otherwise, so 50 staring ticks followed by 20 looking away
        // leave 30.
        boolean staring = Sight.isStaringAt(player, this);
        boolean seen = staring || Sight.isLookingAt(player, this, Sight.VIEW_CONE);
        if (seen) seenTicks++;
        if (staring) {
            stareTicks++;
        } else if (stareTicks > 0) {
            stareTicks--;
        }
        // The sighting is counted on the ninth seen tick, at most once per entity, and reported to
        // the director with the vantage.
        if (!counted && seenTicks > 8) {
            counted = true;
            PlayerDossier d = dossier(player);
            d.sightings++;
            WatcherDirector.onSighted(player, this, vantage);
        }
        return seen;
    }

    private void tickObserve(ServerLevel world, ServerPlayer player) {
        // Never moves in this mode; only the head and body turn.
        m_21573_().m_26573_();
        // face the player; the body follows the head slowly
        m_21563_().m_24960_(player, 12F, 12F);
        f_20883_ = Mth.m_14148_(f_20883_, f_20885_, 2.0F);

        // A smile in progress takes over the tick until it ends.
        if (smileTicks > 0) {
            tickSmile(world, player);
            return;
        }

        boolean looking = updateGaze(player);
        double distance = m_20270_(player);
        PlayerDossier d = dossier(player);

        // Approach is checked before staring, so when both hold only approached is counted; the
        // two cases raise attention by 3 and 4.
        if (distance < approachLimit) {
            d.approached++;
            d.attention += 3;
            respond(world, player);
            return;
        }
        if (stareTicks > stareLimit) {
            d.staredDown++;
            d.attention += 4;
            respond(world, player);
            return;
        }
        // Past its lifetime it leaves only while unseen; if it was never seen at all, the player
        // is counted as having ignored it.
        if (lifetimeExpired() && !looking) {
            if (seenTicks == 0) d.ignored++;
            m_146870_();
        }
    }

    /**
     * The weights are instant 30, fade 25, teleport 0 or 15 + 25 * approached / (sightings + 1),
     * and smile 5 + 8 * stage. Example: stage 2 with 3 approaches and 5 sightings gives teleport
     * 27 and smile 21, so a roll in 0..102 maps 0..29 to instant, 30..54 to fade, 55..81 to
     * teleport and 82..102 to smile.
     */
    private void respond(ServerLevel world, ServerPlayer player) {
        if (vanishPlan < 0) {
            PlayerDossier d = dossier(player);
            double conditioned = (double) d.approached / (d.sightings + 1);
            // teleporting grows likelier the more often the player has approached
            int instant = 30;
            int fade = 25;
            int teleport = teleports >= 2 ? 0 : (int) (15 + 25 * conditioned);
            int smile = 5 + 8 * stage;
            // Each branch subtracts the weight already passed, so roll is compared within its own
            // band.
            int roll = f_19796_.m_188503_(instant + fade + teleport + smile);
            if (roll < instant) vanishPlan = VANISH_INSTANT;
            else if ((roll -= instant) < fade) vanishPlan = VANISH_FADE;
            else if ((roll -= fade) < teleport) vanishPlan = VANISH_TELEPORT;
            else vanishPlan = VANISH_SMILE;
        }
        switch (vanishPlan) {
            case VANISH_FADE -> beginFade();
            case VANISH_TELEPORT -> teleportAway(world, player);
            case VANISH_SMILE -> {
                // smileTicks 1 makes the next ticks run tickSmile, which ends in a quiet vanish.
                smileTicks = 1;
                f_19804_.m_135381_(DATA_SMILING, true);
                world.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.WATCHER_SMILE, SoundSource.HOSTILE, 1.0F, 1.0F);
                dossier(player).smilesSeen++;
                WatcherDirector.onSmiled(player);
            }
            default -> vanishQuietly(world);
        }
    }

    /**
     * Example: at stage 3 the smile ends when smileTicks passes 38, about 37 ticks after it began
     * at 1.
     */
    private void tickSmile(ServerLevel world, ServerPlayer player) {
        smileTicks++;
        m_21563_().m_24960_(player, 30F, 30F);
        if (smileTicks > 26 + stage * 4) {
            f_19804_.m_135381_(DATA_SMILING, false);
            vanishQuietly(world);
        }
    }

    /**
     * Starting only from zero keeps a repeated call from restarting a fade already under way.
     */
    private void beginFade() {
        if (fadeTicks() == 0) {
            f_19804_.m_135381_(DATA_FADE, 1);
        }
    }

    private void vanishQuietly(ServerLevel world) {
        world.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.WATCHER_VANISH, SoundSource.HOSTILE, 0.6F, 1.0F);
        m_146870_();
    }

    /** Reappears at a farther vantage, or vanishes if none is found. */
    private void teleportAway(ServerLevel world, ServerPlayer player) {
        teleports++;
        double distance = Math.max(m_20270_(player) * 1.4, 24);
        Vantages.Kind want = vantage == Vantages.Kind.TUNNEL ? Vantages.Kind.TUNNEL : Vantages.Kind.OPEN_GROUND;
        Optional<Vantages.Vantage> spot = Vantages.find(world, player, want, distance, distance + 30, f_19796_);
        if (spot.isEmpty() && want != Vantages.Kind.RIDGE) {
            spot = Vantages.find(world, player, Vantages.Kind.RIDGE, distance, distance + 40, f_19796_);
        }
        if (spot.isPresent()) {
            Vec3 p = spot.get().pos();
            world.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 1.5, m_20189_(), 12, 0.2, 0.8, 0.2, 0.0);
            m_6021_(p.f_82479_, p.f_82480_, p.f_82481_);
            lookAtPlayerNow(player);
            // Clearing stareTicks and vanishPlan means the next response rolls a fresh plan rather
            // than repeating the teleport.
            stareTicks = 0;
            vanishPlan = -1;
            // Each relocation tightens the personal space, so a player who keeps approaching meets
            // smaller thresholds.
            approachLimit *= 0.8;
        } else {
            vanishQuietly(world);
        }
    }

    // =====================================================================
    // stalk inside
    // =====================================================================

    private void tickStalkInside(ServerLevel world, ServerPlayer player) {
        if (smileTicks > 0) {
            m_21573_().m_26573_();
            tickSmile(world, player);
            return;
        }
        // Visibility here uses canMakeOut, while updateGaze still runs for its counters and the
        // sighting report.
        boolean seen = Sight.canMakeOut(player, this, Sight.VIEW_CONE);
        updateGaze(player);

        if (seen) {
            m_21573_().m_26573_();
            m_21563_().m_24960_(player, 30F, 30F);
            // Being seen too long or too close forces the smile plan, so in this mode it always
            // smiles before vanishing.
            if (seenTicks > stareLimit || m_20270_(player) < approachLimit) {
                vanishPlan = VANISH_SMILE;
                respond(world, player);
            }
            return;
        }

        // Lifetime only ends the stalk while it is unseen, since the seen branch returns first.
        if (lifetimeExpired()) {
            m_146870_();
            return;
        }

        // pick a new spot inside the base
        if (--stalkRepathTicks <= 0 || m_21573_().m_26571_()) {
            stalkRepathTicks = 60 + f_19796_.m_188503_(60);
            BlockPos home = m_20183_();
            Optional<Vantages.Vantage> spot = Vantages.insideBase(world, home, player.m_20183_(), f_19796_);
            spot.ifPresent(v -> {
                stalkTarget = new BlockPos(v.pos());
                m_21573_().m_26519_(v.pos().f_82479_, v.pos().f_82480_, v.pos().f_82481_, 0.55);
            });
        }
    }

    // =====================================================================
    // take : it has come for the animal
    // =====================================================================

    private void tickTaking(ServerLevel world, ServerPlayer player) {
        // Stands still throughout; once the smile starts after the take, tickSmile handles the
        // rest and ends with a vanish.
        m_21573_().m_26573_();
        if (smileTicks > 0) {
            tickSmile(world, player);
            return;
        }
        // A pet that is missing, dead or no longer tamable ends the visit with a quiet vanish.
        var entity = petId == null ? null : world.m_8791_(petId);
        if (!(entity instanceof TamableAnimal animal) || !animal.m_6084_()) {
            vanishQuietly(world);
            return;
        }
        m_21563_().m_24960_(player, 30F, 30F);

        // On the first counted tick of the mode the pet is ordered to sit and its navigation
        // stopped, so it stays where it is.
        if (modeTicks == 1) {
            animal.m_21839_(true);
            animal.m_21573_().m_26573_();
        }

        boolean seen = Sight.isLookingAt(player, this, Sight.VIEW_CONE);
        // takes the pet once seen after the first second, or after eight seconds regardless
        if ((modeTicks > 20 && seen) || modeTicks > 160) {
            // Setting smileTicks right after the take sends later ticks to tickSmile, so takePet
            // runs only once.
            WatcherDirector.takePet(world, player, this, animal);
            smileTicks = 1;
            f_19804_.m_135381_(DATA_SMILING, true);
            world.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.WATCHER_SMILE, SoundSource.HOSTILE, 1.2F, 0.8F);
        }
    }

    // =====================================================================
    // disguise
    // =====================================================================

    private void tickDisguised(ServerLevel world, ServerPlayer player) {
        double distance = m_20270_(player);
        boolean looked = Sight.isLookingAt(player, this, Sight.VIEW_CONE);

        // freeze while watched, otherwise creep closer
        m_21563_().m_24960_(player, 40F, 40F);
        // It only repaths while unwatched and either farther than 9 blocks or idle, so close in it
        // stops moving after arriving.
        if (looked) {
            m_21573_().m_26573_();
        } else if (distance > 9 || m_21573_().m_26571_()) {
            // stop about seven blocks short of the player
            Vec3 toward = player.m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(Math.max(0, distance - 7));
            Vec3 dest = m_20182_().m_82549_(toward);
            m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, distance > 20 ? 1.0 : 0.6);
        }

        // play the guise's own ambient sound
        if (--disguiseSoundTicks <= 0) {
            disguiseSoundTicks = 120 + f_19796_.m_188503_(200);
            Mob dummy = dummy(world);
            if (dummy != null) {
                dummy.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), 0);
                dummy.m_8032_();
            }
        }

        // Reveals when its lifetime runs out or when it is within 2.5 blocks after 200 ticks in
        // disguise.
        boolean closeUnseen = distance < 2.5 && modeTicks > 200;
        if (lifetimeExpired() || closeUnseen) {
            beginReveal(world, player);
        }
    }

    @Nullable
    private Mob dummy(ServerLevel world) {
        EntityType<?> type = disguiseType();
        if (type == null) return null;
        if (disguiseDummy == null || disguiseDummy.m_6095_() != type) {
            var made = type.m_20615_(world);
            disguiseDummy = made instanceof Mob m ? m : null;
        }
        return disguiseDummy;
    }

    /**
     * The guard means a second trigger (lifetime, proximity or a hit) during or after the reveal
     * does nothing. The player gets 160 ticks of darkness and 2400 ticks of MARKED before the
     * director is told.
     */
    private void beginReveal(ServerLevel world, ServerPlayer player) {
        if (mode() == REVEALING || mode() == HUNTING) return;
        setMode(REVEALING);
        m_21573_().m_26573_();
        f_19804_.m_135381_(DATA_DISGUISE, "");
        f_19804_.m_135381_(DATA_TRUE_FORM, true);
        m_6210_();
        world.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.WATCHER_REVEAL, SoundSource.HOSTILE, 2.0F, 1.0F);
        world.m_8767_(ParticleTypes.f_123765_, m_20185_(), m_20186_() + 1.0, m_20189_(), 60, 0.6, 1.2, 0.6, 0.05);
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 160, 0));
        player.m_7292_(new MobEffectInstance(ModEffects.MARKED, 20 * 120, 0));
        WatcherDirector.onRevealed(player, this);
    }

    /**
     * Damage is refused while REVEALING, so the 70-tick reveal cannot be cut short by attacks.
     */
    private void tickRevealing(ServerLevel world, ServerPlayer player) {
        m_21573_().m_26573_();
        m_21563_().m_24960_(player, 30F, 30F);
        if (modeTicks % 10 == 0) {
            world.m_8767_(ParticleTypes.f_123762_, m_20185_(), m_20186_() + 1.5, m_20189_(), 10, 0.4, 1.0, 0.4, 0.02);
        }
        // The hunt is sized from the dossier's cycle count and the health scar left by the
        // previous retreat.
        if (modeTicks >= REVEAL_TICKS) {
            PlayerDossier d = dossier(player);
            setupHunt(player, d.cycles, d.watcherHealthScar);
        }
    }

    // =====================================================================
    // hunt : relentless open-world pursuit
    // =====================================================================

    private void tickHunt(ServerLevel world, ServerPlayer player) {
        // A stun stops movement and clears the target each tick, and isStunned also keeps the
        // melee goal off.
        if (stunTicks > 0) {
            stunTicks--;
            m_21573_().m_26573_();
            m_6710_(null);
            return;
        }
        // daylight over an exposed player drives it off, as does a long hunt
        boolean sunlight = world.m_46461_() && world.m_45527_(player.m_20183_()) && !Sight.isUnderground(world, player);
        // Daylight needs 100 hunt ticks first, so a hunt begun in sunlight on an exposed player
        // lasts five seconds; any hunt ends after 7200 ticks, and a daylight retreat adds to
        // huntNights.
        if ((sunlight && modeTicks > 100) || modeTicks > MAX_HUNT_TICKS) {
            retreat(world, true);
            return;
        }

        // The target is re-set every tick, which undoes the clearing done during a stun.
        m_6710_(player);
        double distance = m_20270_(player);

        // scream the first time it is seen up close, alerting nearby creatures
        if (!screamed && distance < 40 && Sight.isLookingAt(player, this, Sight.VIEW_CONE)) {
            // The scream is followed by a 64-block alert centred on the player.
            screamed = true;
            world.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.WATCHER_SCREAM, SoundSource.HOSTILE, 3.0F, 1.0F);
            CreatureNetwork.alert(world, player, player.m_20182_(), 64, this);
        }

        // too far away: reappear near the player
        if (distance > 96) {
            // Blinks to a spot behind the player 24..34 blocks away and skips the rest of the
            // tick, including stuck checks.
            blinkNear(world, player, 24, 34);
            return;
        }

        // put out nearby lights
        if (--snuffCooldown <= 0) {
            // Snuffs lights around its own position again every 70..149 ticks.
            snuffCooldown = 70 + f_19796_.m_188503_(80);
            Lights.snuffAround(world, m_20183_(), 9, 6, true, 20 * 90);
        }
        // darkness on the player while close
        if (distance < 24 && --darknessCooldown <= 0) {
            darknessCooldown = 220;
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 140, 0));
        }

        // stuck detection
        if (++progressCheck >= 40) {
            progressCheck = 0;
            if (distance > 3 && distance > lastDistance - 1.5) {
                stuckTicks += 40;
            } else {
                stuckTicks = Math.max(0, stuckTicks - 40);
            }
            lastDistance = distance;
        }
        if (stuckTicks >= 80 && WatchedConfig.get().allowBlockBreaking) {
            tearTowards(world, player);
        }
        // blinkCooldown is decremented on every hunt tick, since it is tested first; the blink
        // also needs five failed checks and the player looking away, and lands 7..12 blocks
        // behind.
        if (--blinkCooldown <= 0 && stuckTicks >= 200 && !Sight.isLookingAt(player, this, Sight.VIEW_CONE)) {
            blinkNear(world, player, 7, 12);
        }

        // periodically alert nearby creatures
        if (modeTicks % 100 == 0) {
            CreatureNetwork.alert(world, player, player.m_20182_(), 48, this);
        }
    }

    /**
     * Success resets stuck detection, forcing the next check to count as progress, and delays the
     * next stuck blink by 300 ticks; with no spot it retries after 60.
     */
    private void blinkNear(ServerLevel world, ServerPlayer player, double near, double far) {
        Optional<Vantages.Vantage> spot =
            Vantages.find(world, player, Vantages.Kind.BEHIND, near, far, f_19796_);
        if (spot.isPresent()) {
            Vec3 pos = spot.get().pos();
            m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            m_21573_().m_26573_();
            stuckTicks = 0;
            blinkCooldown = 300;
            lastDistance = Double.MAX_VALUE;
            world.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, ModSounds.WATCHER_STEP, SoundSource.HOSTILE, 1.5F, 0.7F);
        } else {
            blinkCooldown = 60;
        }
    }

    /** Claws toward the player by breaking a weak block in its path. */
    private void tearTowards(ServerLevel world, ServerPlayer player) {
        // The target is chosen once: the block one step toward the player at foot height, then one
        // and two above. If none qualifies and the player is more than 1.5 blocks higher, it tries
        // the block three above its own position. With nothing found, breakPos stays null and the
        // next call searches again.
        if (breakPos == null) {
            Vec3 dir = player.m_20182_().m_82546_(m_20182_());
            Vec3 horiz = new Vec3(dir.f_82479_, 0, dir.f_82481_).m_82541_();
            BlockPos ahead = new BlockPos(m_20185_() + horiz.f_82479_, m_20186_(), m_20189_() + horiz.f_82481_);
            BlockPos chosen = null;
            for (int y = 0; y <= 2; y++) {
                BlockPos p = ahead.m_6630_(y);
                if (canTear(world, p)) {
                    chosen = p;
                    break;
                }
            }
            if (chosen == null && dir.f_82480_ > 1.5) {
                BlockPos up = m_20183_().m_6630_(3);
                if (canTear(world, up)) chosen = up;
            }
            breakPos = chosen;
            breakProgress = 0;
            if (chosen == null) return;
        }
        BlockState state = world.m_8055_(breakPos);
        // A block that is already gone or no longer tearable clears its crack and is dropped, so
        // the next call picks afresh.
        if (state.m_60795_() || !canTear(world, breakPos)) {
            world.m_6801_(m_19879_(), breakPos, -1);
            breakPos = null;
            return;
        }
        float hardness = state.m_60800_(world, breakPos);
        // Example: hardness 1.5 adds 1 / (27 + 8) = 1/35 per call, so about 35 calls; hardness 0
        // takes 8, and the maximum hardness 3 takes 62.
        breakProgress += 1.0F / (hardness * 18.0F + 8.0F);
        // Swings and plays the block's hit sound every sixth game tick.
        if (f_19797_ % 6 == 0) {
            m_21011_(InteractionHand.MAIN_HAND, true);
            world.m_5594_(null, breakPos, state.m_60827_().m_56778_(), SoundSource.HOSTILE, 1.0F, 0.6F);
        }
        // Shows crack stages 0..9 under this entity's id; once progress reaches 1 the block is
        // destroyed with drops.
        world.m_6801_(m_19879_(), breakPos, (int) (breakProgress * 10));
        if (breakProgress >= 1.0F) {
            world.m_46953_(breakPos, true, this);
            world.m_6801_(m_19879_(), breakPos, -1);
            breakPos = null;
            // Breaking a block lowers stuckTicks by 60, so tearing stops once progress resumes.
            stuckTicks = Math.max(0, stuckTicks - 60);
        }
    }

    /**
     * Rejects air, blocks with an empty collision shape, blocks with a block entity, hardness
     * below 0 or above 3, and blocks in one tag.
     */
    private boolean canTear(ServerLevel world, BlockPos pos) {
        BlockState state = world.m_8055_(pos);
        if (state.m_60795_() || state.m_60812_(world, pos).m_83281_()) return false;
        if (world.m_7702_(pos) != null) return false;
        float hardness = state.m_60800_(world, pos);
        return hardness >= 0 && hardness <= 3.0F && !state.m_204336_(BlockTags.f_13070_);
    }

    // =====================================================================
    // retreat / death / transitions
    // =====================================================================

    /**
     * Leaves the hunt, recording its missing health so the next hunt starts wounded.
     */
    public void retreat(ServerLevel world, boolean daylight) {
        // Example: 380 max health and 150 current stores a scar of 230, which the next setupHunt
        // subtracts from its starting health.
        ServerPlayer player = haunted();
        if (player != null) {
            PlayerDossier d = dossier(player);
            d.watcherHealthScar = m_21233_() - m_21223_();
            if (daylight) d.huntNights++;
        }
        // Clears a crack left by an unfinished tear before the entity goes.
        if (breakPos != null) {
            world.m_6801_(m_19879_(), breakPos, -1);
        }
        vanish(ModSounds.WATCHER_VANISH, true);
    }

    /** Called when the player looks back at it. */
    public void onWatchedBack(ServerPlayer player) {
        // watchedBack is counted on every call. While hunting it stuns for 70 ticks and takes 30
        // damage through the HUNTING branch of the damage override. During a reveal only the
        // counter changes, and in any other mode it starts a fade.
        if (!(f_19853_ instanceof ServerLevel world)) return;
        PlayerDossier d = dossier(player);
        d.watchedBack++;

        if (mode() == HUNTING) {
            stunTicks = 70;
            m_6469_(ModDamageTypes.source(world, ModDamageTypes.WATCHER, player), 30.0F);
            world.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.WATCHER_SCREAM, SoundSource.HOSTILE, 2.0F, 1.4F);
            world.m_8767_(ParticleTypes.f_175830_, m_20185_(), m_20188_(), m_20189_(), 30, 0.4, 0.4, 0.4, 0.2);
        } else if (mode() != REVEALING) {
            // outside a hunt it fades away
            beginFade();
        }
    }

    public boolean isStunned() {
        return stunTicks > 0;
    }

    // =====================================================================
    // combat
    // =====================================================================

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!(f_19853_ instanceof ServerLevel world)) {
            return super.m_6469_(source, amount);
        }
        // Sources passing this check bypass every mode rule below.
        if (source.m_19378_()) {
            return super.m_6469_(source, amount);
        }
        ServerPlayer player = haunted();
        // Only HUNTING takes ordinary damage and REVEALING ignores hits. DISGUISED is revealed by
        // any player's hit while a haunted player exists. Every other mode counts the haunted
        // player's hit and forces a smile, but never takes damage.
        return switch (mode()) {
            case HUNTING -> super.m_6469_(source, amount);
            case REVEALING -> false;
            case DISGUISED -> {
                // a hit from a player reveals it
                if (player != null && source.m_7639_() instanceof Player) {
                    beginReveal(world, player);
                }
                yield false;
            }
            default -> {
                // struck by the haunted player: it smiles and leaves
                if (source.m_7639_() instanceof ServerPlayer attacker
                    && player != null && attacker == player) {
                    PlayerDossier d = dossier(player);
                    d.attackedWatcher++;
                    d.attention += 10;
                    vanishPlan = VANISH_SMILE;
                    // smileTicks == 0 keeps a second hit during a smile from restarting it, though
                    // each hit is still counted.
                    if (smileTicks == 0) respond(world, player);
                }
                yield false;
            }
        };
    }

    @Override
    public boolean m_7327_(Entity target) {
        if (!(f_19853_ instanceof ServerLevel world)) return false;
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hit = target.m_6469_(ModDamageTypes.source(world, ModDamageTypes.WATCHER, this), damage);
        if (hit) {
            if (target instanceof LivingEntity living) {
                Vec3 shove = living.m_20182_().m_82546_(m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(0.7);
                living.m_5997_(shove.f_82479_, 0.25, shove.f_82481_);
                living.f_19864_ = true;
                living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 2));
            }
            m_21335_(target);
        }
        return hit;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // A death mid-tear drops breakPos too, so its crack is cleared.
        if (f_19853_ instanceof ServerLevel world && breakPos != null) world.m_6801_(m_19879_(), breakPos, -1);
        // Only a hunting death with a haunted player present is reported to the director.
        if (f_19853_ instanceof ServerLevel world && mode() == HUNTING) {
            ServerPlayer player = haunted();
            if (player != null) {
                WatcherDirector.onSlain(world, player, this);
            }
        }
    }

    @Override
    protected boolean m_6125_() {
        return mode() == HUNTING;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    /**
     * Returning false means it takes no fall damage, which matters for wall climbing.
     */
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_5801_() {
        return mode() == HUNTING;
    }

    // =====================================================================
    // sound
    // =====================================================================

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        // only makes ambient noise while hunting
        return mode() == HUNTING ? ModSounds.WATCHER_PRESENCE : null;
    }

    /**
     * Ambient sound interval of 200 ticks; the sound itself exists only while hunting.
     */
    @Override
    public int m_8100_() {
        return 200;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.WATCHER_HURT;
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.WATCHER_DEATH;
    }

    /**
     * Undisguised it plays its own step, at 0.9 volume while hunting and 0.35 otherwise, with
     * pitch 0.9..1.1; disguised it uses the block's normal step sound.
     */
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // the disguised guise makes its own footfalls
        if (disguiseType() == null) {
            m_5496_(ModSounds.WATCHER_STEP, mode() == HUNTING ? 0.9F : 0.35F, 0.9F + f_19796_.m_188501_() * 0.2F);
        } else {
            super.m_7355_(pos, state);
        }
    }

    /**
     * Silent throughout OBSERVE, on top of whatever the base class decides.
     */
    @Override
    public boolean m_20067_() {
        return mode() == OBSERVE || super.m_20067_();
    }

    /**
     * The claim is saved so a reloaded entity keeps its number and holdClaim can tell whether it
     * is still the newest.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("stage", stage);
        tag.m_128359_("disguise", disguise());
        tag.m_128379_("true_form", isTrueForm());
        Nbt.putUUID(tag, "pet", petId);
        tag.m_128356_("claim", claim);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Missing keys fall back to stage 1, no disguise, normal form, no pet and claim 0, which
        // makes holdClaim take a new number.
        super.m_7378_(tag);
        this.stage = Nbt.getInt(tag, "stage", 1);
        f_19804_.m_135381_(DATA_DISGUISE, Nbt.getString(tag, "disguise", ""));
        f_19804_.m_135381_(DATA_TRUE_FORM, Nbt.getBoolean(tag, "true_form", false));
        this.petId = Nbt.getUUID(tag, "pet").orElse(null);
        this.claim = Nbt.getLong(tag, "claim", 0);
    }

    /**
     * A directed creature outside a hunt is removed once no player is within 160 blocks; hunting
     * ones stay regardless.
     */
    @Override
    public void m_6043_() {
        if (directed && mode() != HUNTING && f_19853_.m_45930_(this, 160) == null) {
            m_146870_();
        }
    }

    // =====================================================================

    private static final class HuntGoal extends MeleeAttackGoal {
        private final WatcherEntity watcher;

        /**
         * Speed modifier 1.15, and it keeps following the target even when unseen.
         */
        HuntGoal(WatcherEntity watcher) {
            super(watcher, 1.15, true);
            this.watcher = watcher;
        }

        /**
         * Both starting and continuing require hunting and no stun, so a stun interrupts an attack
         * in progress.
         */
        @Override
        public boolean m_8036_() {
            return watcher.mode() == HUNTING && !watcher.isStunned() && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return watcher.mode() == HUNTING && !watcher.isStunned() && super.m_8045_();
        }
    }
}
