/*
 * Runs a water boss as a four-mode state machine (COURT, RISING, WRATH, SINKING), driven by the
 * server tick override at 156. Each tick refreshes the boss bar, then either finishes sinking,
 * advances the rise, or picks a target and hunts it. Hunting runs separate countdowns for
 * tridents, whirlpools, wrath attacks and summons, and arranges the summoned drowned in a ring
 * around the target. The WatchedState world tag holds the health saved at sinking (read back by
 * rise), the day of defeat and the raised ruin positions, and each write is followed by m_77762_.
 * The courtier UUID list is shared by summoning, pruning, commanding and death handling.
 */
package dev.watched.entity;

import dev.watched.advancement.WatchedAdvancements;
import dev.watched.data.WatchedState;
import dev.watched.registry.ModDamageTypes;
import dev.watched.registry.ModSounds;
import dev.watched.util.Nbt;
import dev.watched.world.RuinRaiser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Drowned King: a water boss with a boss bar. He rises toward a player, summons a court of
 * drowned, throws tridents, pulls swimmers into a whirlpool and, below half health, capsizes boats
 * and calls lightning in thunderstorms. He sinks at daylight or when the player is out of reach,
 * remembering his health for the next rising.
 */
public class DrownedKingEntity extends HorrorMob {

    /**
     * World-memory key: written by beginSinking, read by rise, and removed on death so the next
     * king starts from rise's default.
     */
    public static final String MEMORY_HEALTH = "king_health";
    /**
     * Holds the game time divided by 24000 at death, so a time of 50000 stores day 2.
     */
    public static final String MEMORY_DEFEATED_DAY = "king_defeated_day";
    /**
     * List of long-packed block positions of raised courts, used by raiseRuins to keep courts at
     * least 96 blocks apart.
     */
    public static final String MEMORY_RUINS = "king_ruins";

    /** Boss modes. */
    public static final int COURT = 0;    // normal fighting with his court
    /**
     * Only COURT and WRATH ticks reach hunt, so every attack countdown pauses while RISING or
     * SINKING.
     */
    public static final int RISING = 1;   // rising up toward the player, immune to most damage
    public static final int WRATH = 2;    // below half health — faster cycles, storms
    public static final int SINKING = 3;  // sinking away before being removed

    /**
     * Its flag is set false in the constructor and recomputed every tick, true only in RISING or
     * WRATH. Its progress is current over maximum health.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.watched.drowned_king").m_130940_(ChatFormatting.DARK_AQUA),
            BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * UUIDs of summoned drowned. livingCourtiers prunes entries whose entity no longer resolves to
     * a living Drowned.
     */
    private final List<UUID> courtiers = new ArrayList<>();
    /**
     * Countdowns in hunt ticks: the first summon comes after 40, later ones every 240.
     */
    private int summonCooldown = 40;
    /**
     * Decremented on every hunt tick even when the range or sight test fails, so it can go
     * negative and fires as soon as the target qualifies.
     */
    private int tridentCooldown = 80;
    /**
     * Counts down to the next whirlpool, then resets to 180, or 120 in WRATH.
     */
    private int whirlCooldown = 160;
    /**
     * Ticks left in the current whirlpool, set to 50 when one starts.
     */
    private int whirlTicks;
    /**
     * Only decremented in WRATH, because the mode test short-circuits before the decrement.
     */
    private int wrathCooldown = 100;
    /**
     * Minimum gap between melee swings, reset to 25 after each swing.
     */
    private int attackCooldown;
    /**
     * Saved under "ruins" so this entity attempts raiseRuins at most once, even across reloads.
     */
    private boolean ruinsRaised;

