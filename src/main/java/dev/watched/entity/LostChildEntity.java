/*
 * Drives a crying lost child that leads one haunted player to a chosen target and then ends the
 * encounter by vanishing. The target is picked once per encounter, either at spawn or lazily on
 * the first AI tick. It is another horror mob nearby or a sampled lava, cliff or deep-water column
 * around the player. Each tick runs a fixed priority chain of modes: comforted, turning,
 * doll-waiting, gaze check, arrival, then leading or waiting. Counters under "lost_child" in the
 * player's dossier record what happened. The "hurt" count feeds back into target choice and into
 * whether it cries or giggles.
 */
package dev.watched.entity;

import dev.watched.advancement.WatchedAdvancements;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.ai.CreatureNetwork;
import dev.watched.entity.ai.Sight;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Пропавший ребёнок. Плача, уводит игрока к опасному месту: к другому
 * существу, глубокой воде, обрыву или лаве.
 *
 * Ему можно отдать "потрёпанную куклу" (ПКМ): тогда он успокаивается и
 * оставляет детскую ленту. Удар игрока заставляет его с криком исчезнуть,
 * подняв окрестных монстров.
 */
public class LostChildEntity extends HorrorMob {

    /**
     * Mode numbers passed to setMode and compared with mode() in m_8024_; COMFORTED and TURNING
     * are end states that each tick returns from early until the child is gone.
     */
    public static final int LEADING = 0, WAITING = 1, COMFORTED = 2;
    /** Игрок поймал его взгляд вблизи. */
    public static final int TURNING = 3;

