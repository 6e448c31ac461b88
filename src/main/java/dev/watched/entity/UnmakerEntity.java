/*
 * Drives a hostile creature through four integer modes, OMEN, APPROACH, CATCHING and LEAVING, from
 * the server-side step m_8024_, which dispatches to one tick handler per mode. Each handler
 * compares modeTicks against its limit and calls setMode to move on. During APPROACH the creature
 * moves by the target's own movement, scaled, measured against lastTargetPos each tick, and
 * teleports behind the player on large jumps. Reaching catch range leads to take, which kicks or
 * kills the player. Timing out, dawn or a lost target leads to leave. The target's id is kept in
 * synced entity data so clients can read it through targetId.
 */
package dev.watched.entity;

import dev.watched.WatchedConfig;
import dev.watched.advancement.WatchedAdvancements;
import dev.watched.data.PlayerDossier;
import dev.watched.director.DoomsdayDirector;
import dev.watched.director.Scheduler;
import dev.watched.entity.ai.Sight;
import dev.watched.entity.ai.Vantages;
import dev.watched.network.ScareKind;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModDamageTypes;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Unmaker. It goes through an omen phase, then approaches its target by
 * mirroring the player's own movement (plus a slow creep while unseen). If it
 * gets close enough it catches the player: either a disconnect (doomsday kicks
 * enabled) or a lethal hit. If the approach window runs out, it leaves and the
 * player is rewarded.
 */
public class UnmakerEntity extends HorrorMob {
    /**
     * Mode values passed to setMode and matched in the m_8024_ switch. m_8119_ on the client
     * tracks mode() against these same values.
     */
    public static final int OMEN   = 0;
    public static final int APPROACH = 1;
    public static final int CATCHING = 2;
    public static final int LEAVING  = 3;

    /**
     * Tick counts compared against modeTicks: 400 for the omen, then 40 each for holding a caught
     * player and for the leave animation before removal.
     */
    public static final int OMEN_TICKS   = 400;
    public static final int CATCH_TICKS   = 40;
    public static final int LEAVE_TICKS   = 40;

    /** movement-distance multiplier. Per-tick player movement x this = travel. */
    private static final double MIRROR = 1.35;
    /** minimum creep speed (blocks/tick) while the player is not looking at it. */
    private static final double UNSEEN_DRIFT = 0.055;
    /** catching distance. */
    private static final double CATCH_DISTANCE = 1.8;

    /**
     * Synced entity id of the target, registered with a default of -1 in m_8097_. The value stays
     * -1 until setup writes the player's id.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET =
            SynchedEntityData.m_135353_(UnmakerEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Target position from the previous approach tick. The next tick subtracts it from the current
     * position to measure how far the player moved.
     */
    @Nullable private Vec3 lastTargetPos;
    /**
     * Ticks the approach may last before the creature gives up. The default of 3600 is replaced by
     * setup.
     */
    private int approachTicks = 20 * 180;
    /**
     * Sum of the step values since the last step sound. It counts step, not the clamped distance
     * actually moved.
     */
    private double travelled;
    /**
     * Counts down only while the player is within 8 blocks. It starts at 0, so the first close
     * tick breathes at once.
     */
    private int breathCooldown;

    /** Client-side: ticks in current mode. */
    public int clientModeTicks;
    /**
     * Starts at -1 so the first client tick always sees a mode change and resets clientModeTicks.
     */
    private int lastClientMode = -1;

