/*
 * Drives a crop-dwelling monster through five integer modes kept by the superclass: it stands
 * disguised, creeps toward a player, charges, grabs and drags that player down, then sinks away.
 * m_8024_ is the hub: burrowing and grabbing run first and return, otherwise it picks a player
 * within 40 blocks, refreshes a cached ward flag and branches on mode. Nearby harvesting fills
 * creepBudget, which lets it leave its disguise at any hour and advance without the player's back
 * being turned. A PlayerDossier counts spotted, grabs, escapes, startled and killed per player, so
 * past escapes make it faster and its grip harder to break. Save and load turn any grab or burrow
 * back into a disguise, and the next step lets a held player back up.
 */
package dev.watched.entity;

import dev.watched.advancement.WatchedAdvancements;
import dev.watched.block.WatcherSigilBlock;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.ai.Sight;
import dev.watched.registry.ModDamageTypes;
import dev.watched.registry.ModSounds;
import dev.watched.util.Nbt;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The harvester. A figure that stands among crops and holds still while watched. When unobserved
 * it creeps toward its target. Lanterns and a Watcher's Sigil nearby keep it still. If it catches
 * you it drags you down into the soil.
 */
public class HarvesterEntity extends HorrorMob {
    /**
     * Both rotations are marked relative, so the zero yaw and pitch passed with every
     * repositioning leave the player's view where it was and only the position changes.
     */
    private static final Set<ClientboundPlayerPositionPacket.RelativeArgument> KEEP_VIEW =
            EnumSet.of(ClientboundPlayerPositionPacket.RelativeArgument.X_ROT,
                    ClientboundPlayerPositionPacket.RelativeArgument.Y_ROT);
    /**
     * Mode values passed to setMode and read back through mode(); a saved GRABBING or BURROWING is
     * turned back into DISGUISED on load.
     */
    public static final int DISGUISED = 0;
    public static final int CREEPING = 1;
    public static final int CHARGING = 2;
    public static final int GRABBING = 3;
    public static final int BURROWING = 4;

    /**
     * Each nearby harvest adds 30, up to 90, and each advancing creep step spends one.
     */
    private int creepBudget;       // ticks it may creep regardless of gaze; refilled by nearby harvesting
    /**
     * Rises by one on each watched step within 20 ticks of its last advance, and falls by one on
     * each unwatched creeping step, never below zero.
     */
    private int spottedTicks;      // how long it has been caught moving
    private int lastMovedTick;
    /**
     * Set by plant; the disguised branch forces f_20883_ back to it every step, so only the head
     * turns toward the player.
     */
    private float homeYaw;
    /**
     * Counts down on steps that have a player; at zero the lantern and sigil scan reruns and it
     * resets to 40, and starting at zero means the first such step scans at once.
     */
    private int wardCheck;
    /**
     * Result of that scan, reused by the disguised and creeping branches until the next one.
     */
    private boolean protectedNow;

    /**
     * Kept after load only when a grab was saved, and cleared once that player is set back on the
     * ground.
     */
    private @Nullable UUID grabbedId;
    private int grabTicks;
    /**
     * Damage from the held player alone, summed in m_6469_ and compared with breakFree each grab
     * step.
     */
    private float grabDamage;
    private float breakFree = 10;   // damage the player must deal while held to break the grip
    /**
     * Height both bodies sink from during a grab or burrow, and the height a released player or a
     * reloaded harvester is put back at.
     */
    private double groundY;

