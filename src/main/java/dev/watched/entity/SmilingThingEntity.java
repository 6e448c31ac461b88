package dev.watched.entity;

import dev.watched.advancement.WatchedAdvancements;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.ai.Sight;
import dev.watched.entity.ai.Vantages;
import dev.watched.registry.ModDamageTypes;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;

import java.util.Optional;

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
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The Smiling Thing. It wants to be looked at, and its joy runs the whole danger loop:
 *   being watched = joy rises and a satisfaction meter fills;
 *   looked away = after a grace period joy drains, it creeps closer, and at low joy it calls lightning
 *     near the player;
 *   joy at zero = a TANTRUM: it appears in front of the player laughing and slows them; after two
 *     tantrums it instead strikes from behind and vanishes.
 * A full satisfaction meter ends it a friend: it drops a gift and leaves.
 */
public class SmilingThingEntity extends HorrorMob {

    private static final EntityDataAccessor<Integer> DATA_JOY = SynchedEntityData.m_135353_(SmilingThingEntity.class, EntityDataSerializers.f_135028_);

    public static final int PERFORMING = 0, SULKING = 1, TANTRUM = 2, SATISFIED = 3;

    private float joy = 50f;
    /** Accumulates while being watched; full = it goes friendly. */
    private float satisfaction;
    private int tantrums;
    private int stepCooldown = 60;
    private int lightningCooldown = 200;
    private int grace = 200;   // ticks before unwatched joy starts draining

