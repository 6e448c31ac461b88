/*
 * Drives a mannequin that moves toward a player only while no one is seeing it and stands frozen
 * in a synced pose otherwise. Each tick first applies being seen or a timed freeze, then dormancy
 * and waking, a cached ward check, and finally pursuit and melee. Every path that cannot move ends
 * in hold, which pins the yaw and picks a new pose when the mannequin has just stopped. Kills by a
 * player are stored in the dossier and shrink the wake radius. The pose and frozen yaw are saved
 * so a reloaded mannequin stands as before.
 */
package dev.watched.entity;

import dev.watched.block.WatcherSigilBlock;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.ai.Sight;
import dev.watched.registry.ModDamageTypes;
import dev.watched.registry.ModSounds;
import dev.watched.util.Nbt;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Манекен. Пока на него никто не смотрит, он крадётся к игроку, открывая
 * двери; под взглядом застывает в одной из поз.
 * <p>
 * Спит, пока игрок не подойдёт ночью или в темноте; каждое убийство манекена
 * игроком сужает этот радиус. Рядом с сигилом-оберегом не подходит к игроку
 * ближе 5 блоков.
 */
public class MannequinEntity extends HorrorMob {

    /** Спит, пока игрок не подойдёт ночью или в темноте. */
    public static final int DORMANT = 0;
    /**
     * STALKING drops back to DORMANT by day under open sky; HUNTING, set by onAlert, never does.
     */
    public static final int STALKING = 1;
    public static final int HUNTING = 2;

    /** Число поз. */
    public static final int POSES = 8;

    /**
     * Synced pose index, always kept in 0 to POSES-1 by setStandingPose.
     */
    private static final EntityDataAccessor<Integer> DATA_POSE =
            SynchedEntityData.m_135353_(MannequinEntity.class, EntityDataSerializers.f_135028_);

    /** Двигался ли он с прошлой остановки. */
    private boolean moving;
    /**
     * The yaw hold keeps forcing; yawSet records whether it has been captured yet.
     */
    private float frozenYaw;
    /**
     * Ticks until the next melee strike; it counts down every tick, even while frozen.
     */
    private int attackCooldown;
    /**
     * Freeze ticks from freezeFor; they only count down while the mannequin is held in the
     * watched-or-frozen branch.
     */
    private int chimeFrozen;
    /**
     * Ticks until warded is recomputed; warded keeps the last result between checks.
     */
    private int wardCheck;
    private boolean warded;
    private boolean yawSet;