    public UnmakerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.f_19794_ = true;     // passes through blocks
        m_20242_(true);         // no gravity
    }

    /** Eye height. */
    protected float m_6431_(Pose p, EntityDimensions d) { return 4.3F; }

    /**
     * Zero movement speed costs nothing, because all motion comes from direct position sets in
     * tickApproach and reposition.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 1024.0)       // nothing hurts it anyway
                .m_22268_(Attributes.f_22279_, 0.0)          // it does not walk
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 128.0);
    }

    /** No vanilla AI. Not a path, not a target, not a look rotation. */
    protected void m_8099_() {}

    /**
     * Identifier string for this creature, returned as "unmaker".
     */
    @Override public String creatureId() { return "unmaker"; }

    @Override protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_TARGET, -1);
    }

    /**
     * Returns -1 until setup has run.
     */
    public int targetId() { return this.f_19804_.m_135370_(DATA_TARGET); }

    /** Arm it against a player with a given approach window. */
    public void setup(ServerPlayer player, int approachTicks) {
        // Starts the creature in OMEN. It also stores the player's current position so that
        // movement made before arming is never counted.
        haunt(player, true, -1);
        this.f_19804_.m_135381_(DATA_TARGET, player.m_19879_());
        this.approachTicks = approachTicks;
        this.lastTargetPos = player.m_20182_();
        setMode(OMEN);
        face(player);
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level,
                                               DifficultyInstance d,
                                               MobSpawnType reason,
                                               @Nullable SpawnGroupData data,
                                               @Nullable CompoundTag tag) {
        // Only non-EVENT spawns arm themselves, and only against a nearby player within 64 blocks
        // that fails both m_7500_ and m_5833_.
        if (reason != MobSpawnType.EVENT
                && level.m_45930_(this, 64) instanceof ServerPlayer player
                && !player.m_7500_() && !player.m_5833_()) {
            setup(player, 20 * WatchedConfig.get().doomsdaySeconds);
        }
        // Runs after any setup, so a self-armed spawn skips the omen and goes straight to
        // APPROACH. A later setup call would set OMEN again.
        setMode(APPROACH);
        return super.m_6518_(level, d, reason, data, tag);
    }

    @Override
    public void m_8119_() {
        // Reasserted each tick before super, so the pass-through flag set in the constructor holds
        // throughout the tick.
        this.f_19794_ = true;
        super.m_8119_();
        // Motion is reset after super, so position changes only through the explicit sets in the
        // mode handlers.
        m_20256_(Vec3.f_82478_);
        // Client-side counter: it restarts at 0 whenever the synced mode changes and otherwise
        // counts up by one per tick.
        if (this.f_19853_.f_46443_) {
            if (mode() != lastClientMode) {
                lastClientMode = mode();
                clientModeTicks = 0;
            } else {
                clientModeTicks++;
            }
        }
    }

    @Override
    protected void m_8024_() {
        ServerLevel level = (ServerLevel) this.f_19853_;
        super.m_8024_();

        // With no haunted player it never changes mode. It only turns toward the nearest player
        // within 48 blocks.
        if (hauntedId == null) {
            // un-targeted: just stand there and face the nearest player.
            Player nearest = level.m_45930_(this, 48);
            if (nearest != null) face(nearest);
            return;
        }
        ServerPlayer target = haunted();
        // The target is treated as gone when it is null, in another level or passes m_7500_. leave
        // is given null, so no reward is handed out.
        if (target == null || target.f_19853_ != this.f_19853_ || target.m_7500_()) {
            // target gone: it leaves.
            if (mode() != LEAVING) leave(level, null);
            else if (modeTicks >= LEAVE_TICKS) m_146870_();
            return;
        }

        switch (mode()) {
            case OMEN   -> tickOmen(level, target);
            case APPROACH -> tickApproach(level, target);
            case CATCHING -> tickCatching(level, target);
            case LEAVING  -> { if (modeTicks >= LEAVE_TICKS) m_146870_(); }
        }
    }

    /* ---------------- the omen ---------------- */

    private void tickOmen(ServerLevel level, ServerPlayer target) {
        face(target);           // the unmaker is always facing you
        hush(level, target);
        // After 400 ticks it switches to APPROACH. lastTargetPos is refreshed so that movement
        // during the omen does not become a first huge step.
        if (modeTicks >= OMEN_TICKS) {
            setMode(APPROACH);
            lastTargetPos = target.m_20182_();
            level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(),
                    ModSounds.UNMAKER_BREATH, SoundSource.HOSTILE, 4f, 0.6f);
            WatchedNetwork.scare(target, ScareKind.FAKE_SYSTEM, target.m_20182_(), 0, "multiplayer.player.left|" + target.m_36316_().getName());
            WatchedNetwork.scare(target, ScareKind.WHISPER_TEXT, target.m_20182_(), 0, "whisper.watched.dont_move");
        }
    }

    /* ---------------- the approach: distance is paid in movement ---------------- */

    private void tickApproach(ServerLevel level, ServerPlayer target) {
        // In daylight, when Sight.isUnderground reports false, the window shrinks to 200 ticks.
        // Otherwise the full approachTicks applies.
        boolean dawn = level.m_46461_() && !Sight.isUnderground(level, target);
        if (modeTicks > approachTicks || (dawn && modeTicks > 200)) {
            leave(level, target);
            return;
        }

        Vec3 now = target.m_20182_();
        // With no stored position, last equals now and moved comes out 0.
        Vec3 last = (lastTargetPos == null) ? now : lastTargetPos;
        lastTargetPos = now;
        // Horizontal distance plus half the vertical change. Moving 0.3 across and 0.2 up gives
        // 0.3 + 0.1 = 0.4.
        double moved = Math.sqrt(Mth.m_144952_(now.f_82479_ - last.f_82479_) + Mth.m_144952_(now.f_82481_ - last.f_82481_))
                + Math.abs(now.f_82480_ - last.f_82480_) * 0.5;
        double distance = horizontalDistance(this, target);

        // the player jumped far in one tick or got too far away: reposition behind them.
        if (moved > 8 || distance > 80) {
            reposition(level, target, 28, 36);
            return;
        }

        // it mirrors the player's movement; while unseen it also creeps on its own.
        boolean seen = Sight.isLookingAt(target, this, Sight.VIEW_CONE);
        // Movement is capped at 1.5 before scaling, so one tick gives at most 2.025. Example:
        // moved 0.4 gives a step of 0.54.
        double step = Math.min(moved, 1.5) * MIRROR;
        // A still, unseen player gives moved 0, so step becomes 0.055. A still player who is
        // looking keeps the step at 0.
        if (!seen) step = Math.max(step, UNSEEN_DRIFT);

        if (step > 0 && distance > 0.1) {
            Vec3 dir = new Vec3(now.f_82479_ - m_20185_(), 0, now.f_82481_ - m_20189_()).m_82541_();
            // ease toward the player's height.
            double y = m_20186_() + (now.f_82480_ - m_20186_()) * 0.15;
            // The step is clamped to the remaining horizontal distance, so the creature never
            // passes the player. Height closes 15% of the gap each tick.
            m_6034_(m_20185_() + dir.f_82479_ * Math.min(step, distance), y,
                    m_20189_() + dir.f_82481_ * Math.min(step, distance));
            travelled += step;
            // At 0.54 per tick the sum reaches 2.7 on the fifth tick, which plays the sound and
            // resets to 0.
            if (travelled > 2.4) {   // step sound every few blocks
                travelled = 0;
                level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.UNMAKER_STEP,
                        SoundSource.HOSTILE, 2.5f, 0.7f + f_19796_.m_188501_() * 0.1f);
            }
        }
        face(target);

        if (modeTicks % 2 == 0) hush(level, target);
        // Because of the short-circuit, the cooldown is decremented only while distance is below
        // 8. It then breathes every 70 ticks.
        if (distance < 8 && --breathCooldown <= 0) {
            breathCooldown = 70;
            level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(),
                    ModSounds.UNMAKER_BREATH, SoundSource.HOSTILE, 1.2f, 0.5f);
        }

        // Either test is enough: m_20270_ below 1.8, or horizontal distance below 1.44.
        if (m_20270_(target) < CATCH_DISTANCE || distance < 1.2 * 1.2) {
            setMode(CATCHING);
            level.m_6263_(null, target.m_20185_(), target.m_20188_(), target.m_20189_(),
                    ModSounds.UNMAKER_CATCH, SoundSource.HOSTILE, 1.4f, 1f);
        }
    }

    /* ---------------- the catching: hold the player, then take them ---------------- */

    private void tickCatching(ServerLevel level, ServerPlayer target) {
        face(target);
        // Each catching tick clears the player's motion and sets f_19864_, holding them in place
        // until CATCH_TICKS have passed.
        target.m_20256_(Vec3.f_82478_);
        target.f_19864_ = true;
        if (modeTicks >= CATCH_TICKS) {
            take(level, target);
        }
    }

    /**
     * Targets every mob within 40 blocks of the player for which m_6084_ is true, except this
     * creature, any HorrorMob and any Enemy.
     */
    private void hush(ServerLevel level, ServerPlayer target) {
        AABB box = target.m_20191_().m_82400_(40);
        for (Mob mob : level.m_6443_(Mob.class, box,
                m -> m.m_6084_() && m != this && !(m instanceof HorrorMob) && !(m instanceof Enemy))) {
            // Calls m_26573_ on each mob's m_21573_, then points its m_21563_ at this creature's
            // x, m_20188_ and z.
            mob.m_21573_().m_26573_();
            mob.m_21563_().m_24950_(m_20185_(), m_20188_(), m_20189_(), 30, 30);
        }
    }

    /**
     * Prefers a BEHIND spot from Vantages between min and max. Failing that, it uses a point min
     * blocks back along the player's flattened look direction.
     */
    private void reposition(ServerLevel level, ServerPlayer target, double min, double max) {
        Optional<Vantages.Vantage> spot = Vantages.find(level, target, Vantages.Kind.BEHIND,
                min, max, f_19796_);
        Vec3 back = target.m_20182_().m_82549_(target.m_20252_(1.0F)
                .m_82542_(1, 0, 1).m_82541_().m_82490_(-min));
        Vec3 pos = spot.map(Vantages.Vantage::pos).orElse(back);
        // If the chosen block position fails the m_143340_ check, it falls back to a point 12
        // blocks behind the player.
        if (!level.m_143340_(new BlockPos(pos))) {
            pos = target.m_20182_().m_82549_(target.m_20252_(1.0F)
                    .m_82542_(1, 0, 1).m_82541_().m_82490_(-12));
        }
        m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // Resetting the stored position means the player's own jump is not counted as movement on
        // the next approach tick.
        lastTargetPos = target.m_20182_();
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                ModSounds.UNMAKER_STEP, SoundSource.HOSTILE, 3f, 0.5f);
    }

    /**
     * Yaw is computed from the horizontal offset and pitch from the eye-height difference over the
     * horizontal distance. f_20883_ and f_20885_ are set to the same yaw.
     */
    private void face(Entity target) {
        double dx = target.m_20185_() - m_20185_();
        double dz = target.m_20189_() - m_20189_();
        float yaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90f;
        m_146922_(yaw);
        f_20883_ = yaw; f_20885_ = yaw;
        double dy = target.m_20188_() - m_20188_();
        m_146926_((float) (-Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * 57.2957763671875));
    }

    /**
     * Records the catch in the dossier and notifies DoomsdayDirector before either outcome. The
     * creature is removed at the end in both cases.
     */
    private void take(ServerLevel level, ServerPlayer target) {
        PlayerDossier dossier = dossier(target);
        dossier.creatureAdd("unmaker", "caught", 1);
        DoomsdayDirector.onCaught(level, target, this);

        if (WatchedConfig.get().doomsdayKicks) {
            // ---- the real thing: disconnect the player ----
            dossier.flags.add("unmade");
            WatchedAdvancements.award(target, "unmade");
            Component reason = Component.m_237115_("disconnect.watched.unmade");
            WatchedNetwork.scare(target, ScareKind.UNMADE, target.m_20182_(), 0, "");
            // After the disconnect packet goes out, a task 20 ticks later calls m_9942_ if m_9232_
            // is still false.
            target.f_8906_.m_9829_(new ClientboundDisconnectPacket(reason));
            Scheduler.later(level.m_7654_(), 20, () -> {
                if (!target.m_9232_()) target.f_8906_.m_9942_(reason);
            });
        } else {
            // ---- soft: not kicked but very much dead.
            target.m_6469_(ModDamageTypes.source(level, ModDamageTypes.UNMADE, this),
                    Float.MAX_VALUE);
        }
        m_146870_();
    }

    /**
     * The reward runs only when a target is given and it fails m_7500_. The page drops at the
     * player through m_19983_ when m_36054_ cannot add it.
     */
    private void leave(ServerLevel level, @Nullable ServerPlayer target) {
        setMode(LEAVING);
        level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(),
                ModSounds.UNMAKER_LEAVE, SoundSource.HOSTILE, 4f, 1f);
        if (target != null && !target.m_7500_()) {
            dossier(target).creatureAdd("unmaker", "survived", 1);
            WatchedAdvancements.award(target, "still_here");
            ItemStack page = new ItemStack(ModItems.BLANK_PAGE);
            if (!target.m_150109_().m_36054_(page)) target.m_19983_(page);
            WatchedNetwork.scare(target, ScareKind.WHISPER_TEXT, target.m_20182_(), 0, "whisper.watched.unmaker_gone");
        }
    }

    /* ---------------- it cannot be struck by anything ordinary ---------------- */

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // On the server, only sources passing m_19378_ reach super. All other sources return
        // false. On the client, every call goes to super.
        if (this.f_19853_ instanceof ServerLevel) {
            if (source.m_19378_()) return super.m_6469_(source, amount);
            return false;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * True for every source except those passing m_19378_, matching the filter in m_6469_.
     */
    @Override public boolean m_6673_(DamageSource s) { return !s.m_19378_(); }
    public boolean m_5829_() { return false; }
    /**
     * Returns true for values under 65536, which is 256 squared.
     */
    public boolean m_6783_(double dist) { return dist < 256.0 * 256.0; }
    @Override public boolean m_6785_(double distSq) { return false; }
    public void m_6043_() {}
    /**
     * Always refuses, so the m_142535_ path never applies its effect to this creature.
     */
    public boolean m_142535_(float a, float b, DamageSource s) { return false; }
    public boolean m_5801_() { return false; }
}
