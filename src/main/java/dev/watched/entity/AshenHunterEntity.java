/*
 * Runs a server-side hunter whose custom AI step is a state machine over four modes: TRACKING
 * walks a list of light positions and snuffs each, SEARCHING wanders around a last known position,
 * HUNTING chases, throws ash bombs and strikes, and RETREATING flees until unseen and then removes
 * itself. Each step first handles a stagger from a potion hit, then decides whether the player
 * still applies, refreshes the cached sensing result and dispatches to one per-mode tick. The hurt
 * hook, network alerts and setupTrail change modes from outside the step; only the trail and its
 * index go into save data here.
 */
package dev.watched.entity;

import dev.watched.WatchedConfig;
import dev.watched.advancement.WatchedAdvancements;
import dev.watched.data.PlayerDossier;
import dev.watched.director.Lights;
import dev.watched.entity.ai.CreatureNetwork;
import dev.watched.entity.ai.Sight;
import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModDamageTypes;
import dev.watched.registry.ModSounds;
import dev.watched.util.Nbt;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The Ashen Hunter: follows a trail of light sources and snuffs each one it reaches, and hunts
 * players it can sense. It throws ash bombs, leaves ash as it moves, and is staggered when
 * doused by a thrown potion.
 */
public class AshenHunterEntity extends HorrorMob {

    public static final int TRACKING = 0;
    public static final int SEARCHING = 1;
    public static final int HUNTING = 2;
    public static final int RETREATING = 3;

    /**
     * Synched to clients; each AI step writes 3 in rain, 15 while hunting, otherwise 8, so the
     * default 6 shows only until the first step.
     */
    private static final EntityDataAccessor<Integer> DATA_EMBER =
            SynchedEntityData.m_135353_(AshenHunterEntity.class, EntityDataSerializers.f_135028_);

    /** Light sources it follows, in order. */
    private final List<BlockPos> trail = new ArrayList<>();
    /**
     * Index of the next trail entry to visit; entries before it are done or skipped, and it only
     * grows until setupTrail or a load resets it.
     */
    private int trailIndex;
    /** Last known position of the player while hunting. */
    @Nullable private Vec3 lastKnown;
    /**
     * Ticks spent hunting without sensing the player; past 60 the hunt drops to SEARCHING.
     */
    private int lostTicks;

    /**
     * Counts down only during hunting ticks, so the first throw needs 60 of them.
     */
    private int throwCooldown = 60;
    private int ashTicks;
    private int staggerTicks;
    /**
     * senses caches the last sensePlayer result; senseCheck counts down to the next refresh, made
     * every 10 ticks.
     */
    private int senseCheck;
    private boolean senses;
    private int attackCooldown;