    public SmilingThingEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 20;
    }

    /** Fixed eye height regardless of pose. */
    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) { return 2.45f; }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 60.0D)
            .m_22268_(Attributes.f_22279_, 0.32D)
            .m_22268_(Attributes.f_22281_, 10.0D)
            .m_22268_(Attributes.f_22277_, 80.0D);
    }

    @Override
    public String creatureId() { return "smiling_thing"; }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_JOY, 50);
    }

    public int joy() { return this.f_19804_.m_135370_(DATA_JOY); }

    /** Starts haunting the player with joy adapted to their history: past satisfactions raise it, past
     *  ignoring or attacking lowers it, and a grinning idol raises it further. */
    public void setup(ServerPlayer player) {
        this.haunt(player, true, 12000);
        PlayerDossier d = this.dossier(player);
        int good = d.creatureInt("smiling_thing", "satisfied");
        int bad = d.creatureInt("smiling_thing", "ignored") + d.creatureInt("smiling_thing", "attacked");
        // Worked example: 2 satisfactions and 1 ignore give 50 + 30 - 8 = 72. The result is
        // clamped to 20..95.
        this.joy = Mth.m_14036_(50f + good * 15f - bad * 8f, 20f, 95f);
        // The idol bonus keeps the same 95 ceiling, so a start at 80 or above ends at 95.
        if (Sight.hasCharm(player, ModItems.GRINNING_IDOL)) this.joy = Math.min(95f, this.joy + 20f);
        setMode(PERFORMING);
    }

    @Override
    protected void m_8024_() {
        ServerLevel level = (ServerLevel) this.f_19853_;
        super.m_8024_();
        ServerPlayer player = this.focus(80);
        if (player == null || this.lifetimeExpired()) { this.leave(level, false); return; }
        if (!level.m_46470_()) { this.leave(level, mode() == SATISFIED); return; }

        PlayerDossier d = dossier(player);
        this.m_21573_().m_26573_();
        this.m_21563_().m_24960_(player, 40f, 40f);

        // Once satisfied, the watch logic below never runs again, so joy and satisfaction stay
        // frozen while the gift (tick 30) and the exit (after tick 60) play out.
        if (mode() == SATISFIED) {
            if (modeTicks == 30) giveGift(level, player, d);
            if (modeTicks > 60) this.leave(level, true);
            return;
        }

        boolean watched = Sight.isLookingAt(player, this, 0.7);
        // Each recorded ignore or attack adds 0.05 per tick. With three on record the drain is
        // 0.4, so 50 joy empties in 125 ticks instead of 200.
        float drift = 0.25f + 0.05f * (d.creatureInt("smiling_thing", "ignored") + d.creatureInt("smiling_thing", "attacked"));

        if (watched) {
            // Joy can climb to 100 while watched, above the 95 cap that setup uses.
            this.joy = Math.min(100f, this.joy + 0.45f);
            this.satisfaction += 1f;
            setMode(PERFORMING);
            if (this.f_19797_ % 60 == 0) {
                level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.SMILING_HUM, SoundSource.HOSTILE, 1f, 1f + this.joy / 200f);
            }
            // Satisfaction is never reset, not by looking away and not by a tantrum. 500 watched
            // ticks in total are enough, even spread across separate stretches.
            if (this.satisfaction >= 500f) {
                setMode(SATISFIED);
                d.creatureAdd("smiling_thing", "satisfied", 1);
                WatchedAdvancements.award(player, "smile_back");
            }
        } else {
            // Grace is spent only once per entity and never refills. After the first 200 unwatched
            // ticks, every later glance away drains joy at once.
            if (this.grace > 0) this.grace--; else this.joy -= drift;
            setMode(SULKING);
            // creeps closer, quietly
            if (--this.stepCooldown <= 0) {
                // This counter only counts down while unwatched. The next step comes 30 to 59
                // ticks later.
                this.stepCooldown = 30 + this.f_19796_.m_188503_(30);
                creepCloser(player);
            }
            // pettish lightning when really low
            if (this.joy < 30f && --this.lightningCooldown <= 0) {
                this.lightningCooldown = 160 + this.f_19796_.m_188503_(120);
                strikeNear(level, player);
            }
        }

        // This runs after either branch. A tantrum resets joy to 30, so each drain to zero fires
        // once. The third drain (tantrums already 2) attacks and vanishes instead.
        if (this.joy <= 0f) {
            if (this.tantrums >= 2) attack(level, player, d);
            else tantrum(level, player);
        }
        // The synced value truncates toward zero, so a joy of 0.9 shows as 0.
        this.f_19804_.m_135381_(DATA_JOY, (int) this.joy);
    }

    /** Steps toward the player, at most 4 blocks at a time, stopping about 4 blocks away. */
    private void creepCloser(ServerPlayer player) {
        Vec3 to = player.m_20182_().m_82546_(m_20182_());
        double d = to.m_82553_();
        if (d < 5) return;
        // The step is min(4, d - 4). At d = 6 it moves 2 and lands 4 away; from 20 away it moves
        // the full 4.
        Vec3 next = m_20182_().m_82549_(to.m_82541_().m_82490_(Math.min(4.0, d - 4.0)));
        // keep it on the ground
        BlockPos p = new BlockPos(next.f_82479_, next.f_82480_, next.f_82481_);
        // Scans from 2 above to 3 below and takes the first standable spot, so higher ground wins.
        // If none is found it does not move.
        for (int y = 2; y >= -3; y--) {
            BlockPos stand = p.m_6630_(y);
            if (Vantages.standable((ServerLevel) this.f_19853_, stand, 3)) {
                m_6021_(stand.m_123341_() + 0.5, stand.m_123342_(), stand.m_123343_() + 0.5);
                return;
            }
        }
    }

    /** Resets joy and appears in front of the player with a laugh and a short slowness. */
    private void tantrum(ServerLevel level, ServerPlayer player) {
        this.tantrums++;
        this.joy = 30f;
        setMode(TANTRUM);
        // Y is zeroed before normalizing, so it appears 4 blocks ahead on the horizontal, whatever
        // the player's pitch.
        Vec3 look = player.m_20252_(1f).m_82542_(1, 0, 1).m_82541_();
        Vec3 ahead = player.m_20182_().m_82549_(look.m_82490_(4.0));
        BlockPos p = new BlockPos(ahead);
        for (int y = 2; y >= -3; y--) {
            BlockPos stand = p.m_6630_(y);
            if (Vantages.standable(level, stand, 3)) { m_6021_(stand.m_123341_() + 0.5, stand.m_123342_(), stand.m_123343_() + 0.5); break; }
        }
        level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.SMILING_LAUGH, SoundSource.HOSTILE, 3f, 1f);
        // 60 ticks at amplifier 1, the effect's second level.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1)); // shock
    }

    /** Direct violence after two tantrums: strikes from behind, records the grudge, then vanishes. */
    private void attack(ServerLevel level, ServerPlayer player, PlayerDossier d) {
        Optional<Vantages.Vantage> behind = Vantages.find(level, player, Vantages.Kind.BEHIND, 1.5, 2.5, this.f_19796_);
        // With no vantage found, the blow still lands from wherever it stands.
        behind.ifPresent(v -> m_6021_(v.pos().f_82479_, v.pos().f_82480_, v.pos().f_82481_));
        player.m_6469_(ModDamageTypes.source(level, ModDamageTypes.SMILED, this), (float) m_21133_(Attributes.f_22281_));
        // The attack is recorded as an ignore, which raises future drift and lowers future
        // starting joy.
        d.creatureAdd("smiling_thing", "ignored", 1);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), ModSounds.SMILING_LAUGH, SoundSource.HOSTILE, 3f, 0.8f);
        this.vanish(null, true);
    }

    /** Pettish, visual-only lightning 6 to 12 blocks from the player. */
    private void strikeNear(ServerLevel level, ServerPlayer player) {
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt == null) return;
        // The angle is uniform over a full circle, and the distance is uniform in 6..12.
        double a = this.f_19796_.m_188500_() * Math.PI * 2, dist = 6 + this.f_19796_.m_188500_() * 6;
        int x = Mth.m_14107_(player.m_20185_() + Math.cos(a) * dist);
        int z = Mth.m_14107_(player.m_20189_() + Math.sin(a) * dist);
        // Y comes from the motion-blocking heightmap, so the bolt lands on the surface at that
        // column.
        bolt.m_6027_(x + 0.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5);
        bolt.m_20874_(true);
        level.m_7967_(bolt);
        level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.SMILING_GIGGLE, SoundSource.HOSTILE, 2f, 1f);
    }

    /** Completion reward: a stormglass charm the first time; later sometimes a grinning idol if the
     *  player lacks one, otherwise a random item stack. */
    private void giveGift(ServerLevel level, ServerPlayer player, PlayerDossier d) {
        ItemStack gift;
        int good = d.creatureInt("smiling_thing", "satisfied");
        // The satisfied counter is raised when the mode switches, before the gift tick, so the
        // first satisfaction already reads 1 here. The charm therefore goes to the first success
        // only.
        if (good <= 1) gift = new ItemStack(ModItems.STORMGLASS_CHARM);
        else if (this.f_19796_.m_188501_() < 0.35f && !Sight.hasCharm(player, ModItems.GRINNING_IDOL)) gift = new ItemStack(ModItems.GRINNING_IDOL);
        else {
            // Counts are 3..7, 4..11 and 6..15; the default case is a single item.
            gift = switch (this.f_19796_.m_188503_(4)) {
                case 0 -> new ItemStack(Items.f_42616_, 3 + this.f_19796_.m_188503_(5));
                case 1 -> new ItemStack(Items.f_151049_, 4 + this.f_19796_.m_188503_(8));
                case 2 -> new ItemStack(Items.f_42534_, 6 + this.f_19796_.m_188503_(10));
                default -> new ItemStack(Items.f_42415_);
            };
        }
        this.m_19983_(gift);
        level.m_8767_(ParticleTypes.f_175830_, m_20185_(), m_20186_() + 1, m_20189_(), 30, 0.4, 0.8, 0.4, 0.1);
    }

    private void leave(ServerLevel level, boolean satisfied) {
        level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), satisfied ? ModSounds.SMILING_GIGGLE : ModSounds.SMILING_HUM, SoundSource.HOSTILE, 1.5f, satisfied ? 1.2f : 0.7f);
        this.vanish(null, true);
    }

    /** Ignores out-of-world damage. A player's blow is recorded, costs 20 joy, deals only a quarter of its
     *  damage, and makes it jump to open ground away from the attacker. */
    @Override
    public boolean m_6469_(DamageSource src, float amount) {
        if (this.f_19853_ instanceof ServerLevel level) {
            if (src == DamageSource.f_19306_) return false;
            // Only player-caused hits that fail this flag check cost joy. Joy is floored at 0.
            if (src.m_7639_() instanceof ServerPlayer attacker && !src.m_19378_()) {
                this.dossier(attacker).creatureAdd("smiling_thing", "attacked", 1);
                this.joy = Math.max(0, this.joy - 20f);
                level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModSounds.SMILING_LAUGH, SoundSource.HOSTILE, 2f, 1.3f);
                // Damage is applied before the jump away, so an 8-point blow deals 2. With no open
                // ground found it stays put.
                boolean hit = super.m_6469_(src, amount * 0.25f);          // takes only a quarter
                Optional<Vantages.Vantage> v = Vantages.find(level, attacker, Vantages.Kind.OPEN_GROUND, 8, 14, this.f_19796_);
                v.ifPresent(vv -> m_6021_(vv.pos().f_82479_, vv.pos().f_82480_, vv.pos().f_82481_));
                return hit;
            }
            return super.m_6469_(src, amount);
        }
        return super.m_6469_(src, amount);
    }

    /**
     * Out-of-world damage is also refused in the override above, so both paths agree.
     */
    @Override public boolean m_6673_(DamageSource s) { return s == DamageSource.f_19306_ || super.m_6673_(s); }
    @Override public boolean m_5825_() { return true; }

    @Nullable @Override protected SoundEvent m_7515_() { return mode() == SULKING ? ModSounds.SMILING_HUM : ModSounds.SMILING_GIGGLE; }
    @Override public int m_8100_() { return 220; }
    @Override protected SoundEvent m_7975_(DamageSource s) { return ModSounds.SMILING_LAUGH; }
    @Override protected SoundEvent m_5592_() { return ModSounds.SMILING_LAUGH; }
}