    public MannequinEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        f_21364_ = 8;
        // m_26477_(true) is applied only when the navigation is a GroundPathNavigation.
        if (m_21573_() instanceof GroundPathNavigation nav) {
            nav.m_26477_(true);
        }
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return 1.74f;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 30.0)
                .m_22268_(Attributes.f_22279_, 0.36)
                .m_22268_(Attributes.f_22281_, 7.0)
                .m_22268_(Attributes.f_22284_, 2.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    public String creatureId() {
        return "mannequin";
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        // Gating the door goal on moving means a frozen mannequin never opens doors.
        f_21345_.m_25352_(1, new OpenDoorGoal(this, false) {
            // Открывает двери только во время движения.
            @Override
            public boolean m_8036_() {
                return moving && super.m_8036_();
            }
        });
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_POSE, 0);
    }

    public int standingPose() {
        return f_19804_.m_135370_(DATA_POSE);
    }

    public void setStandingPose(int pose) {
        // floorMod wraps any int into range: -1 becomes 7, and 9 becomes 1.
        f_19804_.m_135381_(DATA_POSE, Math.floorMod(pose, POSES));
    }

    /** Замораживает его не меньше чем на заданное число тиков. */
    public void freezeFor(int ticks) {
        // Taking the max means a shorter freeze request cannot cut an ongoing longer one.
        chimeFrozen = Math.max(chimeFrozen, ticks);
    }

    /** Тревога от другого существа: сразу охотится на этого игрока. */
    @Override
    public void onAlert(ServerPlayer player, Vec3 sightline, HorrorMob source) {
        // An alert switches the haunted player and goes straight to HUNTING, skipping the DORMANT
        // wake check.
        hauntedId = player.m_20148_();
        setMode(HUNTING);
    }

    @Override
    protected void m_8024_() {
        ServerLevel level = (ServerLevel) f_19853_;
        super.m_8024_();

        if (attackCooldown > 0) attackCooldown--;

        // Пока на него смотрят или он заморожен - стоит неподвижно.
        boolean watched = Sight.seenByAnyone(level, this, 64, 0.5, true);
        // Being seen outranks everything below, including attacks and lifetime removal.
        if (watched || chimeFrozen > 0) {
            if (chimeFrozen > 0) chimeFrozen--;
            hold();
            return;
        }

        ServerPlayer player = focus(40);
        // If there is no player, or m_7500_ is true for the player, it holds still.
        if (player == null || player.m_7500_()) {
            hold();
            return;
        }
        PlayerDossier d = dossier(player);
        double dist = m_20270_(player);

        // Просыпается, когда игрок рядом ночью или в темноте.
        if (mode() == DORMANT) {
            // The wake radius starts at 20 and loses 3 per recorded kill, with 8 as the floor: 2
            // kills give 14, and 4 or more give 8.
            int viewDistance = Math.max(8, 20 - d.creatureInt("mannequin", "killed") * 3);
            // Light is sampled at the block above its feet; a level of 7 or lower counts as dark.
            boolean dark = level.m_46803_(m_20183_().m_7494_()) <= 7;
            if (dist < viewDistance && (level.m_46462_() || dark)) {
                setMode(STALKING);
            } else {
                hold();
                return;
            }
        }
        // Днём под открытым небом засыпает снова, если не directed.
        if (mode() == STALKING && level.m_46461_()
                && level.m_45527_(m_20183_()) && !directed) {
            // Only a STALKING mannequin goes back to sleep here; a directed one keeps stalking.
            setMode(DORMANT);
            hold();
            return;
        }

        // The sigil lookup around the player runs once every 20 ticks, not every tick.
        if (--wardCheck <= 0) {
            wardCheck = 20;
            warded = WatcherSigilBlock.isWarded(level, player.m_20183_(), 3);
        }
        // While warded it freezes inside 5 blocks, so it can approach but not close in.
        if (warded && dist < 5) {
            hold();
            return;
        }

        // The creak plays once per change from held to moving, not every tick.
        if (!moving) {
            moving = true;
            level.m_6263_(null, m_20185_(), m_20186_() + 1.0, m_20189_(),
                    ModSounds.MANNEQUIN_CREAK, SoundSource.HOSTILE, 0.9f,
                    0.8f + f_19796_.m_188501_() * 0.4f);
        }
        double speed = mode() == HUNTING ? 1.3 : 1.0;
        // The path to the player is refreshed every 10 ticks or whenever navigation finishes.
        if (f_19797_ % 10 == 0 || m_21573_().m_26571_()) {
            m_21573_().m_5624_(player, speed);
        }
        m_21563_().m_24960_(player, 30, 30);
        // A strike needs dist under 1.9 and an empty cooldown; it resets the cooldown to 24 and
        // picks a new pose.
        if (dist < 1.9 && attackCooldown <= 0) {
            m_7327_(player);
            attackCooldown = 24;
            setStandingPose(f_19796_.m_188503_(POSES));
        }

        // The lifetime check is only reached on the unfrozen path, so a held mannequin is not
        // removed here.
        if (lifetimeExpired()) m_146870_();
    }

    private void hold() {
        m_21573_().m_26573_();
        // Horizontal velocity is zeroed and vertical is kept, so a frozen mannequin still falls.
        m_20256_(m_20184_().m_82542_(0.0, 1.0, 0.0));
        // The first hold after construction captures the current yaw; after loading, yawSet is
        // already true, so the saved yaw is kept.
        if (!yawSet) {
            yawSet = true;
            frozenYaw = m_146908_();
        }
        // Only a hold right after moving re-captures the yaw and changes the pose, so continuous
        // holding keeps one pose.
        if (moving) {
            // Только что остановился: запоминает поворот и меняет позу.
            moving = false;
            frozenYaw = m_146908_();
            setStandingPose(f_19796_.m_188503_(POSES));
        }
        // The body yaw and both rotation fields are forced to frozenYaw every held tick, and pitch
        // is forced to 0.
        m_146922_(frozenYaw);
        f_20883_ = frozenYaw;
        f_20885_ = frozenYaw;
        m_146926_(0.0f);
    }

    @Override
    public boolean m_7327_(Entity target) {
        if (!(f_19853_ instanceof ServerLevel level)) return false;
        level.m_6263_(null, m_20185_(), m_20186_() + 1.0, m_20189_(),
                ModSounds.MANNEQUIN_STRIKE, SoundSource.HOSTILE, 1.0f, 1.0f);
        // Damage equals the f_22281_ attribute, which createAttributes sets to 7.0.
        return target.m_6469_(ModDamageTypes.source(level, ModDamageTypes.MANNEQUIN, this),
                (float) m_21133_(Attributes.f_22281_));
    }

    /** Убийство записывается в досье и сужает радиус пробуждения. */
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (source.m_7639_() instanceof ServerPlayer player) {
            // Each player kill raises "killed" by one, which lowers the wake radius computed in
            // m_8024_.
            dossier(player).creatureAdd("mannequin", "killed", 1);
        }
    }

    /** Исчезает вдали от игроков, только если он directed. */
    @Override
    public boolean m_6785_(double distSquared) {
        // 128 squared is 16384; a mannequin that is not directed returns false at any distance.
        return directed && distSquared > 128.0 * 128.0;
    }

    @Override
    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12634_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11983_;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // бесшумные шаги
    }

    @Override
    public void m_7380_(CompoundTag output) {
        super.m_7380_(output);
        output.m_128405_("stand_pose", standingPose());
        output.m_128350_("frozen_yaw", frozenYaw);
    }

    @Override
    public void m_7378_(CompoundTag input) {
        super.m_7378_(input);
        setStandingPose(Nbt.getInt(input, "stand_pose", 0));
        frozenYaw = Nbt.getFloat(input, "frozen_yaw", m_146908_());
        // Setting yawSet stops the next hold from replacing the loaded yaw with the current one.
        yawSet = true;
    }
}