    /**
     * Synced flag, registered false in m_8097_; it is set true only when the TURNING mode begins,
     * and showingFace reads it.
     */
    private static final EntityDataAccessor<Boolean> DATA_FACE =
            SynchedEntityData.m_135353_(LostChildEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Null until chooseDestination runs; m_8024_ calls it when still null, so a child without a
     * spawn-time target picks one on its first tick.
     */
    @Nullable private Vec3 destination;
    /**
     * Always set together with destination to one of the DANGER_ values; tickArrival reads it to
     * decide whether to rouse monsters or shove the player.
     */
    private int dangerKind;
    private static final int DANGER_NONE = 0, DANGER_WATER = 1, DANGER_CLIFF = 2, DANGER_LAVA = 3, DANGER_CREATURE = 4;
    /**
     * Countdown to the next cry; the first comes after 20 ticks, and each later gap is redrawn as
     * 60 to 99 ticks.
     */
    private int cryTicks = 20;
    /**
     * Once true, m_8024_ hands every later tick to tickArrival, which counts arrivalTicks up to
     * 50.
     */
    private boolean arrived;
    private int arrivalTicks;

    public LostChildEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        f_21364_ = 0;
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return 1.1f;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.27)
                .m_22268_(Attributes.f_22281_, 0.0)
                .m_22268_(Attributes.f_22277_, 80.0);
    }

    @Override
    public String creatureId() {
        return "lost_child";
    }

    @Override
    public @Nullable SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                            MobSpawnType reason, @Nullable SpawnGroupData data,
                                            @Nullable CompoundTag spawnTag) {
        // EVENT spawns are set up by the encounter; others lead the nearest player within 64.
        if (reason != MobSpawnType.EVENT && level.m_45930_(this, 64.0D) instanceof ServerPlayer player
                && !player.m_5833_()) {
            this.haunt(player, true, 6000);
            // Only non-EVENT spawns that find a player within 64 blocks who passes the m_5833_
            // check get a haunt and a target here.
            this.chooseDestination(level.m_6018_(), player);
        }
        return super.m_6518_(level, difficulty, reason, data, spawnTag);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_FACE, false);
    }

    /** Показывает ли он лицо после того, как игрок поймал его взгляд. */
    public boolean showingFace() {
        return f_19804_.m_135370_(DATA_FACE);
    }

    /** Выбирает цель: другое существо поблизости или опасное место вокруг игрока. */
    public void chooseDestination(ServerLevel level, ServerPlayer player) {
        PlayerDossier d = dossier(player);
        // Any recorded hit by this player makes the child spiteful: it always picks a nearby
        // creature if one exists, and otherwise weights the danger scores by kind.
        boolean spiteful = d.creatureInt("lost_child", "hurt") > 0;
        // Чаще всего ведёт к другому существу поблизости; обиженный - всегда.
        List<HorrorMob> lurkers = CreatureNetwork.nearby(level, HorrorMob.class,
                        player.m_20182_(), 90).stream()
                .filter(m -> m != this && !(m instanceof LostChildEntity) && !(m instanceof WatcherEntity))
                .toList();
        // Without spite, the creature target is taken with probability 0.6; otherwise the danger
        // search below runs even when lurkers exist.
        if (!lurkers.isEmpty() && (spiteful || f_19796_.m_188501_() < 0.6f)) {
            // The target is the chosen mob's position at this moment; it is not updated if that
            // mob later moves.
            destination = lurkers.get(f_19796_.m_188503_(lurkers.size())).m_20182_();
            dangerKind = DANGER_CREATURE;
            return;
        }
        // Самая опасная из найденных точек становится целью: вода глубиной
        // от 6 блоков, обрыв с перепадом от 10 блоков или лава. Обиженный
        // (hurt > 0) сильнее тянется к опасным.
        Vec3 best = null;
        int bestScore = -1;
        // Ninety random columns are sampled around the player; each that holds a danger gets a
        // score, and the highest score wins.
        for (int i = 0; i < 90; i++) {
            double a = f_19796_.m_188500_() * Math.PI * 2;
            // Sample radius is 24 plus up to 44, so columns land from 24 to just under 68 blocks
            // from the player.
            double dist = 24 + f_19796_.m_188500_() * 44;
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(a) * dist);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(a) * dist);
            // Columns for which m_46749_ returns false are skipped before any heightmap or fluid
            // lookup touches them.
            if (!level.m_46749_(new BlockPos(x, player.m_146904_(), z))) continue;
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            // The block just below the WORLD_SURFACE height is the topmost one, and it is the one
            // tested for fluid.
            BlockPos top = new BlockPos(x, y - 1, z);
            int kind;
            int s;
            // Lava is tested first, then cliff, then water, so a lava column on a cliff edge
            // scores as lava.
            if (level.m_6425_(top).m_205070_(FluidTags.f_13132_)) {
                kind = DANGER_LAVA; s = 6;
            } else if (isCliff(level, x, y, z)) {
                kind = DANGER_CLIFF; s = 5;
            } else if (level.m_6425_(top).m_205070_(FluidTags.f_13131_) && waterDepth(level, top) >= 6) {
                kind = DANGER_WATER; s = 2;
            } else {
                continue;
            }
            // Spite adds the kind number itself. Lava scores 6+3 plus 0-2, giving 9-11; cliff
            // scores 5+2, giving 7-9; water scores 2+1, giving 3-5. Without spite the ranges are
            // 6-8, 5-7 and 2-4.
            s += spiteful ? kind : 0;
            s += f_19796_.m_188503_(3);
            // The comparison is strict, so on equal scores the earlier sample is kept.
            if (s > bestScore) {
                bestScore = s;
                best = new Vec3(x + 0.5, y, z + 0.5);
                dangerKind = kind;
            }
        }
        // The fallback column is 56 blocks away in a random direction, with y from
        // MOTION_BLOCKING_NO_LEAVES rather than WORLD_SURFACE.
        if (best == null) {
            // Опасности не нашлось - просто точка в 56 блоках от игрока
            double a = f_19796_.m_188500_() * Math.PI * 2;
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(a) * 56);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(a) * 56);
            best = new Vec3(x + 0.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5);
            dangerKind = DANGER_NONE;
        }
        destination = best;
    }

    /** Падение хотя бы на 10 блоков в любом из четырёх направлений в пределах 3 блоков. */
    private boolean isCliff(ServerLevel level, int x, int y, int z) {
        // The test covers twelve columns, four horizontal directions at 1, 2 and 3 blocks. For
        // example, with y = 70, any of them with surface height 60 or lower counts.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            for (int step = 1; step <= 3; step++) {
                int nx = x + dir.m_122429_() * step;
                int nz = z + dir.m_122431_() * step;
                if (level.m_6924_(Heightmap.Types.WORLD_SURFACE, nx, nz) <= y - 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts contiguous water blocks straight down from top, stopping at the first non-water block
     * or at 12. The caller only needs to know whether the count reaches 6.
     */
    private int waterDepth(ServerLevel level, BlockPos top) {
        int depth = 0;
        BlockPos.MutableBlockPos cursor = top.m_122032_();
        while (depth < 12 && level.m_6425_(cursor).m_205070_(FluidTags.f_13131_)) {
            depth++;
            cursor.m_122173_(Direction.DOWN);
        }
        return depth;
    }

    @Override
    protected void m_8024_() {
        ServerLevel level = (ServerLevel) f_19853_;
        super.m_8024_();
        ServerPlayer player = haunted();
        // A missing haunted player and an expired lifetime end the encounter the same way, with
        // smoke and removal.
        if (player == null || lifetimeExpired()) {
            fadeAway(level);
            return;
        }
        if (destination == null) {
            chooseDestination(level, player);
        }
        double dist = m_20270_(player);
        // A doll in either the main or off hand counts.
        boolean holdsDoll = player.m_21205_().m_150930_(ModItems.TATTERED_DOLL)
                || player.m_21206_().m_150930_(ModItems.TATTERED_DOLL);

        // COMFORTED: стоит на месте и через 60 тиков оставляет ленту.
        if (mode() == COMFORTED) {
            m_21573_().m_26573_();
            m_21563_().m_24960_(player, 30, 30);
            // The ribbon drop and removal happen in the same tick, so only one ribbon can drop.
            if (modeTicks > 60) {
                m_19983_(new ItemStack(ModItems.CHILDS_RIBBON));
                level.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_() + 0.8, m_20189_(),
                        20, 0.2, 0.4, 0.2, 0.02);
                m_146870_();
            }
            return;
        }
        // TURNING: через 22 тика хихикает и исчезает.
        if (mode() == TURNING) {
            m_21573_().m_26573_();
            m_21563_().m_24960_(player, 90, 90);
            // After 22 ticks of facing the player it giggles at its own position and fades.
            if (modeTicks > 22) {
                level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.CHILD_GIGGLE,
                        SoundSource.HOSTILE, 1.2f, 1.0f);
                fadeAway(level);
            }
            return;
        }
        // Кукла в руке игрока: идёт к нему и ждёт.
        if (holdsDoll) {
            // The doll check comes after COMFORTED and TURNING, so a held doll cannot pull the
            // child out of those modes. It also comes before the gaze check, so holding a doll
            // stops the face from turning.
            setMode(WAITING);
            // The child approaches at speed 0.8 until dist is 2.0 or less, then stands and keeps
            // looking at the player.
            if (dist > 2.0) {
                m_21573_().m_5624_(player, 0.8);
            } else {
                m_21573_().m_26573_();
            }
            m_21563_().m_24960_(player, 30, 30);
            return;
        }
        // Игрок поймал его взгляд вблизи - показывает лицо.
        if (dist < 3.0 && Sight.isLookingAt(player, this, Sight.VIEW_CONE)) {
            setMode(TURNING);
            f_19804_.m_135381_(DATA_FACE, true);
            dossier(player).creatureAdd("lost_child", "caught", 1);
            return;
        }
        if (arrived) {
            tickArrival(level, player);
            return;
        }
        double toDest = m_20182_().m_82554_(destination);
        // Arrival needs both the child within 3 of destination and dist under 12. If the player is
        // farther, it keeps waiting at the spot and rechecks each tick.
        if (toDest < 3.0) {
            m_21573_().m_26573_();
            setMode(WAITING);
            if (dist < 12.0) {
                arrived = true;
                arrivalTicks = 0;
            }
        } else if (dist > 26.0) {
            // Игрок отстал - ждёт его, плача.
            m_21573_().m_26573_();
            setMode(WAITING);
        } else {
            setMode(LEADING);
            // The pace rises to 1.15 once dist drops under 10 and falls to 0.8 otherwise.
            double speed = dist < 10 ? 1.15 : 0.8; // рядом с игроком идёт быстрее
            // The path is reissued when navigation is done or every 40 ticks, so a stuck or
            // finished path gets refreshed.
            if (m_21573_().m_26571_() || f_19797_ % 40 == 0) {
                m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, speed);
            }
        }
        // Плач; обиженный дважды и больше вместо плача хихикает.
        if (--cryTicks <= 0) {
            cryTicks = 60 + f_19796_.m_188503_(40);
            // The same "hurt" counter that makes the child spiteful at 1 or more swaps the cry for
            // a giggle at 2 or more.
            boolean taunt = dossier(player).creatureInt("lost_child", "hurt") >= 2;
            SoundEvent cry = taunt ? ModSounds.CHILD_GIGGLE : ModSounds.CHILD_CRY;
            // The cry is louder while waiting (3.0) than while leading (2.2); pitch varies between
            // 0.95 and 1.05.
            float vol = mode() == WAITING ? 3.0f : 2.2f;
            level.m_6263_(null, m_20185_(), m_20186_() + 0.8, m_20189_(), cry,
                    SoundSource.HOSTILE, vol, 0.95f + f_19796_.m_188501_() * 0.1f);
        }
    }

    /** Дошёл до цели, игрок рядом: через 50 тиков хихикает за спиной игрока и исчезает. */
    private void tickArrival(ServerLevel level, ServerPlayer player) {
        arrivalTicks++;
        // The m_6842_(true) call happens only on the first arrival tick.
        if (arrivalTicks == 1) m_6842_(true);
        if (arrivalTicks == 50) {
            // The point is the player's position minus the m_20252_ vector with y dropped and x, z
            // scaled by 1.2, then raised 1 block. For a view along +x it sits 1.2 blocks back and
            // 1 up.
            Vec3 behind = player.m_20182_()
                    .m_82546_(player.m_20252_(1.0F).m_82542_(1.2, 0, 1.2))
                    .m_82520_(0, 1.0, 0);
            // The giggle goes through WatchedNetwork.privateSound with the haunted player as the
            // only recipient.
            WatchedNetwork.privateSound(player, ModSounds.CHILD_GIGGLE, behind, 1.0f);
            PlayerDossier d = dossier(player);
            d.creatureAdd("lost_child", "followed", 1);
            WatchedAdvancements.award(player, "follow_the_crying");
            // Поднимает окрестных монстров, если целью не было существо.
            if (dangerKind != DANGER_CREATURE) {
                CreatureNetwork.rouseMonsters(level, player, 32);
            }
            // A cliff shove needs dossier stage 4 or higher and requires m_6144_ to be false for
            // the player.
            if (dangerKind == DANGER_CLIFF && d.stage >= 4 && !player.m_6144_()) {
                // Подталкивает игрока в сторону обрыва
                Vec3 push = m_20182_().m_82546_(player.m_20182_())
                        .m_82542_(1, 0, 1);
                // A near-zero horizontal offset is skipped, because normalizing it would not give
                // a usable direction.
                if (push.m_82556_() > 1.0e-4) {
                    // The shove points from the player toward the child with length 0.35; f_19864_
                    // is set so the velocity change applies to the player.
                    Vec3 shove = push.m_82541_().m_82490_(0.35);
                    player.m_5997_(shove.f_82479_, shove.f_82480_, shove.f_82481_);
                    player.f_19864_ = true;
                }
            }
            m_146870_();
        }
    }

    /**
     * Shared end for an expired or lost haunt, the TURNING giggle and a player's hit: smoke
     * particles, then removal.
     */
    private void fadeAway(ServerLevel level) {
        level.m_8767_(ParticleTypes.f_123790_, m_20185_(), m_20186_() + 0.6, m_20189_(),
                30, 0.2, 0.4, 0.2, 0.01);
        m_146870_();
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Giving a doll to a child that is already COMFORTED falls through to super, so a doll is
        // not used up twice.
        if (stack.m_150930_(ModItems.TATTERED_DOLL) && mode() != COMFORTED) {
            if (player instanceof ServerPlayer sp) {
                // The doll is kept when the player's f_35937_ ability flag is set.
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                setMode(COMFORTED);
                PlayerDossier d = dossier(sp);
                d.creatureAdd("lost_child", "comforted", 1);
                // calm_until is the m_46468_ value divided by 24000, plus 7. For example, 50000
                // gives 2 + 7 = 9.
                d.creatureSet("lost_child", "calm_until",
                        sp.f_19853_.m_46468_() / 24000L + 7);
                WatchedAdvancements.award(sp, "a_gift_for_the_child");
            }
            // SUCCESS is returned on both sides, but mode, dossier and advancement changes happen
            // only for a ServerPlayer.
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Off the server the call goes straight to super, and none of the reactions below run.
        if (!(f_19853_ instanceof ServerLevel level)) return super.m_6469_(source, amount);
        if (source.m_7639_() instanceof ServerPlayer attacker) {
            PlayerDossier d = dossier(attacker);
            d.creatureAdd("lost_child", "hurt", 1);
            // Удар игрока: крик, окрестные монстры поднимаются, он исчезает.
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.CHILD_SCREAM,
                    SoundSource.HOSTILE, 3.0f, 1.0f);
            CreatureNetwork.rouseMonsters(level, attacker, 40);
            fadeAway(level);
            // A hit by a player never deals damage; it records "hurt", screams, rouses monsters
            // within 40 and removes the child.
            return false;
        }
        // Damage from anything other than a player applies only when source.m_19378_() is true.
        return source.m_19378_() && super.m_6469_(source, amount);
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return null; // плач проигрывается в ИИ
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {
        // без добычи
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageModifier, DamageSource damageSource) {
        return false; // без урона от падения
    }
}
