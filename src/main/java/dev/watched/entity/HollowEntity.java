/*
 * A floating server-side mob that stalks one player by drifting toward them each tick and applies
 * effects when it reaches them. The per-tick routine is a chain of early returns in a fixed order:
 * losing the target, daylight, being looked at, standing in light, feeding on light sources, a
 * nearby sigil ward, and light ahead each stop the chain before the next step runs. Being looked
 * at builds a synced exposure counter. At the cap, the Hollow teleports behind the player or
 * dissolves. The fields relocations, feedCooldown and feedTarget carry state between ticks. Damage
 * is refused unless the Hollow stands in block light or the attacker holds the Ashen Cleaver in
 * melee.
 */
package dev.watched.entity;

import dev.watched.advancement.WatchedAdvancements;
import dev.watched.block.WatcherSigilBlock;
import dev.watched.data.PlayerDossier;
import dev.watched.director.Lights;
import dev.watched.entity.ai.Sight;
import dev.watched.entity.ai.Vantages;
import dev.watched.registry.ModEffects;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

/**
 * The Hollow: a floating, noclipping thing that drifts toward its player.
 * While the player looks at it, it stops and builds up exposure; at
 * {@link #MAX_EXPOSURE} it relocates behind them.  It flees block light,
 * snuffs out nearby light sources ({@link #FEEDING}) and otherwise drifts
 * ({@link #DRIFTING}).  It can only be hurt while standing in light or with
 * the Ashen Cleaver.
 */
public class HollowEntity extends HorrorMob {

    public static final int DRIFTING = 0;
    public static final int FEEDING = 1;

    /**
     * Synced exposure value, registered in m_8097_ and kept within 0..MAX_EXPOSURE by setExposure.
     */
    private static final EntityDataAccessor<Integer> DATA_EXPOSURE =
            SynchedEntityData.m_135353_(HollowEntity.class, EntityDataSerializers.f_135028_);
    public static final int MAX_EXPOSURE = 36;

    /**
     * Counts relocate calls. It is raised before the check in relocate, so the first three calls
     * may teleport and the fourth dissolves the Hollow.
     */
    private int relocations;
    /**
     * Counts down only on ticks where the Hollow is unwatched and out of light. Starting at 40
     * delays the first light scan. Later scans reset it to 30 or 60.
     */
    private int feedCooldown = 40;
    /**
     * The nearest snuffable light from the last scan. It is null when none was found or after
     * eating, and each rescan replaces it.
     */
    @Nullable
    private BlockPos feedTarget;