    public AshenHunterEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_19793_ = 1.1F;
        this.f_21364_ = 25;
        // Lets the ground navigator route through doors, which OpenDoorGoal then opens.
        if (this.m_21573_() instanceof GroundPathNavigation nav) nav.m_26477_(true);
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dims) {
        return 2.1F;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 70.0)
                .m_22268_(Attributes.f_22279_, 0.30)
                .m_22268_(Attributes.f_22281_, 9.0)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22277_, 64.0);
    }

    @Override public String creatureId() { return "ashen_hunter"; }

    @Override
    protected void m_8099_() {
        // Only floating and door opening run as goals; all chasing, tracking and fleeing is driven
        // from the AI step instead.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new OpenDoorGoal(this, false));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_EMBER, 6);
    }

    public int ember() { return this.f_19804_.m_135370_(DATA_EMBER); }

    /** Director hook: haunt the player and set the chain of lights to follow and snuff. */
    public void setupTrail(ServerPlayer player, List<BlockPos> lights) {
        haunt(player, true, 7200);
        trail.clear();
        trail.addAll(lights);
        // Resetting the index starts the hunter at the first light of the new list.
        trailIndex = 0;
        setMode(TRACKING);
    }

    @Override
    public void onAlert(ServerPlayer player, Vec3 pos, HorrorMob source) {
        // A retreating hunter ignores alerts; a hunting one keeps hunting but takes the new player
        // and position.
        if (mode() == RETREATING) return;
        hauntedId = player.m_20148_();
        lastKnown = pos;
        if (mode() != HUNTING) setMode(SEARCHING);
    }

    @Override
    protected void m_8024_() {
        // The cast holds because this step runs only on the server.
        ServerLevel level = (ServerLevel) this.f_19853_;
        super.m_8024_();
        if (attackCooldown > 0) attackCooldown--;

        // Rain at its position wins over mode: a hunting hunter in rain still reports 3.
        this.f_19804_.m_135381_(DATA_EMBER,
                level.m_46758_(m_20183_()) ? 3 : (mode() == HUNTING ? 15 : 8));

        // While staggered every other branch is skipped, so it neither senses, attacks nor changes
        // mode. Example: hunter at (10, 64, 0) and player at (0, 64, 0) give the unit vector (1,
        // 0, 0), scaled by 6 and added to the hunter's position, so it paths to (16, 64, 0).
        if (staggerTicks > 0) {
            staggerTicks--;
            // Doused: recoil away from the player.
            ServerPlayer p = haunted();
            if (p != null) {
                Vec3 away = this.m_20182_().m_82546_(p.m_20182_()).m_82541_().m_82490_(6).m_82549_(this.m_20182_());
                this.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.3);
            }
            return;
        }

        ServerPlayer player = focus(64);
        boolean day = level.m_46461_();
        // An undirected hunter halts with no player or by day, but one already hunting carries on
        // with the rest of the step.
        if (!directed && (player == null || day)) {
            this.m_21573_().m_26573_();
            if (mode() != HUNTING) return;
        }

        // Directed hunters retreat when the player is gone, their lifetime ends, or it is day and
        // they stand under open sky; undirected ones fall back to TRACKING and stop for this tick.
        if (player == null || lifetimeExpired()
                || (directed && day && level.m_45527_(m_20183_()))) {
            if (directed) {
                if (mode() != RETREATING) setMode(RETREATING);
            } else {
                setMode(TRACKING);
                return;
            }
        }

        // Past this line player is non-null, since every null case has either returned or set
        // RETREATING.
        if (mode() == RETREATING) { tickRetreat(level, player); return; }

        double dist = this.m_20270_(player);

        // Sensing is gated: the hunter only smells a player who is close or plainly lighted.
        if (--senseCheck <= 0) {
            senseCheck = 10;
            senses = sensePlayer(level, player, dist);
        }

        if (senses) {
            lastKnown = player.m_20182_();
            lostTicks = 0;
            if (mode() != HUNTING) {
                setMode(HUNTING);
                level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.HUNTER_GROWL, SoundSource.HOSTILE, 2.0F, 1.0F);
            }
            // Fires when modeTicks is 1, 101, 201 and so on, so alerts repeat every 100 ticks
            // while it keeps sensing.
            if (modeTicks % 100 == 1) CreatureNetwork.alert(level, player, player.m_20182_(), 64, this);
        }

        switch (mode()) {
            case TRACKING -> tickTracking(level);
            case SEARCHING -> tickSearching(level);
            case HUNTING -> tickHunting(level, player, dist);
            default -> { }
        }

        // Leaves a little ash as it moves.
        if (++ashTicks >= 40 && this.m_20184_().m_165925_() > 0.001) {
            ashTicks = 0;
            leaveAsh(level);
        }
    }

    /**
     * Whether the hunter can sense the player: close and in sight, burning, holding an ordinary
     * (non-soul) light, or standing near a bright light it could snuff.
     */
    private boolean sensePlayer(ServerLevel level, ServerPlayer player, double dist) {
        // The close line-of-sight test comes before the awareness range, so a visible player under
        // 10 blocks is sensed even in rain.
        if (player.m_7500_() || player.m_5833_()) return false;
        // Rain halves the range in which burning, a held light or nearby lights give the player
        // away.
        double aware = level.m_46758_(m_20183_()) ? 24 : 48;
        if (dist < 10 && m_142582_(player)) return true;          // close enough to smell regardless
        if (dist > aware) return false;
        if (player.m_6060_()) return true;                         // burning is bright
        if (Sight.holdsLight(player) && !Sight.holdsSoulLightOnly(player)) return true;
        // A bright, snuffable light near the player gives them away.
        BlockPos feet = player.m_20183_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans 9 by 9 columns from two below to three above the feet, 486 blocks, stopping at the
        // first light emitting 10 or more that Lights counts as snuffable.
        for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++)
            for (int dy = -2; dy <= 3; dy++) {
                cursor.m_122178_(feet.m_123341_() + dx, feet.m_123342_() + dy, feet.m_123343_() + dz);
                BlockState state = level.m_8055_(cursor);
                if (state.m_60791_() >= 10 && Lights.isSnuffable(state, false)) return true;
            }
        return false;                                              // soul light and bare darkness do nothing
    }

    /** Follow the trail one light at a time, snuffing what it reaches. */
    private void tickTracking(ServerLevel level) {
        // Dead entries are skipped within one tick, so a run of lights already out costs no extra
        // ticks.
        while (trailIndex < trail.size()) {
            BlockPos light = trail.get(trailIndex);
            if (!level.m_46749_(light) || !Lights.isSnuffable(level.m_8055_(light), false)) {
                trailIndex++; // unloaded, already out, or not an ordinary light
                continue;
            }
            // Within 2.8 blocks of the light's centre counts as reached.
            if (m_20182_().m_82554_(Vec3.m_82512_(light)) < 2.8) {
                if (Lights.snuff(level, light, false, -1)) {
                    level.m_5594_(null, light, ModSounds.HUNTER_SNUFF, SoundSource.HOSTILE, 1.2F, 1.0F);
                    ServerPlayer p = haunted();
                    if (p != null && p.m_20270_(this) < 64) {
                        WatchedAdvancements.award(p, "lights_out");
                    }
                }
                // The sniff and the step to the next light happen even when snuffing fails, so
                // each light is tried only once.
                m_5496_(ModSounds.HUNTER_SNIFF, 1.0F, 1.0F);
                trailIndex++;
                this.m_21573_().m_26573_();
                return;
            }
            // Re-paths when the path ends or every 40 ticks, keeping the route current without
            // planning every tick.
            if (this.m_21573_().m_26571_() || f_19797_ % 40 == 0) {
                this.m_21573_().m_26519_(light.m_123341_() + 0.5, light.m_123342_(), light.m_123343_() + 0.5, 0.9);
            }
            return;
        }
        // Trail exhausted: nothing left to follow.
        if (!directed) { this.m_21573_().m_26573_(); return; }
        ServerPlayer p = haunted();
        // Each offset is nextInt(21) - 10, so the search centre lies up to 10 blocks from the
        // player on x and z.
        lastKnown = p != null
                ? p.m_20182_().m_82520_(f_19796_.m_188503_(21) - 10, 0, f_19796_.m_188503_(21) - 10)
                : this.m_20182_();
        setMode(SEARCHING);
    }

    private void tickHunting(ServerLevel level, ServerPlayer player, double dist) {
        // lostTicks also counts while the cached senses stays false between refreshes; on the 61st
        // such tick it drops to SEARCHING, though the rest of this tick still chases and may
        // attack.
        if (senses) { } else if (++lostTicks > 60) setMode(SEARCHING);

        // Re-paths toward the player every 8 ticks at speed factor 1.3.
        if (f_19797_ % 8 == 0) this.m_21573_().m_5624_(player, 1.3);
        this.m_21563_().m_24960_(player, 30, 30);
        PlayerDossier dos = dossier(player);

        // Once doused by this player, it remembers.
        boolean cautious = dos.creatureInt("ashen_hunter", "doused") > 0;
        // Throws only at mid range, over 5 and under 20 blocks, with clear sight.
        if (--throwCooldown <= 0 && dist > 5 && dist < 20 && m_142582_(player)) {
            // Throws more often once it has been doused.
            throwCooldown = cautious ? 60 : 100;
            throwAsh(level, player);
        }
        // Melee reach is 2.6 blocks; attackCooldown drops once per AI step, so strikes come at
        // most once every 22 ticks.
        if (dist < 2.6 && attackCooldown <= 0) {
            this.m_21011_(InteractionHand.MAIN_HAND, true);
            m_7327_(player);
            attackCooldown = 22;
        }
    }

    private void throwAsh(ServerLevel level, LivingEntity target) {
        AshBombEntity bomb = new AshBombEntity(level, this);
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20227_(0.5) - bomb.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        // Raises the aim by a fifth of the horizontal distance to lob the bomb: at 10 blocks away
        // the vertical component gains 2.
        double dist = Math.sqrt(dx * dx + dz * dz);
        bomb.m_6686_(dx, dy + dist * 0.2, dz, 1.1F, 3.0F);
        level.m_7967_(bomb);
        level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.HUNTER_THROW, SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    private void tickSearching(ServerLevel level) {
        // Entered without a known position, it searches around where it stands.
        if (lastKnown == null) lastKnown = this.m_20182_();
        if (this.m_21573_().m_26571_()) {
            // Each offset is nextInt(17) - 8, a point up to 8 blocks away on x and z; a new point
            // is picked only after the previous path finishes.
            Vec3 around = lastKnown.m_82520_(f_19796_.m_188503_(17) - 8, 0, f_19796_.m_188503_(17) - 8);
            this.m_21573_().m_26519_(around.f_82479_, around.f_82480_, around.f_82481_, 0.8);
            // One in three new points plays a sniff with pitch between 0.9 and 1.1.
            if (f_19796_.m_188503_(3) == 0) m_5496_(ModSounds.HUNTER_SNIFF, 1.2F, 0.9F + f_19796_.m_188501_() * 0.2F);
        }
        // Gives up after 500 ticks in this mode.
        if (modeTicks > 500) setMode(directed ? RETREATING : TRACKING);
    }

    private void tickRetreat(ServerLevel level, @Nullable ServerPlayer player) {
        boolean seen = Sight.seenByAnyone(level, this, 48, Sight.VIEW_CONE, false);
        // The first 20 ticks of retreating always run; after that it is removed as soon as no one
        // within 48 blocks sees it.
        if (!seen && modeTicks > 20) { this.m_146870_(); return; }
        if (this.m_21573_().m_26571_()) {
            // With no player it picks a random point up to 15 blocks off on x and z; otherwise a
            // point 16 blocks straight away from the player.
            Vec3 away = player == null
                    ? this.m_20182_().m_82520_(f_19796_.m_188503_(31) - 15, 0, f_19796_.m_188503_(31) - 15)
                    : this.m_20182_().m_82549_(this.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(16));
            this.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.0);
        }
        // If still seen after 600 ticks it vanishes instead.
        if (modeTicks > 600) vanish(null, true);
    }

    /** Drops an ash pile at its feet when world changes are allowed. */
    private void leaveAsh(ServerLevel level) {
        if (!WatchedConfig.get().allowWorldChanges) return;
        BlockPos p = m_20183_();
        BlockState ash = ModBlocks.ASH_PILE.m_49966_();
        // Places ash only into air where the block can survive; flag 3 updates neighbours and
        // sends the change to clients.
        if (level.m_8055_(p).m_60795_() && ash.m_60710_(level, p)) level.m_7731_(p, ash, 3);
    }

    @Override
    public boolean m_6126_() { return !m_20070_(); }

    // ---------------------------------------------------------------------------------------
    // Combat & combat interplay

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Clients take the plain path; potion and attacker handling run only on the server.
        if (!(this.f_19853_ instanceof ServerLevel level)) return super.m_6469_(source, amount);
        // Doused by a thrown potion: at least 10 damage, a stagger, and it remembers who did it.
        if (source.m_7640_() instanceof ThrownPotion) {
            // A splash that would deal 4 deals 10; a stronger hit keeps its own amount.
            amount = Math.max(amount, 10.0F);
            // The AI step spends these sixty ticks fleeing instead of hunting.
            staggerTicks = 60;
            level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.HUNTER_SNUFF, SoundSource.HOSTILE, 2.0F, 0.6F);
            level.m_8767_(ParticleTypes.f_123796_, m_20185_(), m_20186_() + 1.2, m_20189_(), 30, 0.4, 0.8, 0.4, 0.05);
            if (source.m_7639_() instanceof ServerPlayer douser) {
                dossier(douser).creatureAdd("ashen_hunter", "doused", 1);
                WatchedAdvancements.award(douser, "douse_the_hunter");
            }
        }
        // Any player hit turns it on that player, even one it was not haunting; this runs after
        // the potion branch, so a dousing player is targeted too.
        if (source.m_7639_() instanceof ServerPlayer p && mode() != HUNTING) {
            hauntedId = p.m_20148_();
            setMode(HUNTING);
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7327_(Entity target) {
        if (!(this.f_19853_ instanceof ServerLevel level)) return false;
        // Damage equals the attack damage attribute, 9 unless modified, through the mod's ASHEN
        // damage source.
        boolean hit = target.m_6469_(ModDamageTypes.source(level, ModDamageTypes.ASHEN, this), (float) m_21133_(Attributes.f_22281_));
        if (hit && target instanceof LivingEntity le) {
            // Pushes 0.5 horizontally away from the hunter plus 0.1 upward; marking the target as
            // hurt sends the new velocity.
            Vec3 push = le.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.5);
            le.m_5997_(push.f_82479_, 0.1, push.f_82481_);
            le.f_19864_ = true;
            le.m_20254_(2); // set alight
        }
        return hit;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Only player kills are counted in the dossier.
        if (source.m_7639_() instanceof ServerPlayer p) dossier(p).creatureAdd("ashen_hunter", "killed", 1);
    }

    @Override public boolean m_5825_() { return true; }

    @Nullable @Override protected SoundEvent m_7515_() {
        return mode() == HUNTING ? ModSounds.HUNTER_GROWL : ModSounds.HUNTER_SNIFF;
    }

    @Override public int m_8100_() { return 140; }
    @Override protected SoundEvent m_7975_(DamageSource s) { return ModSounds.HUNTER_GROWL; }
    @Override protected SoundEvent m_5592_() { return ModSounds.HUNTER_SNUFF; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ListTag list = new ListTag();
        // Each position packs into one long and the order is kept, so trailIndex points at the
        // same light after loading.
        for (BlockPos p : trail) list.add(LongTag.m_128882_(p.m_121878_()));
        tag.m_128365_("trail", list);
        tag.m_128405_("trail_index", trailIndex);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        trail.clear();
        // Entries that are not longs are skipped; a missing index reads as 0, restarting the
        // trail.
        for (Tag t : Nbt.getList(tag, "trail")) { Nbt.asLong(t).ifPresent(l -> trail.add(BlockPos.m_122022_(l))); }
        trailIndex = Nbt.getInt(tag, "trail_index", 0);
    }
}
