/*
 * Runs an extortion encounter driven from the server tick. The mob binds to one haunted player,
 * walks up, picks the stack value() rates highest, waits a configurable number of seconds, and
 * counts down from ten. If unpaid, it chases and strikes until the chase times out, the target
 * escapes or the target dies. m_8024_ dispatches on the current mode, and each stage hands off
 * through beginDemand, beginChase or leave, which set the next mode. Payment is judged by
 * accepts() against the stored wanted stack and wantedValue, and can come by hand or as an item
 * thrown at its feet at any point from the demand to the chase. Taken items are recorded in the
 * player's dossier and dropped back when the mob dies, while the client only mirrors the mode to
 * drive the rage animation.
 */
package dev.watched.entity;

import dev.watched.WatchedConfig;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.ai.Vantages;
import dev.watched.registry.ModDamageTypes;
import dev.watched.registry.ModSounds;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundClearTitlesPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Walks up to the haunted player, demands its most valuable item, counts down,
 * and chases the player if it is not paid.
 *
 * Modes, held and synced:
 *   0 APPROACH  - walking up to the target
 *   1 DEMAND    - it has picked out the player's most valuable item and waits for it
 *   2 COUNTDOWN - ten audible counts, one per second
 *   3 CHASE     - it was not paid and runs the target down
 *   4 LEAVING   - paid or done, it walks away and vanishes
 */
public class AggressorEntity extends HorrorMob {

    /**
     * 900 ticks, or 45 seconds at 20 ticks per second; tickChase gives up once modeTicks passes
     * this plus SNAP_TICKS, which is 930.
     */
    private static final int CHASE_TICKS = 20 * 45;

    public static final int APPROACH = 0;
    public static final int DEMAND = 1;
    public static final int COUNTDOWN = 2;
    public static final int CHASE = 3;
    public static final int LEAVING = 4;

    /** Ticks after the demand before its clock starts running. */
    public static final int CLOCK_START = 90;
    /**
     * One count per 20 ticks: tickDemand turns elapsed ticks into whole seconds with it, and
     * tickCountdown says a new number every 20 ticks.
     */
    public static final int COUNT_TICKS = 20;

    /**
     * 80 ticks; tickLeaving vanishes the mob once modeTicks reaches this, whether or not its walk
     * away has finished.
     */
    private static final int LEAVE_TICKS = 16 * 5;

    /**
     * tickApproach switches to the demand once the target is this close or closer.
     */
    private static final double DEMAND_DISTANCE = 3.5D;

    /** Navigation speed while chasing. */
    private static final double CHASE_SPEED = 1.35D;
    /**
     * Ticks the mob stands still at the start of the chase, and also the starting value of both
     * chase cooldowns. Those count down only once running starts, so the first scream and the
     * first strike come about 30 ticks after it starts running.
     */
    public static final int SNAP_TICKS = 30;

    /** How many taken items are remembered in the haunted player's dossier. */
    private static final int KEEPS = 36;

    /** Rough worth per item id path fragment. */
    private static final Map<String, Double> WORTH = new LinkedHashMap<>();
    static {
        // Keys are matched as substrings of the item id path and value() keeps the highest match,
        // so map order does not change a result; a golden apple matches both "golden_apple" and
        // "gold" and takes 10.
        WORTH.put("dragon_egg", 80.0D);
        WORTH.put("nether_star", 60.0D);
        WORTH.put("beacon", 60.0D);
        WORTH.put("elytra", 50.0D);
        WORTH.put("netherite", 45.0D);
        WORTH.put("totem", 40.0D);
        WORTH.put("enchanted_golden_apple", 40.0D);
        WORTH.put("ancient_debris", 35.0D);
        WORTH.put("heart_of_the_sea", 30.0D);
        WORTH.put("trident", 30.0D);
        WORTH.put("shulker_box", 25.0D);
        WORTH.put("diamond", 20.0D);
        WORTH.put("emerald", 10.0D);
        WORTH.put("golden_apple", 10.0D);
        WORTH.put("music_disc", 8.0D);
        WORTH.put("gold", 6.0D);
        WORTH.put("name_tag", 5.0D);
        WORTH.put("saddle", 5.0D);
        WORTH.put("iron", 4.0D);
        WORTH.put("ender_pearl", 3.0D);
        WORTH.put("blaze_rod", 3.0D);
        WORTH.put("amethyst", 2.0D);
        WORTH.put("lapis", 2.0D);
        WORTH.put("redstone", 1.5D);
        WORTH.put("copper", 1.5D);
    }