    public HarvesterEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 15;
    }

    /**
     * Fixed at 2.6 whatever the pose or dimensions.
     */
    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return 2.6F;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22278_, 0.8)
                .m_22268_(Attributes.f_22277_, 40.0);
    }

    @Override
    public String creatureId() {
        return "harvester";
    }

    /**
     * Only a FloatGoal is registered; every navigation call is made directly from m_8024_ and its
     * helpers.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
    }

    /**
     * Gives the stored heading and the three rotation values the same yaw, then enters DISGUISED.
     */
    public void plant(float yaw) {
        this.homeYaw = yaw;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        setMode(DISGUISED);
    }

    /** Player harvested nearby. Feeds the hunger. */
    public void onHarvestNearby(ServerPlayer player) {
        // Only sets hauntedId while it is still null, so a later harvester doesn't replace the
        // first.
        if (hauntedId == null) hauntedId = player.m_20148_();
        // Example: a budget of 75 plus 30 is capped to 90, so three harvests fill an empty budget.
        creepBudget = Math.min(creepBudget + 30, 90);
    }

    @Override
    protected void m_8024_() {
        ServerLevel level = (ServerLevel) f_19853_;
        super.m_8024_();
        // Burrow and grab steps return before the player search, so they run on even with no
        // player in range.
        if (mode() == BURROWING) {
            tickBurrow(level);
            return;
        }
        if (mode() == GRABBING) {
            tickGrab(level);
            return;
        }
        // A player still held when the world was saved is let up once he is back.
        if (grabbedId != null && level.m_46003_(grabbedId) instanceof ServerPlayer held) {
            held.f_8906_.m_9780_(held.m_20185_(), groundY + 0.1, held.m_20189_(), 0, 0, KEEP_VIEW);
            grabbedId = null;
        }
        // With no player within 40 blocks it stops navigating and, once its lifetime is over,
        // sinks away.
        ServerPlayer subject = focus(40.0);
        if (subject == null) {
            m_21573_().m_26573_();
            if (lifetimeExpired()) startBurrow(level);
            return;
        }
        if (--wardCheck <= 0) {
            wardCheck = 40;
            // Either source freezes it until the next scan, 40 steps later.
            protectedNow = lanternNearby(level)
                    || WatcherSigilBlock.isWarded(level, m_20183_(), 3);
        }
        boolean disguised = Sight.wearsBurlapMask(subject);
        // watched means inside Sight.VIEW_CONE; out below means gazeDot to a point 1.5 above its
        // feet is under -0.1, the player's back turned.
        boolean watched = Sight.isLookingAt(subject, this, Sight.VIEW_CONE);
        double dist = m_20270_(subject);
        PlayerDossier dossier = dossier(subject);

        switch (mode()) {
            case DISGUISED -> {
                m_21573_().m_26573_();
                f_20883_ = homeYaw;
                if (!watched) m_21563_().m_24960_(subject, 3.0F, 3.0F);
                boolean night = level.m_46462_();
                boolean out = Sight.gazeDot(subject, m_20182_().m_82520_(0, 1.5, 0)) < -0.1;
                boolean killedOne = dossier.creatureInt("harvester", "killed") > 0;
                // Fed by harvesting it may always creep. Unfed, it only creeps at night with the
                // player's back turned, and not at all once the player has killed one.
                boolean allowed = creepBudget > 0 || (!killedOne && out && night);
                // Entering CREEPING also needs no burlap mask, no ward and the player closer than
                // 26 blocks.
                if (!disguised && !protectedNow && dist < 26 && allowed) setMode(CREEPING);
                // In this mode it sinks away only while unwatched.
                if (lifetimeExpired() && !watched) startBurrow(level);
            }
            case CREEPING -> tickCreep(level, subject, watched, dist, disguised, dossier);
            case CHARGING -> {
                // Chases at 1.45; inside 2 blocks it grabs, and after 200 mode ticks or once the
                // player wears the mask it burrows instead.
                m_21573_().m_5624_(subject, 1.45);
                m_21563_().m_24960_(subject, 30.0F, 30.0F);
                if (dist < 2.0 && !disguised) startGrab(level, subject);
                else if (modeTicks > 200 || disguised) startBurrow(level);
            }
            default -> { }
        }
    }

    private void tickCreep(ServerLevel level, ServerPlayer subject, boolean watched, double dist,
                           boolean disguised, PlayerDossier dossier) {
        if (disguised || protectedNow) {
            m_21573_().m_26573_();
            setMode(DISGUISED);
            return;
        }
        // Example: at 10 blocks it charges on the 26th caught step; closer than 5 the 9th is
        // enough, and each charge adds one spotted to the dossier.
        if (watched) {
            m_21573_().m_26573_();
            if (f_19797_ - lastMovedTick < 20) spottedTicks++;
            if (spottedTicks > 25 || (dist < 5 && spottedTicks > 8)) {
                setMode(CHARGING);
                level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(),
                        ModSounds.HARVESTER_SHRIEK, SoundSource.HOSTILE, 2.0F, 1.0F);
                dossier.creatureAdd("harvester", "spotted", 1);
            }
            return;
        }
        spottedTicks = Math.max(0, spottedTicks - 1);
        boolean out = Sight.gazeDot(subject, m_20182_().m_82520_(0, 1.5, 0)) < -0.1;
        // Unfed, it only advances while the player's back is turned.
        if (creepBudget <= 0 && !out) {
            m_21573_().m_26573_();
            return;
        }
        // Budget is spent on every advancing step, including steps where the back was turned
        // anyway.
        if (creepBudget > 0) creepBudget--;
        // Each recorded escape adds 0.1 up to 0.4: no escapes gives 0.65, two give 0.85, four or
        // more give 1.05.
        double speed = 0.65 + Math.min(0.4, dossier.creatureInt("harvester", "escapes") * 0.1);
        m_21573_().m_5624_(subject, speed);
        lastMovedTick = f_19797_;
        // Rustles every 22 ticks of f_19797_, pitch between 0.8 and 1.1.
        if (f_19797_ % 22 == 0) {
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    ModSounds.HARVESTER_RUSTLE, SoundSource.HOSTILE, 0.8F, 0.8F + f_19796_.m_188501_() * 0.3F);
        }
        // Grab range here is 2.3, slightly wider than the 2.0 used while charging.
        if (dist < 2.3) startGrab(level, subject);
    }

    /** Any lantern within 8 blocks horizontally keeps it still. */
    private boolean lanternNearby(ServerLevel level) {
        // Scans a 17 by 17 area from 3 below to 4 above its block, 2312 positions, returning at
        // the first Blocks.f_50144_.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos origin = m_20183_();
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) {
                for (int dy = -3; dy <= 4; dy++) {
                    pos.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    if (level.m_8055_(pos).m_60713_(Blocks.f_50144_)) return true;
                }
            }
        }
        return false;
    }

    private void startGrab(ServerLevel level, ServerPlayer subject) {
        // For players where m_7500_ or m_5833_ holds nothing changes and the caller's mode stays.
        if (subject.m_7500_() || subject.m_5833_()) return;
        setMode(GRABBING);
        this.grabbedId = subject.m_20148_();
        this.grabTicks = 0;
        this.grabDamage = 0;
        m_21573_().m_26573_();
        PlayerDossier dossier = dossier(subject);
        // Each escape adds 4: 10, 14, 18, then capped at 22 from three escapes on.
        breakFree = Math.min(22.0F, 10.0F + dossier.creatureInt("harvester", "escapes") * 4.0F);
        // Ground is the heightmap top in the player's column; if that is more than 2 from the
        // player's feet, as under a roof or in a cave at y 40 below a surface at 70, the player's
        // own y is used.
        this.groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                subject.m_146903_(), subject.m_146907_());
        if (Math.abs(groundY - subject.m_20186_()) > 2) groundY = subject.m_20186_();
        dossier.creatureAdd("harvester", "grabs", 1);
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                ModSounds.HARVESTER_GRAB, SoundSource.HOSTILE, 1.6F, 1.0F);
        subject.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 4));
        // Same two flags startBurrow sets; reading a save clears only m_20242_.
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    private void tickGrab(ServerLevel level) {
        Player raw = grabbedId == null ? null : level.m_46003_(grabbedId);
        ServerPlayer subject = raw instanceof ServerPlayer sp ? sp : null;
        // A missing, not m_6084_ or other-level player ends the grab in a burrow with no release
        // step.
        if (subject == null || !subject.m_6084_() || subject.f_19853_ != level) {
            startBurrow(level);
            return;
        }
        grabTicks++;
        // Sinks 0.012 per tick up to 1.7: 0.6 after 50 ticks, full depth from tick 142; the
        // harvester sits at 0.9 of that depth, slightly above the player.
        double sink = Math.min(grabTicks * 0.012, 1.7);
        // Hold them just in front of it and sink both into the ground.
        float yaw = m_146908_() * ((float) Math.PI / 180);
        double dragX = m_20185_() - Mth.m_14031_(yaw) * 0.7;
        double dragZ = m_20189_() + Mth.m_14089_(yaw) * 0.7;
        // Repositioning every step overrides wherever the player moved since the last one.
        subject.f_8906_.m_9780_(dragX, groundY - sink, dragZ, 0, 0, KEEP_VIEW);
        this.m_6034_(m_20185_(), groundY - sink * 0.9, m_20189_());
        this.m_20256_(Vec3.f_82478_);

        // Dust every 4 ticks, only when the block under the drag point isn't m_60795_.
        if (grabTicks % 4 == 0) {
            BlockState soil = level.m_8055_(new BlockPos(dragX, groundY - 1, dragZ));
            if (!soil.m_60795_()) {
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, soil),
                        dragX, groundY, dragZ, 8, 0.4, 0.1, 0.4, 0.05);
            }
        }
        if (grabTicks % 30 == 0) {
            level.m_6263_(null, dragX, groundY, dragZ,
                    ModSounds.HARVESTER_DRAG, SoundSource.HOSTILE, 1.2F, 0.9F);
        }
        // Two damage every 20 ticks gives 8 hits, 16 damage, before the 170-tick limit, unless the
        // player dies or breaks free first.
        if (grabTicks % 20 == 0) subject.m_6469_(ModDamageTypes.source(level, ModDamageTypes.HARVESTED, this), 2.0F);

        // Break-free is tested before the time limit, so enough damage on tick 171 still counts as
        // an escape.
        if (grabDamage >= breakFree) {
            release(level, subject, true);
        } else if (grabTicks > 170) {
            release(level, subject, false); // held too long: no escape credit
        }
    }

    private void release(ServerLevel level, ServerPlayer subject, boolean escaped) {
        // Every release puts the player 0.1 above groundY and burrows; only an escape is counted,
        // awarded and shrieked.
        subject.f_8906_.m_9780_(subject.m_20185_(), groundY + 0.1, subject.m_20189_(), 0, 0, KEEP_VIEW);
        PlayerDossier dossier = dossier(subject);
        if (escaped) {
            dossier.creatureAdd("harvester", "escapes", 1);
            WatchedAdvancements.award(subject, "not_a_scarecrow");
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    ModSounds.HARVESTER_SHRIEK, SoundSource.HOSTILE, 2.0F, 1.3F);
        }
        grabbedId = null;
        startBurrow(level);
    }

    private void startBurrow(ServerLevel level) {
        // A grab has already recorded the ground; otherwise it sinks from where it stands.
        if (mode() != GRABBING) this.groundY = m_20186_();
        setMode(BURROWING);
        m_21573_().m_26573_();
        this.f_19794_ = true;
        this.m_20242_(true);
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                ModSounds.HARVESTER_DRAG, SoundSource.HOSTILE, 1.0F, 0.7F);
    }

    private void tickBurrow(ServerLevel level) {
        // Descends 0.06 per step; over the 50 mode ticks before m_146870_ that is about three
        // blocks.
        this.m_20334_(0, -0.06, 0);
        this.m_6034_(m_20185_(), m_20186_() - 0.06, m_20189_());
        // Dust every 3 mode ticks from the block below, skipped when it is m_60795_.
        if (modeTicks % 3 == 0) {
            BlockState soil = level.m_8055_(m_20183_().m_7495_());
            if (!soil.m_60795_()) {
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, soil),
                        m_20185_(), m_20186_() + 0.2, m_20189_(), 10, 0.4, 0.1, 0.4, 0.05);
            }
        }
        if (modeTicks > 50) m_146870_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Off a server level, damage goes straight to the superclass without mode checks.
        if (!(f_19853_ instanceof ServerLevel level)) return super.m_6469_(source, amount);
        // Takes no damage while burrowing.
        if (mode() == BURROWING) return false;
        // Others' hits still damage it but don't loosen the grip.
        if (mode() == GRABBING && source.m_7639_() instanceof Player p && p.m_20148_().equals(grabbedId)) {
            grabDamage += amount;
        }
        // A ServerPlayer's hit while disguised makes that player the haunted one and charges at
        // once, skipping every creep condition.
        if (mode() == DISGUISED && source.m_7639_() instanceof ServerPlayer attacker) {
            hauntedId = attacker.m_20148_();
            dossier(attacker).creatureAdd("harvester", "startled", 1);
            setMode(CHARGING);
            level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(),
                    ModSounds.HARVESTER_SHRIEK, SoundSource.HOSTILE, 2.0F, 1.0F);
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The held player is set above ground before the superclass runs, so killing it mid-grab
        // frees them.
        if (f_19853_ instanceof ServerLevel level && grabbedId != null
                && level.m_46003_(grabbedId) instanceof ServerPlayer grabbed) {
            grabbed.f_8906_.m_9780_(grabbed.m_20185_(), groundY + 0.1, grabbed.m_20189_(), 0, 0, KEEP_VIEW);
        }
        super.m_6667_(source);
        // Any recorded kill stops the unfed night creep for that player in the disguised branch.
        if (source.m_7639_() instanceof ServerPlayer killer) {
            dossier(killer).creatureAdd("harvester", "killed", 1);
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        if (f_19853_ instanceof ServerLevel level) {
            // Deals the f_22281_ attribute value, 8.0 as built by createAttributes, as the
            // HARVESTED type.
            return target.m_6469_(ModDamageTypes.source(level, ModDamageTypes.HARVESTED, this),
                    (float) m_21133_(Attributes.f_22281_));
        }
        return false;
    }

    @Override
    protected @Nullable SoundEvent m_7515_() {
        // Silent ambient while disguised.
        return mode() == DISGUISED ? null : ModSounds.HARVESTER_RUSTLE;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.HARVESTER_RUSTLE;
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.HARVESTER_SHRIEK;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(ModSounds.HARVESTER_RUSTLE, 0.3F, 1.2F);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("home_yaw", homeYaw);
        Nbt.putUUID(tag, "grabbed", grabbedId);
        // Saved so a reload can stand it back on the ground it sank from.
        tag.m_128347_("ground_y", groundY);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.homeYaw = Nbt.getFloat(tag, "home_yaw", 0.0F);
        // Without a saved value the current y is used.
        this.groundY = Nbt.getDouble(tag, "ground_y", m_20186_());
        // After loading, no grab is held: a saved grab or burrow restarts as a disguise, standing
        // with its weight on the ground it sank from. A player it held is kept only to be let up.
        this.grabbedId = mode() == GRABBING ? Nbt.getUUID(tag, "grabbed").orElse(null) : null;
        if (mode() == GRABBING || mode() == BURROWING) {
            setMode(DISGUISED);
            // Only m_20242_ is reset here.
            this.m_20242_(false);
            this.m_6034_(m_20185_(), groundY, m_20189_());
        }
    }
}