    public HollowEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // These flags are set again before every super tick in m_8119_.
        this.f_19794_ = true;
        this.m_20242_(true);
        this.f_21364_ = 12;
    }

    /** Fixed eye height, whatever the pose. */
    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return 1.8F;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The last value, 48, matches the range passed to focus in m_8024_.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.2)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    public String creatureId() {
        return "hollow";
    }

    // -------------------------------------------------------------------------
    // Data
    // -------------------------------------------------------------------------

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_EXPOSURE, 0);
    }

    public int exposure() {
        return this.f_19804_.m_135370_(DATA_EXPOSURE);
    }

    private void setExposure(int value) {
        // Clamps into 0..36. For example, 35+2 stores 36 and 0-1 stores 0.
        this.f_19804_.m_135381_(DATA_EXPOSURE, Math.max(0, Math.min(MAX_EXPOSURE, value)));
    }

    // -------------------------------------------------------------------------
    // Tick
    // -------------------------------------------------------------------------

    @Override
    public void m_8119_() {
        this.f_19794_ = true;
        this.m_20242_(true);
        super.m_8119_();
    }

    public boolean inLight() {
        // Reads only BLOCK light, 1.2 above the feet, against a threshold of 7. Sky light is
        // ignored here, so daylight is handled separately in m_8024_.
        return this.f_19853_.m_45517_(LightLayer.BLOCK,
                new BlockPos(m_20185_(), m_20186_() + 1.2, m_20189_())) >= 7;
    }

    @Override
    protected void m_8024_() {
        ServerLevel level = (ServerLevel) this.f_19853_;
        super.m_8024_();
        // Returns the haunted player, or else the nearest eligible player within 48 blocks, and
        // that player is then remembered as haunted.
        ServerPlayer target = this.focus(48);

        // With no target, an undirected Hollow hovers in place and waits. A directed one dissolves
        // below, as it also does when its lifetime runs out.
        if (target == null && !this.directed) {
            m_20256_(Vec3.f_82478_);
            return;
        }
        if (target == null || this.lifetimeExpired()) {
            dissolve(level);
            return;
        }

        if (level.m_46461_() && level.m_45527_(m_20183_())) {
            dissolve(level);   // daylight starves it
            return;
        }

        // While watched, the Hollow freezes and returns before exposure decay, light fleeing,
        // feeding and touching, so being watched suppresses all of them.
        boolean watched = Sight.isLookingAt(target, this, 0.8);
        PlayerDossier dossier = dossier(target);

        if (watched) {
            // Being watched builds exposure; a held light doubles the rate.
            int gain = Sight.holdsLight(target) ? 2 : 1;
            // Trace: holding a light adds 2 per tick and reaches 36 in 18 ticks; otherwise it
            // takes 36 ticks.
            setExposure(exposure() + gain);
            m_20256_(Vec3.f_82478_);
            if (exposure() >= MAX_EXPOSURE) {
                relocate(level, target);
            }
            return;
        }

        // Exposure fades while nobody's looking.
        if ((this.f_19797_ % 2) == 0) {
            setExposure(exposure() - 1);
        }

        // Real light repels it outright.
        if (inLight()) {
            // This runs before feeding, so a lit Hollow never feeds.
            fleeLight(level);
            return;
        }

        // Nearby light sources get eaten.  Once the player has killed a Hollow,
        // it looks for lights more often and further out.
        boolean feaster = dossier.creatureInt("hollow", "killed") > 0;
        // Scan size: radius 9 reads 19*19*8 = 2888 blocks, and radius 5 reads 11*11*8 = 968.
        if (--this.feedCooldown <= 0) {
            this.feedCooldown = feaster ? 30 : 60;
            this.feedTarget = findLight(level, feaster ? 9 : 5);
        }
        if (this.feedTarget != null) {
            setMode(FEEDING);
            Vec3 target_pos = Vec3.m_82512_(this.feedTarget);
            // Within 2.5 blocks of the light's centre it snuffs the light. The sound plays only if
            // snuff reports success. The target is cleared either way, so a light that failed to
            // go out is found again on the next scan.
            if (m_20182_().m_82554_(target_pos) < 2.5) {
                if (Lights.snuff(level, this.feedTarget, true, -1)) {
                    level.m_5594_(null, this.feedTarget, ModSounds.HOLLOW_EAT_LIGHT, SoundSource.HOSTILE, 1, 1);
                }
                this.feedTarget = null;
                setMode(DRIFTING);
            } else {
                drift(target_pos, 0.09);
            }
            return;
        }

        // It won't close in on a player standing near a Watcher sigil.
        setMode(DRIFTING);
        // It holds still only when the player is within 3 of a warding sigil and the Hollow is
        // closer than 6 blocks.
        if (WatcherSigilBlock.isWarded(level, new BlockPos(target.m_20182_()), 3)
                && m_20270_(target) < 6.0) {
            m_20256_(Vec3.f_82478_);
            return;
        }

        // Speed grows with the player's stage; it stops short of bright light ahead.
        double speed = 0.05 + 0.012 * Math.min(5, dossier.stage);
        // Probes one step of four times the speed ahead, e.g. 0.44 blocks at speed 0.11. Light of
        // 8 or more there stops it and cuts the cooldown to 5 so it soon looks for lights to eat.
        Vec3 toward = m_20182_().m_82549_(target.m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(speed * 4));
        if (level.m_45517_(LightLayer.BLOCK, new BlockPos(toward.m_82520_(0, 1.2, 0))) >= 8) {
            m_20256_(Vec3.f_82478_);   // hesitates at the light
            this.feedCooldown = Math.min(this.feedCooldown, 5);
            return;
        }

        drift(target.m_20182_(), speed);

        // Checked after drift has set this tick's velocity. The touch removes the Hollow.
        if (m_20270_(target) < 1.8) {
            touch(level, target, dossier);
        }

        if (this.f_19797_ % 90 == 0) {
            // Every 90 ticks, with pitch between 0.8 and 1.1.
            level.m_6263_(null, m_20185_(), m_20186_() + 1, m_20189_(),
                    ModSounds.HOLLOW_WHISPER, SoundSource.HOSTILE, 0.8F,
                    0.8F + this.f_19796_.m_188501_() * 0.3F);
        }
    }

    private void drift(Vec3 to, double speed) {
        Vec3 delta = to.m_82546_(m_20182_());
        // Below 0.01 blocks (1e-4 squared) it returns early and the previous velocity is kept.
        if (delta.m_82556_() < 1.0E-4) return;
        Vec3 motion = delta.m_82541_().m_82490_(speed);
        m_20256_(motion);
        // Velocity is replaced, not added to. Yaw is atan2(z, x) in degrees minus 90, so a delta
        // along +z gives 0. Body and head fields get the same yaw.
        float yaw = (float) (Math.atan2(delta.f_82481_, delta.f_82479_) * (180 / Math.PI)) - 90;
        m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
    }

    /** The nearest light source within the given radius that can be put out. */
    @Nullable
    private BlockPos findLight(ServerLevel level, int radius) {
        BlockPos origin = m_20183_();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Box of ±radius in x and z and -3..+4 in y. The strict comparison keeps the first
                // of equally near lights.
                for (int dy = -3; dy <= 4; dy++) {
                    cursor.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    if (Lights.isSnuffable(level.m_8055_(cursor), true)) {
                        double d = cursor.m_123331_(origin);
                        if (d < bestDist) {
                            bestDist = d;
                            // Copies the cursor, which keeps moving through the loop.
                            best = cursor.m_7949_();
                        }
                    }
                }
            }
        }
        return best;
    }

    private void fleeLight(ServerLevel level) {
        // Sample random nearby spots, weighted toward the darker ones.
        BlockPos origin = m_20183_();
        Vec3 away = Vec3.f_82478_;
        for (int i = 0; i < 8; i++) {
            BlockPos probe = origin.m_7918_(this.f_19796_.m_188503_(9) - 4, this.f_19796_.m_188503_(3) - 1, this.f_19796_.m_188503_(9) - 4);
            int light = level.m_45517_(LightLayer.BLOCK, probe);
            Vec3 dir = Vec3.m_82512_(probe).m_82546_(m_20182_());
            // Each of 8 probes within ±4 in x and z and ±1 in y is weighted by 7 minus its light.
            // Light 0 pulls with weight 7, while light 10 pushes away with weight -3.
            away = away.m_82549_(dir.m_82490_(7 - light));
        }
        if (away.m_82556_() > 1.0E-4) {
            // Heads toward a point 3 blocks along the summed direction at 0.12. If the weights
            // cancel, it does not move this way.
            drift(m_20182_().m_82549_(away.m_82541_().m_82490_(3)), 0.12);
        }
    }

    private void touch(ServerLevel level, ServerPlayer target, PlayerDossier dossier) {
        // Amplifier min(2, stage/3): stages 0-2 give 0, 3-5 give 1, and 6 or higher give 2.
        target.m_7292_(new MobEffectInstance(ModEffects.HOLLOWED, 500, Math.min(2, dossier.stage / 3)));
        target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0));
        dossier.creatureAdd("hollow", "touched", 1);
        level.m_6263_(null, target.m_20185_(), target.m_20188_(), target.m_20189_(),
                ModSounds.HOLLOW_HUM, SoundSource.HOSTILE, 1.5F, 0.6F);
        m_146870_();
    }

    private void relocate(ServerLevel level, ServerPlayer target) {
        this.relocations++;
        setExposure(0);
        level.m_6263_(null, m_20185_(), m_20186_() + 1, m_20189_(), ModSounds.HOLLOW_WHISPER, SoundSource.HOSTILE, 1, 0.6F);
        if (this.relocations > 3) {
            dissolve(level);
            return;
        }
        // With no vantage found, or block light of 6 or more above it, the Hollow dissolves
        // instead of teleporting.
        Vantages.find(level, target, Vantages.Kind.BEHIND, 10, 18, this.f_19796_).ifPresentOrElse(v -> {
            // Only pop behind them if that stretch is actually dark.
            if (level.m_45517_(LightLayer.BLOCK, new BlockPos(v.pos()).m_7494_()) < 6) {
                m_6021_(v.pos().f_82479_, v.pos().f_82480_, v.pos().f_82481_);
            } else {
                dissolve(level);
            }
        }, () -> dissolve(level));
    }

    private void dissolve(ServerLevel level) {
        // The same removal path is used for every failed state in m_8024_ and relocate.
        level.m_8767_(ParticleTypes.f_123765_, m_20185_(), m_20186_() + 1.2, m_20189_(), 30, 0.5, 0.8, 0.5, 0.02);
        m_146870_();
    }

    // -------------------------------------------------------------------------
    // Damage — only light (or the Ashen Cleaver) can harm it
    // -------------------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!(this.f_19853_ instanceof ServerLevel level)) return super.m_6469_(source, amount);
        // Client-side calls and sources flagged by m_19378_ skip the light gate.
        if (source.m_19378_()) return super.m_6469_(source, amount);

        // Counts only when the direct and causing entities match, so projectiles do not qualify
        // even if the shooter holds the Cleaver.
        ItemStack weapon = source.m_7639_() instanceof LivingEntity living && source.m_7640_() == living
                ? living.m_21205_() : null;
        boolean holy = weapon != null && weapon.m_150930_(ModItems.ASHEN_CLEAVER);

        if (!inLight() && !holy) {
            level.m_8767_(ParticleTypes.f_123762_, m_20185_(), m_20186_() + 1.2, m_20189_(), 6, 0.3, 0.5, 0.3, 0.02);
            return false;   // it shrugs
        }
        if (source.m_7639_() instanceof ServerPlayer player) {
            // Awarded before super applies the damage, so it is granted even if super then rejects
            // the hit.
            WatchedAdvancements.award(player, "the_dark_moved");
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (source.m_7639_() instanceof ServerPlayer player) {
            // This per-player count makes any Hollow that later reads this dossier a feaster,
            // which searches for lights further out and more often.
            dossier(player).creatureAdd("hollow", "killed", 1);
        }
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_5801_() {
        return false;
    }

    // -------------------------------------------------------------------------
    // Sounds
    // -------------------------------------------------------------------------

    @Override
    @Nullable
    protected SoundEvent m_7515_() {
        return ModSounds.HOLLOW_HUM;
    }

    @Override
    public int m_8100_() {
        return 160;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        // The whisper serves both as the hurt sound and as the relocation and periodic cue. The
        // hum is also played on touch.
        return ModSounds.HOLLOW_WHISPER;
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.HOLLOW_HUM;
    }
}