    /**
     * Entity id of the target player, synced so m_6071_ can check the interacting player on the
     * client as well; -1 means no target.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET =
            SynchedEntityData.m_135353_(AggressorEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Copy of the stack being demanded; it stays empty until a demand is chosen, and while it is
     * empty accepts() rejects everything.
     */
    private ItemStack wanted = ItemStack.f_41583_;
    /**
     * Value of wanted, cached when it is chosen so accepts() need not recompute it; m_7378_
     * rebuilds it on load.
     */
    private double wantedValue;
    /**
     * Ticks spent walking up; past 600, tickApproach teleports close and resets this to zero.
     */
    private int approachTicks;
    private int attackCooldown;
    private int screamCooldown;
    /**
     * Where the target died during a chase; tickLeaving searches around it once and then clears
     * it.
     */
    private @Nullable Vec3 corpse;

    /** Client-side ticks since the last observed mode change. */
    public int clientModeTicks;
    /**
     * -1 is never a real mode, so the first client tick always counts as a change and resets
     * clientModeTicks.
     */
    private int lastClientMode = -1;
    /**
     * Set on the client the first time the chase mode is seen and never cleared, which keeps
     * rage() at full after the chase ends.
     */
    private boolean clientRaged;

    public AggressorEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Main-hand drop chance 0: the held item is a copy of something already in the dossier
        // list that m_6667_ drops on death, so it comes back only once.
        this.f_21364_ = 20;
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        // Lets ground navigation plan paths through doors, which OpenDoorGoal then opens.
        if (this.m_21573_() instanceof GroundPathNavigation ground) {
            ground.m_26477_(true);
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The attack damage of 7 set here is read back by tickChase as the damage of each strike.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.8D)
                .m_22268_(Attributes.f_22277_, 96.0D);
    }

    @Override
    public String creatureId() {
        // Key under which this creature's counters and its taken list are stored in the player
        // dossier.
        return "aggressor";
    }

    @Override
    protected void m_8099_() {
        // Only swimming and doors; all movement is driven from the server tick.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new OpenDoorGoal(this, false));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // No target until setup or m_7378_ sets the synced id.
        this.f_19804_.m_135372_(DATA_TARGET, -1);
    }

    public int targetId() {
        return this.f_19804_.m_135370_(DATA_TARGET);
    }

    public ItemStack wanted() {
        return this.wanted;
    }

    /** True while it is stating, counting, or running. Everything but the walk up. */
    public boolean demanding() {
        // Also gates m_6071_: only in these three modes does it take an item by hand.
        int mode = mode();
        return mode == DEMAND || mode == COUNTDOWN || mode == CHASE;
    }

    /**
     * Binds the mob to the player through haunt, syncs the player's entity id for the client, and
     * starts again from the walk up.
     */
    public void setup(ServerPlayer player) {
        this.haunt(player, true, -1);
        this.f_19804_.m_135381_(DATA_TARGET, player.m_19879_());
        this.setMode(APPROACH);
    }

    @Override
    public @Nullable SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                            MobSpawnType reason, @Nullable SpawnGroupData data,
                                            @Nullable CompoundTag spawnTag) {
        // Spawns with any reason but EVENT bind to the nearest non-spectator player within 64
        // blocks; with nobody there, the mob stays unbound and only watches.
        if (reason != MobSpawnType.EVENT && level.m_45930_(this, 64.0D) instanceof ServerPlayer player
                && !player.m_5833_()) {
            this.setup(player);
        }
        return super.m_6518_(level, difficulty, reason, data, spawnTag);
    }

    // --- animation inputs ---

    public float rage(float partialTick) {
        // Worked example: 9 ticks into the chase with partialTick 0 gives 9 / 18 = 0.5, and 18
        // ticks or more gives 1.
        if (!this.clientRaged) {
            return 0.0F;
        }
        if (this.mode() != CHASE) {
            return 1.0F; // stays fully enraged once the chase is over
        }
        return Mth.m_14036_((this.clientModeTicks + partialTick) / 18.0F, 0.0F, 1.0F);
    }

    // --- tick ---

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.f_19853_.f_46443_) {
            // Mode changes are tracked locally so rage() can ramp from the moment the chase is
            // first seen on this side.
            if (this.mode() != this.lastClientMode) {
                this.lastClientMode = this.mode();
                this.clientModeTicks = 0;
                if (this.mode() == CHASE) {
                    this.clientRaged = true;
                }
            } else {
                this.clientModeTicks++;
            }
        }
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // The cast holds because this server-side AI step is not run on the client.
        ServerLevel level = (ServerLevel) this.f_19853_;

        // Leaving is handled before the target checks, so a leaving mob still finishes and
        // vanishes when its target is gone.
        if (this.mode() == LEAVING) {
            this.tickLeaving(level);
            return;
        }

        if (this.hauntedId == null) {
            Player nearest = level.m_45930_(this, 32.0D);
            if (nearest != null) {
                this.m_21563_().m_24960_(nearest, 30.0F, 30.0F);
            }
            // nobody to haunt: it only watches the nearest player
            return;
        }

        ServerPlayer player = this.haunted();
        if (player == null || player.f_19853_ != level) {
            this.vanish(null, true); // target offline or in another level
            return;
        }

        // Each handler may change the mode itself, and the next tick then dispatches to the new
        // one.
        switch (this.mode()) {
            case APPROACH -> this.tickApproach(level, player);
            case DEMAND -> this.tickDemand(level, player);
            case COUNTDOWN -> this.tickCountdown(level, player);
            case CHASE -> this.tickChase(level, player);
            default -> { }
        }
    }

    private void tickApproach(ServerLevel level, ServerPlayer player) {
        this.m_21563_().m_24960_(player, 30.0F, 30.0F);
        double distance = this.m_20270_(player);

        if (distance <= DEMAND_DISTANCE) {
            // Navigation stops first, so it stands still while stating the demand.
            this.m_21573_().m_26573_();
            this.beginDemand(level, player);
            return;
        }

        // Walking up took too long or the target is far away: reappear close to it.
        if (++this.approachTicks > 12 * 50 || distance > 64.0D) {
            this.approachTicks = 0;
            this.closeIn(level, player, 2.5D, 4.0D);
            return;
        }
        // Repaths every 10 ticks at speed 1.0 rather than every tick.
        if (this.f_19797_ % 10 == 0) {
            this.m_21573_().m_5624_(player, 1.0D);
        }
    }

    private void beginDemand(ServerLevel level, ServerPlayer player) {
        ItemStack chosen = mostValuable(player);
        // Empty only when every slot is empty or holds spawn eggs, since any other stack rates
        // above 0.
        if (chosen.m_41619_()) {
            // Nothing worth taking: it leaves.
            this.say(level, ModSounds.AGGRESSOR_TOMORROW);
            player.m_5661_(Component.m_237115_("message.watched.aggressor.nothing")
                    .m_130940_(ChatFormatting.DARK_RED), true);
            this.leave();
            return;
        }

        // A copy, so moving or using up the live stack afterwards does not change what is
        // demanded.
        this.wanted = chosen.m_41777_();
        this.wantedValue = value(chosen);
        this.setMode(DEMAND);
        this.dossier(player).creatureAdd("aggressor", "visits", 1);

        this.say(level, ModSounds.AGGRESSOR_DEMAND);
        // Title is the item name and subtitle the demand line, with fade in 10, stay 130 and fade
        // out 20 ticks; the 160 ticks in all outlast the 90 before the clock starts.
        title(player, name(this.wanted),
                Component.m_237110_("message.watched.aggressor.demand", name(this.wanted)).m_130940_(ChatFormatting.DARK_RED),
                10, 130, 20);
    }

    private void tickDemand(ServerLevel level, ServerPlayer player) {
        // Follows at speed 1.1 while demanding, against 1.2 during the countdown.
        this.stayClose(player, 1.1D);

        if (this.takeDropped(level, player)) {
            return;
        }

        // Read on every tick, so a config change applies to a demand already running.
        int seconds = WatchedConfig.get().aggressorSeconds;
        // The seconds line is said once, exactly when the clock starts.
        if (this.modeTicks == CLOCK_START) {
            this.say(level, ModSounds.AGGRESSOR_SECONDS);
        }
        int elapsed = this.modeTicks - CLOCK_START;

        // With 10 seconds, modeTicks 90 gives elapsed 0 and shows 10; at 280, elapsed 190 / 20 = 9
        // shows 1; at 290, elapsed reaches 200 and the countdown begins.
        if (this.modeTicks % 10 == 0) {
            // Before the clock starts the full time is shown.
            int left = elapsed < 0 ? seconds : Math.max(0, seconds - elapsed / COUNT_TICKS);
            player.m_5661_(Component.m_237110_("message.watched.aggressor.wants", name(this.wanted), left)
                    .m_130940_(ChatFormatting.RED), true);
        }

        // With seconds set to 0, this fires the moment the clock starts, at modeTicks 90.
        if (elapsed >= seconds * COUNT_TICKS) {
            this.setMode(COUNTDOWN);
            // Runs the first countdown tick now rather than waiting for the next tick.
            this.tickCountdown(level, player);
        }
    }

    private void tickCountdown(ServerLevel level, ServerPlayer player) {
        this.stayClose(player, 1.2D);

        if (this.takeDropped(level, player)) {
            return;
        }

        // On ticks between whole seconds it only stays close and checks for thrown items.
        if (this.modeTicks % COUNT_TICKS != 0) {
            return;
        }
        // modeTicks 0 gives 10, 20 gives 9, and so on to 180, which gives 1; at 200 the number is
        // 0 and the chase begins. Counts 10 down to 1 index AGGRESSOR_COUNT at 9 down to 0.
        int number = 10 - this.modeTicks / COUNT_TICKS;
        if (number < 1) {
            this.beginChase(level, player);
            return;
        }

        this.say(level, ModSounds.AGGRESSOR_COUNT[number - 1]);
        // Each number is shown for 24 ticks with a 3-tick fade out.
        title(player, Component.m_237113_(String.valueOf(number))
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                Component.m_237110_("message.watched.aggressor.demand", name(this.wanted)).m_130940_(ChatFormatting.RED),
                0, 24, 3);
    }

    /**
     * Reached from the countdown and from m_6469_ when the target strikes first; it resets both
     * cooldowns to SNAP_TICKS.
     */
    private void beginChase(ServerLevel level, ServerPlayer player) {
        this.setMode(CHASE);
        this.m_21573_().m_26573_();
        this.screamCooldown = SNAP_TICKS;
        this.attackCooldown = SNAP_TICKS;

        this.dossier(player).creatureAdd("aggressor", "refused", 1);
        level.m_6263_(null, this.m_20185_(), this.m_20188_(), this.m_20189_(), ModSounds.AGGRESSOR_WRONG, SoundSource.HOSTILE, 3.0F, 1.0F);
        title(player, Component.m_237115_("message.watched.aggressor.refused")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                Component.m_237119_(), 0, 30, 10);
    }

    private void tickChase(ServerLevel level, ServerPlayer player) {
        this.m_21563_().m_24960_(player, 60.0F, 60.0F);

        // Even mid-chase, an acceptable thrown item ends it through paid.
        if (this.takeDropped(level, player)) {
            return;
        }

        // Stands still for a moment before it starts running.
        if (this.modeTicks < SNAP_TICKS) {
            this.m_21573_().m_26573_();
            return;
        }

        double distance = this.m_20270_(player);
        // Past 930 mode ticks, or beyond 96 blocks, it gives up and leaves.
        if (this.modeTicks > CHASE_TICKS + SNAP_TICKS || distance > 96.0D) {
            // The chase ran out of time or the target got away.
            this.say(level, ModSounds.AGGRESSOR_TOMORROW);
            player.m_5661_(Component.m_237115_("message.watched.aggressor.gone")
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            this.leave();
            return;
        }

        // Screams every 45 to 64 ticks, at a pitch between 0.95 and 1.05.
        if (--this.screamCooldown <= 0) {
            this.screamCooldown = 45 + this.f_19796_.m_188503_(20);
            level.m_6263_(null, this.m_20185_(), this.m_20188_(), this.m_20189_(), ModSounds.AGGRESSOR_SCREAM, SoundSource.HOSTILE,
                    4.0F, 0.95F + this.f_19796_.m_188501_() * 0.1F);
        }

        // Repaths every 4 ticks at CHASE_SPEED, against every 10 ticks on the approach.
        if (this.f_19797_ % 4 == 0) {
            this.m_21573_().m_5624_(player, CHASE_SPEED);
        }
        // Navigation finished without reaching the target: now and then reappear nearby.
        if (this.m_21573_().m_26571_() && distance > 5.0D && this.modeTicks % 60 == 0) {
            // Lands 3 to 5 blocks away, and only on ticks where modeTicks is a multiple of 60, so
            // at most once every 3 seconds.
            this.closeIn(level, player, 3.0D, 5.0D);
        }

        // Counts down only after the snap; after a strike, the next can come 18 ticks later at the
        // earliest.
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
            return;
        }

        // Within reach and in sight: strike.
        if (this.m_20280_(player) < 5.76D && this.m_142582_(player)) {
            this.attackCooldown = 18;
            this.m_6674_(InteractionHand.MAIN_HAND);
            float damage = (float) this.m_21133_(Attributes.f_22281_);
            DamageSource source = ModDamageTypes.source(level, ModDamageTypes.AGGRESSOR, this);
            // Knockback is applied only when the hit registers.
            if (player.m_6469_(source, damage)) {
                player.m_147240_(0.6D, this.m_20185_() - player.m_20185_(), this.m_20189_() - player.m_20189_());
            }
            if (player.m_21224_()) {
                // Remember where the target fell, to take an item from its drops.
                this.corpse = player.m_20182_();
                this.say(level, ModSounds.AGGRESSOR_TOMORROW);
                this.leave();
            }
        }
    }

    private void tickLeaving(ServerLevel level) {
        // Let the drops land, then take an acceptable one from near the body.
        if (this.modeTicks == 6 && this.corpse != null) {
            // Runs at mode tick 6, a few ticks after leaving starts. It searches living item
            // entities within 6 blocks of the body and takes only the first one accepts() passes;
            // if wanted is empty, nothing is taken.
            for (ItemEntity item : level.m_6443_(ItemEntity.class, new AABB(this.corpse, this.corpse).m_82400_(6.0D),
                    Entity::m_6084_)) {
                if (this.accepts(item.m_32055_())) {
                    this.keep(item.m_32055_().m_41777_());
                    // A second copy goes in the hand for show, while the dossier keeps its own
                    // copy.
                    this.m_21008_(InteractionHand.MAIN_HAND, item.m_32055_().m_41777_());
                    item.m_146870_();
                    break;
                }
            }
            // Cleared even when nothing matched, so the search runs only once.
            this.corpse = null;
        }

        // At mode tick 20 it walks 24 blocks away horizontally from the target, with the Y part
        // zeroed before normalising. If the target is gone, it walks along the reverse of m_20154_
        // instead.
        if (this.modeTicks == 20) {
            ServerPlayer player = this.haunted();
            Vec3 away = player == null
                    ? this.m_20154_().m_82490_(-1.0D)
                    : this.m_20182_().m_82546_(player.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
            Vec3 target = this.m_20182_().m_82549_(away.m_82490_(24.0D));
            this.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 0.9D);
        }
        if (this.modeTicks >= LEAVE_TICKS) {
            this.vanish(null, true);
        }
    }

    private void leave() {
        this.setMode(LEAVING);
        // Stopping navigation clears any chase path before tickLeaving starts its own walk at tick
        // 20.
        this.m_21573_().m_26573_();
    }

    /** Stay a few blocks from the target, reappearing beside it if it gets too far. */
    private void stayClose(ServerPlayer player, double speed) {
        // Between 3 and 4.5 blocks nothing changes, so any current path keeps running and it does
        // not start and stop on every tick.
        this.m_21563_().m_24960_(player, 30.0F, 30.0F);
        double distance = this.m_20270_(player);
        if (distance > 4.5D) {
            if (this.f_19797_ % 5 == 0) {
                this.m_21573_().m_5624_(player, speed);
            }
        } else if (distance < 3.0D) {
            this.m_21573_().m_26573_();
        }
        if (distance > 48.0D) {
            // Fell too far behind: reappear next to the target.
            this.closeIn((ServerLevel) this.f_19853_, player, 2.5D, 4.0D);
        }
    }

    // --- contract ---

    /** Teleports to a standable spot at a random distance around the player. */
    private void closeIn(ServerLevel level, ServerPlayer player, double minDistance, double maxDistance) {
        // Tries up to 24 random spots, each at seven heights, for 168 checks at most; when none is
        // standable, it stays where it is and plays no sound.
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            // Angle covers the full circle, and the distance is drawn between minDistance and
            // maxDistance.
            double distance = minDistance + this.f_19796_.m_188500_() * (maxDistance - minDistance);
            BlockPos base = new BlockPos(player.m_20185_() + Math.cos(angle) * distance, player.m_20186_(),
                    player.m_20189_() + Math.sin(angle) * distance);
            // Try the base height first, then alternately above and below it.
            for (int dy = 0; dy <= 6; dy++) {
                // dy 0 to 6 gives offsets 0, -1, +1, -2, +2, -3, +3, so below is tried before
                // above at each step.
                BlockPos here = base.m_6630_(dy % 2 == 0 ? dy / 2 : -((dy + 1) / 2));
                if (!Vantages.standable(level, here, 3)) continue;
                // Centres the mob on the chosen block.
                this.m_6021_(here.m_123341_() + 0.5D, here.m_123342_(), here.m_123343_() + 0.5D);
                this.m_21573_().m_26573_();
                level.m_5594_(null, here, ModSounds.AGGRESSOR_STEP, SoundSource.HOSTILE, 1.5F, 0.6F);
                return;
            }
        }
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Other players, and the target outside DEMAND, COUNTDOWN and CHASE, get the default
        // handling.
        if (player.m_19879_() != this.targetId() || !this.demanding()) {
            return super.m_6071_(player, hand);
        }
        ItemStack held = player.m_21120_(hand);
        // An empty hand offers nothing, so the interaction passes.
        if (held.m_41619_()) {
            return InteractionResult.PASS;
        }
        // The client answers SUCCESS without deciding anything; the server makes the actual check.
        if (this.f_19853_.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        if (!this.accepts(held)) {
            // Wrong item: say what it wants and keep waiting.
            player.m_5661_(Component.m_237110_("message.watched.aggressor.not_that", name(this.wanted))
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResult.CONSUME;
        }

        // The whole held stack is taken, even when it holds more than the wanted count.
        ItemStack taken = held.m_41777_();
        player.m_21008_(hand, ItemStack.f_41583_);
        this.paid((ServerLevel) this.f_19853_, (ServerPlayer) player, taken);
        return InteractionResult.CONSUME;
    }

    /** Something the target dropped is at our feet. Take it if it is acceptable. */
    private boolean takeDropped(ServerLevel level, ServerPlayer player) {
        for (ItemEntity item : level.m_6443_(ItemEntity.class, this.m_20191_().m_82400_(3.0D),
                e -> e.m_6084_() && player.m_20148_().equals(e.m_32057_()))) {
            if (this.accepts(item.m_32055_())) {
                ItemStack taken = item.m_32055_().m_41777_();
                // The first acceptable item is removed from the world and ends the search.
                item.m_146870_();
                this.paid(level, player, taken);
                return true;
            }
        }
        return false;
    }

    private boolean accepts(ItemStack offered) {
        // Nothing passes while wanted is empty, such as when m_6469_ found nothing worth
        // demanding.
        if (offered.m_41619_() || this.wanted.m_41619_()) {
            return false;
        }
        // The same item with the same wear and enchantments passes when there are at least as
        // many. The 0.999 factor lets an equal value pass despite rounding. For example, if wanted
        // is worth 80, then 79.92 is enough.
        return (ItemStack.m_150942_(offered, this.wanted) && offered.m_41613_() >= this.wanted.m_41613_())
                || value(offered) >= this.wantedValue * 0.999D;
    }

    private void paid(ServerLevel level, ServerPlayer player, ItemStack taken) {
        // Shared by m_6071_, takeDropped and any demanding stage. It clears the countdown titles
        // from the player's screen and ends in leave, so payment stops the encounter at once.
        this.dossier(player).creatureAdd("aggressor", "paid", 1);
        this.keep(taken);
        this.m_21008_(InteractionHand.MAIN_HAND, taken.m_41777_());

        this.say(level, ModSounds.AGGRESSOR_GOOD);
        player.f_8906_.m_9829_(new ClientboundClearTitlesPacket(true));
        player.m_5661_(Component.m_237110_("message.watched.aggressor.paid", name(taken))
                .m_130940_(ChatFormatting.GRAY), true);

        this.leave();
    }

    /** Remembers a taken item in the haunted player's dossier, keeping only the latest KEEPS. */
    private void keep(ItemStack item) {
        // Null when the owner is offline or unbound, and then nothing is recorded.
        PlayerDossier dossier = this.ownerDossier();
        if (dossier == null) return;

        CompoundTag self = dossier.creature("aggressor");
        // Type 10 is the NBT compound type, so only stored item compounds are read back.
        ListTag kept = self.m_128437_("taken", 10);
        kept.add(item.m_41739_(new CompoundTag()));
        // Oldest entries sit at index 0, so the 37th taken item pushes out the first.
        while (kept.size() > KEEPS) {
            kept.remove(0);
        }
        // Written back because m_128437_ gives a fresh, unattached list when "taken" is missing.
        self.m_128365_("taken", kept);
    }

    @Nullable
    private PlayerDossier ownerDossier() {
        // There is no server on the client, so this returns null there.
        if (this.hauntedId == null || this.f_19853_.m_7654_() == null) return null;
        // Looks the owner up by UUID in the server's player list, so it finds the player in any
        // level.
        ServerPlayer owner = this.f_19853_.m_7654_().m_6846_().m_11259_(this.hauntedId);
        return owner == null ? null : this.dossier(owner);
    }

    /** Being hit by the haunted player before the chase starts the chase at once. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Normal damage runs first; the chase starts only if this hit counted.
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && this.f_19853_ instanceof ServerLevel level
                && source.m_7639_() instanceof ServerPlayer player && player.m_20148_().equals(this.hauntedId)) {
            int mode = this.mode();
            if (mode == APPROACH || mode == DEMAND || mode == COUNTDOWN) {
                // A hit during the approach comes before any demand was chosen, so one is picked
                // now and the chase can still be ended by paying. If the player holds nothing of
                // worth, wanted stays empty.
                if (this.wanted.m_41619_()) {
                    this.wanted = mostValuable(player).m_41777_();
                    this.wantedValue = value(this.wanted);
                }
                this.beginChase(level, player);
            }
        }
        return hurt;
    }

    /** On death it drops everything it has taken from the haunted player. */
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (this.f_19853_.f_46443_) {
            return;
        }
        // The list lives in the dossier rather than the mob, so it holds every item any aggressor
        // took from this player, up to KEEPS, and all of them drop here.
        PlayerDossier dossier = this.ownerDossier();
        if (dossier != null) {
            CompoundTag self = dossier.creature("aggressor");
            ListTag kept = self.m_128437_("taken", 10);
            for (int i = 0; i < kept.size(); i++) {
                // Entries that read back empty are skipped.
                ItemStack item = ItemStack.m_41712_(kept.m_128728_(i));
                if (!item.m_41619_()) {
                    this.m_19983_(item);
                }
            }
            // Cleared so a later death does not drop the same items again.
            self.m_128473_("taken");
            dossier.creatureAdd("aggressor", "killed", 1);
        }
    }

    // --- worth ---

    /** The player's most valuable stack, measured by value(). */
    public static ItemStack mostValuable(Player player) {
        Inventory inventory = player.m_150109_();
        ItemStack best = ItemStack.f_41583_;
        double bestValue = 0.0D;
        // Scans the main inventory, armour and offhand lists in that order; because the test is
        // strict, the first stack seen wins a tie.
        for (List<ItemStack> list : List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) {
            for (ItemStack stack : list) {
                double value = value(stack);
                if (value > bestValue) {
                    bestValue = value;
                    best = stack;
                }
            }
        }
        // Returns the live stack, not a copy; beginDemand and m_6469_ copy it themselves.
        return best;
    }

    /** A rough worth, only used to compare stacks with each other. */
    public static double value(ItemStack stack) {
        if (stack.m_41619_() || stack.m_41720_() instanceof SpawnEggItem) {
            return 0.0D;
        }
        ResourceLocation id = Registry.f_122827_.m_7981_(stack.m_41720_());
        // Starting worth before name matching: 0.25 for block items, 0.5 for all others.
        double value = stack.m_41720_() instanceof BlockItem ? 0.25D : 0.5D;
        for (Map.Entry<String, Double> entry : WORTH.entrySet()) {
            if (id.m_135815_().contains(entry.getKey())) {
                value = Math.max(value, entry.getValue());
            }
        }
        if (id.m_135827_().equals("watched")) {
            // items of this mod are worth at least this much
            value = Math.max(value, 12.0D);
        }

        // Rarity multiplies the worth so far: uncommon by 2, rare by 3, epic by 5; common and
        // anything else by 1.
        value *= switch (stack.m_41791_()) {
            case UNCOMMON -> 2.0D;
            case RARE -> 3.0D;
            case EPIC -> 5.0D;
            default -> 1.0D;
        };
        if (stack.m_41763_()) {
            // Durable items gain by max durability and lose up to half when worn.
            value += 2.0D + stack.m_41776_() / 250.0D;
            value *= 1.0D - 0.5D * stack.m_41773_() / Math.max(1, stack.m_41776_());
        }
        for (var entry : EnchantmentHelper.m_44831_(stack).entrySet()) {
            // Each enchantment adds 3 per level, doubled when m_6591_ holds; a level-3 enchantment
            // adds 9 or 18.
            value += 3.0D * entry.getValue() * (entry.getKey().m_6591_() ? 2.0D : 1.0D);
        }
        if (stack.m_41788_()) {
            value += 3.0D;
        }
        // Square root of the count: at common rarity, 16 diamonds give 20 × 4 = 80 and 64 iron
        // ingots give 4 × 8 = 32, so each extra item in a stack adds less.
        return value * Math.sqrt(stack.m_41613_());
    }

    public static MutableComponent name(ItemStack stack) {
        // Copies the display name in its rarity colour and appends the count, such as " x16".
        MutableComponent name = stack.m_41786_().m_6881_().m_130940_(stack.m_41791_().f_43022_);
        if (stack.m_41613_() > 1) {
            name.m_130946_(" x" + stack.m_41613_());
        }
        return name;
    }

    private void say(ServerLevel level, SoundEvent line) {
        // Voice lines play at volume 2.5 from eye height to everyone in range.
        level.m_6263_(null, this.m_20185_(), this.m_20188_(), this.m_20189_(), line, SoundSource.HOSTILE, 2.5F, 1.0F);
    }

    private static void title(ServerPlayer player, Component title, Component subtitle, int fadeIn, int stay, int fadeOut) {
        // Timing and subtitle are sent before the title text, so the title shows with both already
        // set.
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(fadeIn, stay, fadeOut));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
    }

    // --- sound ---

    @Override
    protected @Nullable SoundEvent m_7975_(DamageSource source) {
        return ModSounds.AGGRESSOR_HURT;
    }

    @Override
    protected @Nullable SoundEvent m_5592_() {
        return ModSounds.AGGRESSOR_DEATH;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Louder footsteps while chasing.
        this.m_5496_(ModSounds.AGGRESSOR_STEP, this.mode() == CHASE ? 0.9F : 0.5F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
    }

    // --- misc ---

    @Override
    public void m_7380_(CompoundTag output) {
        super.m_7380_(output);
        // Only the wanted stack is written here; wantedValue is rebuilt from it on load.
        if (!this.wanted.m_41619_()) {
            output.m_128365_("wanted", this.wanted.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag input) {
        super.m_7378_(input);
        this.wanted = input.m_128441_("wanted") ? ItemStack.m_41712_(input.m_128469_("wanted")) : ItemStack.f_41583_;
        this.wantedValue = value(this.wanted);
        // Entity ids are not kept across loads, so the synced target id is rebuilt from the stored
        // UUID. If that player is not in this level, it stays -1.
        if (this.hauntedId != null && this.f_19853_ instanceof ServerLevel level
                && level.m_46003_(this.hauntedId) instanceof ServerPlayer player) {
            this.f_19804_.m_135381_(DATA_TARGET, player.m_19879_());
        }
    }

    @Override
    public boolean m_6785_(double distance) {
        return false; // never despawns by distance
    }

    @Override
    public boolean m_6783_(double distance) {
        // Squared distance, so the mob renders out to 128 blocks.
        return distance < 128.0D * 128.0D;
    }
}