    public DrownedKingEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_19793_ = 1.1F;
        this.f_21364_ = 120;
        m_21530_();
        // Starts false so the bar stays hidden until the first tick sets the flag from the mode.
        bossEvent.m_8321_(false);
    }

    protected float m_6431_(Pose pose, EntityDimensions size) {
        return 3.4F;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22281_, 12.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    @Override
    public String creatureId() {
        return "drowned_king";
    }

    protected PathNavigation m_6037_(Level level) {
        return new AmphibiousPathNavigation(this, level);
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // New kings start in COURT holding a trident. rise() later switches them to RISING.
        setMode(COURT);
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42713_));
        m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    /** Starts the rising sequence toward the given player. */
    public void rise(ServerPlayer source) {
        haunt(source, true, -1);
        setMode(RISING);
        // Restore the health remembered at the last sinking, clamped to at least a quarter of max health.
        CompoundTag world = WatchedState.get(source.f_19853_.m_7654_()).world;
        // When the key is absent, the default is the maximum, so a first rise starts at full
        // health.
        float remembered = Nbt.getFloat(world, MEMORY_HEALTH, m_21233_());
        // For a maximum of 200, a remembered 20 becomes 50 and a remembered 250 becomes 200. The
        // key is not cleared here, so repeated sinkings keep overwriting it.
        m_21153_(Math.max(m_21233_() * 0.25F, Math.min(m_21233_(), remembered)));
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42713_));
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    @Override
    protected void m_8024_() {
        ServerLevel level = (ServerLevel) this.f_19853_;
        // The parent tick runs first. The bar is then updated before any early return, so it
        // matches the mode on every path.
        super.m_8024_();
        bossEvent.m_8321_(mode() == RISING || mode() == WRATH);
        bossEvent.m_142711_(m_21223_() / m_21233_());

        // Checked before target selection so that a started sinking finishes even with no player
        // around.
        if (mode() == SINKING) {
            tickSinking(level);
            return;
        }
        // Prefer the haunted player; otherwise look for one nearby.
        ServerPlayer target = haunted();
        if (target == null && !directed) {
            target = focus(28.0D);
            // With no directed target and nobody within 28 blocks, the king just stops; he does
            // not sink and keeps no health memory.
            if (target == null) {
                // Nobody near: stand still.
                m_21573_().m_26573_();
                return;
            }
        }
        // target is null here only when directed is set and no player is haunted. Any target
        // beyond 96 blocks also ends the encounter.
        if (target == null || m_20270_(target) > 96.0D) {
            beginSinking(level);
            return;
        }

        // RISING is exempt, so a rise begun in daylight completes, and the king sinks on the first
        // COURT tick afterwards.
        if (level.m_46461_() && mode() != RISING) {
            beginSinking(level); // daylight: sink away
            return;
        }
        if (mode() == RISING) {
            tickRising(level, target);
            return;
        }
        // The switch is one-way: no code returns WRATH to COURT, so healing above half health
        // keeps WRATH until sinking. The roar and the two extra courtiers happen only once.
        if (mode() == COURT && m_21223_() < m_21233_() * 0.5F) {
            setMode(WRATH);
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.KING_ROAR, SoundSource.HOSTILE, 4.0F, 0.7F);
            summonCourt(level, target, 2);
        }

        // A player on dry land, away from any water and more than 24 blocks off, ends the chase.
        boolean playerOnLand = !target.m_20069_() && target.m_20202_() == null && !nearWater(level, target.m_20183_());
        if (playerOnLand && m_20270_(target) > 24.0D) {
            beginSinking(level);
            return;
        }

        hunt(level, target);
        commandCourt(level, target);
    }

    /** Whether any fluid source lies within a few blocks of the position. */
    private boolean nearWater(ServerLevel level, BlockPos at) {
        // Scans a 9 by 5 by 9 box, from 3 below to 1 above, which is 405 positions, and returns at
        // the first match.
        for (BlockPos pos : BlockPos.m_121940_(at.m_7918_(-4, -3, -4), at.m_7918_(4, 1, 4))) {
            if (level.m_6425_(pos).m_76170_()) {
                return true;
            }
        }
        return false;
    }

    private void tickRising(ServerLevel level, ServerPlayer target) {
        // Cleared again when the rise ends. tickSinking sets it for the descent.
        this.f_19794_ = true; // passes through blocks while rising
        m_20334_(0, 0.06D, 0);
        m_21563_().m_24960_(target, 10.0F, 10.0F);
        // Rings at modeTicks 1, 21, 41 and 61 of the rise.
        if (this.modeTicks % 20 == 1) {
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.KING_BELL, SoundSource.HOSTILE, 5.0F, 0.6F);
        }
        if (this.modeTicks % 3 == 0) {
            level.m_8767_(ParticleTypes.f_123774_, m_20185_(), m_20186_() + 1, m_20189_(), 20, 1.0D, 1.5D, 1.0D, 0.1D);
        }
        // Partway through the rise, try once to raise a sunken court around him.
        if (this.modeTicks == 30 && !ruinsRaised) {
            ruinsRaised = true;
            raiseRuins(level);
        }
        // The rise lasts at most 70 ticks, and ends early from tick 21 onward once he is out of
        // water.
        if (this.modeTicks >= 70 || (!m_20069_() && this.modeTicks > 20)) {
            this.f_19794_ = false;
            setMode(COURT);
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.KING_ROAR, SoundSource.HOSTILE, 5.0F, 0.8F);
            summonCourt(level, target, 3);
            // Awards only a target within 64 blocks at the moment the rise ends.
            if (target.m_20270_(this) < 64) {
                WatchedAdvancements.award(target, "long_live_the_king");
            }
        }
    }

    /**
     * Raises a sunken court at his position, unless one already remembered in the world lies
     * within 96 blocks. Raised positions are stored in the world memory.
     */
    private void raiseRuins(ServerLevel level) {
        CompoundTag world = WatchedState.get(level.m_7654_()).world;
        ListTag ruins = Nbt.getList(world, MEMORY_RUINS);
        BlockPos here = m_20183_();
        for (Tag entry : ruins) {
            // Entries that do not read as longs are skipped. The 96 * 96 bound means an anchor
            // closer than 96 blocks blocks the raise.
            if (Nbt.asLong(entry).map(BlockPos::m_122022_).filter(anchor -> anchor.m_123331_(here) < 96 * 96).isPresent()) {
                return; // a remembered court is already close by
            }
        }
        // ruinsRaised is already set, so a null result means this king never retries.
        BlockPos raised = RuinRaiser.raiseSunkenCourt(level, here, this.f_19796_);
        if (raised != null) {
            ruins.add(LongTag.m_128882_(raised.m_121878_()));
            world.m_128365_(MEMORY_RUINS, ruins);
            WatchedState.get(level.m_7654_()).m_77762_();
        }
    }

    private void hunt(ServerLevel level, ServerPlayer target) {
        m_6710_(target);
        double distance = m_20270_(target);
        boolean wrath = mode() == WRATH;

        // In water, swim toward the target by hand (aiming a block lower if they are out of the water).
        if (m_20069_()) {
            // Aims one block below a target that is out of water, keeping the king under them.
            Vec3 goal = target.m_20182_().m_82520_(0, target.m_20069_() ? 0.0D : -1.0D, 0);
            Vec3 toward = goal.m_82546_(m_20182_());
            if (toward.m_82556_() > 4.0D) {
                // Each tick keeps 90% of the current motion and adds a step of 0.035 toward the
                // goal (0.045 in WRATH). No step is added when toward.m_82556_() is 4 or less.
                Vec3 push = toward.m_82541_().m_82490_(wrath ? 0.045D : 0.035D);
                m_20256_(m_20184_().m_82490_(0.9D).m_82549_(push));
            }
            // Converts the direction to a yaw facing the goal: a target due +x gives -90, one due
            // +z gives 0.
            float yaw = (float) (Math.atan2(toward.f_82481_, toward.f_82479_) * (180D / Math.PI)) - 90.0F;
            m_146922_(yaw);
            this.f_20883_ = yaw;
        } else if (this.f_19797_ % 10 == 0) {
            // Re-paths only on ticks where f_19797_ is a multiple of 10, which avoids requesting a
            // new path every tick.
            m_21573_().m_5624_(target, 1.0D); // on land, let the pathfinder chase the target
        }
        m_21563_().m_24960_(target, 30.0F, 30.0F);

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        // Melee reach is under 4 blocks, with at most one swing per 25 hunt ticks.
        if (distance < 4.0D && this.attackCooldown <= 0) {
            m_21011_(InteractionHand.MAIN_HAND, true);
            m_7327_(target);
            this.attackCooldown = 25;
        }

        // --- the cycle ---
        if (--tridentCooldown <= 0 && distance > 6.0D && distance < 32.0D && m_142582_(target)) {
            tridentCooldown = wrath ? 50 : 90;
            throwTrident(level, target);
        }
        // A whirlpool starts every 180 hunt ticks (120 in WRATH) and lasts 50 ticks, so the two
        // countdowns overlap.
        if (--whirlCooldown <= 0) {
            whirlCooldown = wrath ? 120 : 180;
            whirlTicks = 50;
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.KING_BELL, SoundSource.HOSTILE, 4.0F, 0.5F);
        }
        if (whirlTicks > 0) {
            whirlTicks--;
            whirlpool(level);
        }
        // Every 140 WRATH ticks he tries to capsize the target's boat, and adds lightning when
        // m_46471_ holds.
        if (wrath && --wrathCooldown <= 0) {
            wrathCooldown = 140;
            capsize(level, target);
            if (level.m_46471_()) {
                callLightning(level, target);
            }
        }
        if (--summonCooldown <= 0) {
            summonCooldown = 240;
            // A threshold, not a cap: in COURT, 2 living courtiers gets 2 more, making 4.
            if (livingCourtiers(level) < (wrath ? 5 : 3)) {
                summonCourt(level, target, 2);
            }
        }
    }

    private void throwTrident(ServerLevel level, ServerPlayer target) {
        // Each throw creates a new trident stack, so the item the king holds is not used up.
        ItemStack stack = new ItemStack(Items.f_42713_);
        ThrownTrident trident = new ThrownTrident(level, this, stack);
        double dx = target.m_20185_() - m_20185_();
        double dy = target.m_20227_(0.33D) - trident.m_20186_();
        double dz = target.m_20189_() - m_20189_();
        double d = Math.sqrt(dx * dx + dz * dz);
        // Adds 0.15 of the horizontal distance to the vertical aim to arc the throw: a target 20
        // blocks away is aimed 3 blocks higher.
        trident.m_6686_(dx, dy + d * 0.15D, dz, 1.8F, 4.0F);
        level.m_7967_(trident);
        m_5496_(SoundEvents.f_11821_, 2.0F, 0.6F);
    }

    /** Pulls swimming players within 14 blocks toward him and downward. */
    private void whirlpool(ServerLevel level) {
        AABB area = m_20191_().m_82400_(14.0D);
        for (ServerPlayer player : level.m_6443_(ServerPlayer.class, area,
                p -> p.m_20069_() && !p.m_7500_() && !p.m_5833_())) {
            // Each tick of the whirlpool adds 0.09 toward the king and 0.05 downward to the motion
            // of each player it matches.
            Vec3 pull = m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(0.09D).m_82520_(0, -0.05D, 0);
            player.m_20256_(player.m_20184_().m_82549_(pull));
            player.f_19864_ = true;
        }
        // Particles every fourth whirlpool tick, spread 6 blocks horizontally.
        if (this.whirlTicks % 4 == 0) {
            level.m_8767_(ParticleTypes.f_123774_, m_20185_(), m_20186_() + 1, m_20189_(), 30, 6.0D, 1.0D, 6.0D, 0.05D);
        }
    }

    private void capsize(ServerLevel level, ServerPlayer target) {
        Entity ridden = target.m_20202_();
        // Acts only on a boat the target is riding that lies within 24 blocks of the king.
        if (!(ridden instanceof Boat boat) || boat.m_20270_(this) >= 24) {
            return;
        }
        // The item is taken before the boat is removed and dropped at the boat's position, unless
        // it is empty.
        ItemStack drop = boat.m_142340_();
        target.m_8127_();
        boat.m_146870_();
        if (!drop.m_41619_()) {
            boat.m_19983_(drop);
        }
        level.m_6263_(null, boat.m_20185_(), boat.m_20186_(), boat.m_20189_(), SoundEvents.f_12630_, SoundSource.HOSTILE, 2.0F, 0.6F);
        // 60 ticks at amplifier 1, applied after the player is off the boat.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
    }

    private void callLightning(ServerLevel level, ServerPlayer target) {
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt == null) {
            return;
        }
        double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
        // Lands 5 to 10 blocks from the target at a random angle, at the top MOTION_BLOCKING
        // height of that column.
        double distance = 5.0D + this.f_19796_.m_188500_() * 5.0D;
        double x = target.m_20185_() + Math.cos(angle) * distance;
        double z = target.m_20189_() + Math.sin(angle) * distance;
        bolt.m_6027_(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z)), z);
        level.m_7967_(bolt);
    }

    private int livingCourtiers(ServerLevel level) {
        // Mutates the shared list, so callers that iterate courtiers afterwards see only the
        // entries that survived.
        courtiers.removeIf(id -> {
            Entity entity = level.m_8791_(id);
            return !(entity instanceof Drowned drowned) || !drowned.m_6084_();
        });
        return courtiers.size();
    }

    private void summonCourt(ServerLevel level, ServerPlayer target, int count) {
        for (int i = 0; i < count; i++) {
            Drowned drowned = EntityType.f_20562_.m_20615_(level);
            if (drowned == null) {
                continue;
            }
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double x = target.m_20185_() + Math.cos(angle) * 8.0D;
            double z = target.m_20189_() + Math.sin(angle) * 8.0D;
            // Spawn at the lower of the target's and the king's heights.
            double y = Math.min(target.m_20186_(), m_20186_());
            drowned.m_7678_(x, y, z, this.f_19796_.m_188501_() * 360.0F, 0.0F);
            // The spawn setup runs before the equipment below, so the trident and head item
            // replace anything it gave.
            drowned.m_6518_(level, level.m_6436_(drowned.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            drowned.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42713_));
            drowned.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42285_));
            drowned.m_21409_(EquipmentSlot.HEAD, 0.0F);
            drowned.m_21409_(EquipmentSlot.MAINHAND, 0.05F);
            drowned.m_6593_(Component.m_237115_("entity.watched.drowned_courtier"));
            drowned.m_6710_(target);
            level.m_7967_(drowned);
            level.m_8767_(ParticleTypes.f_123795_, x, y + 1.0D, z, 30, 0.4D, 1.0D, 0.4D, 0.1D);
            // Recorded only after the spawn call, so an entity that failed to create leaves no
            // entry.
            courtiers.add(drowned.m_20148_());
        }
    }

    /** Once a second, spreads the living courtiers in a slowly turning ring around the target. */
    private void commandCourt(ServerLevel level, ServerPlayer target) {
        // Runs once per 20 ticks, on ticks where f_19797_ is a multiple of 20.
        if (this.f_19797_ % 20 != 0) {
            return;
        }
        int i = 0;
        // The list is pruned first, so i runs from 0 to total minus one and the slots divide the
        // circle evenly.
        int total = livingCourtiers(level);
        for (UUID id : courtiers) {
            if (!(level.m_8791_(id) instanceof Drowned drowned)) {
                continue;
            }
            drowned.m_6710_(target);
            // Slots sit 2π/total apart on a 5-block ring that turns 0.2 radians per second. Four
            // courtiers stand 90 degrees apart.
            double angle = Math.PI * 2.0D / Math.max(1, total) * (i++) + this.f_19797_ * 0.01D;
            Vec3 slot = target.m_20182_().m_82520_(Math.cos(angle) * 5.0D, 0, Math.sin(angle) * 5.0D);
            // Courtiers already near their slot, or within 4 blocks of the target, are left to
            // fight on their own.
            if (drowned.m_20238_(slot) > 9.0D && drowned.m_20270_(target) > 4.0D) {
                drowned.m_21573_().m_26519_(slot.f_82479_, slot.f_82480_, slot.f_82481_, 1.2D);
            }
        }
    }

    // --- sinking ---

    /** Switches to sinking and remembers the current health for the next rising. */
    private void beginSinking(ServerLevel level) {
        // Guards against repeated calls, which would overwrite the saved health and replay the
        // bell.
        if (mode() == SINKING) {
            return;
        }
        setMode(SINKING);
        m_21573_().m_26573_();
        CompoundTag world = WatchedState.get(level.m_7654_()).world;
        // Saves the health at the moment of sinking, which rise clamps and restores.
        world.m_128350_(MEMORY_HEALTH, m_21223_());
        WatchedState.get(level.m_7654_()).m_77762_();
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.KING_BELL, SoundSource.HOSTILE, 4.0F, 0.4F);
    }

    private void tickSinking(ServerLevel level) {
        this.f_19794_ = true;
        m_20334_(0, -0.08D, 0);
        if (this.modeTicks % 3 == 0) {
            level.m_8767_(ParticleTypes.f_123795_, m_20185_(), m_20186_() + 2.0D, m_20189_(), 20, 1.0D, 1.5D, 1.0D, 0.1D);
        }
        // After 60 ticks the bar is cleared and the king removed. His courtiers stay in the world.
        if (this.modeTicks > 60) { // gone after three seconds of sinking
            bossEvent.m_7706_();
            m_146870_();
        }
    }

    // --- combat ---

    public boolean m_7327_(Entity target) {
        if (!(this.f_19853_ instanceof ServerLevel level)) {
            return false;
        }
        // Damage equals the king's f_22281_ attribute. On a hit, a player's m_20146_ value drops
        // by 60, floored at 0.
        boolean hit = target.m_6469_(ModDamageTypes.source(level, ModDamageTypes.DROWNED_KING, this),
                (float) m_21133_(Attributes.f_22281_));
        if (hit && target instanceof ServerPlayer player) {
            player.m_20301_(Math.max(0, player.m_20146_() - 60));
        }
        return hit;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Off the server the parent handles damage unchanged.
        if (!(this.f_19853_ instanceof ServerLevel)) {
            return super.m_6469_(source, amount);
        }
        // Immune while rising or sinking, except to damage that bypasses invulnerability.
        if (mode() == RISING || mode() == SINKING) {
            return source.m_19378_() ? super.m_6469_(source, amount) : false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        bossEvent.m_7706_();
        if (this.f_19853_ instanceof ServerLevel level) {
            CompoundTag world = WatchedState.get(level.m_7654_()).world;
            // Removing the saved health lets the next rise use its default of full health.
            world.m_128473_(MEMORY_HEALTH);
            world.m_128356_(MEMORY_DEFEATED_DAY, level.m_46468_() / 24000L);
            WatchedState.get(level.m_7654_()).m_77762_();

            // Each remembered courtier that is still a Drowned takes 1000 damage when the king
            // dies.
            for (UUID id : courtiers) {
                Entity entity = level.m_8791_(id);
                if (entity instanceof Drowned drowned) {
                    drowned.m_6469_(DamageSource.f_19319_, 1000.0F);
                }
            }
            // Rewards only a killer that resolves to a player, counting the kill in that player's
            // dossier.
            if (source.m_7639_() instanceof ServerPlayer player) {
                WatchedAdvancements.award(player, "the_crown_sinks");
                dossier(player).creatureAdd("drowned_king", "killed", 1);
            }
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
        // Clears the bar on every removal path, not only on death or the end of sinking.
        bossEvent.m_7706_();
    }

    public boolean m_6040_() {
        return true;
    }

    public boolean m_6063_() {
        return false;
    }

    /** Never despawns by distance. */
    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Nullable
    protected SoundEvent m_7515_() {
        return ModSounds.KING_ROAR;
    }

    public int m_8100_() {
        return 300;
    }

    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11820_;
    }

    protected SoundEvent m_5592_() {
        return ModSounds.KING_ROAR;
    }

    protected float m_6121_() {
        return 3.0F;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the ruins flag is added here. Mode, cooldowns and courtiers are not written.
        tag.m_128379_("ruins", ruinsRaised);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Defaults to false, so a tag without the key allows one raise.
        ruinsRaised = Nbt.getBoolean(tag, "ruins", false);
        // When m_8077_ holds, the bar title is replaced by m_5446_() after loading.
        if (m_8077_()) {
            bossEvent.m_6456_(m_5446_());
        }
    }
}
