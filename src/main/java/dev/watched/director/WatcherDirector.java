/*
 * Runs one player's long Watcher campaign: updateStage grows attention and advances stages 1 to 5,
 * and evaluate decides each call whether to spawn, tamper, run a finale beat or hunt. The
 * persistent PlayerDossier holds stage, attention, finale state and counters, while the
 * per-session Session holds tick timers, the current Watcher's UUID and cooldowns. Every spawn
 * goes through spawn, then a setup call on the entity, then storing its UUID in s.watcherId;
 * active later resolves that id and drops it once the entity is gone. The entity calls back into
 * onSighted, onRevealed and onSlain, which move the dossier to stage 6 (the hunt) or into
 * dormancy, after which updateStage restarts the cycle at stage 2.
 */
package dev.watched.director;

import dev.watched.WatchedConfig;
import dev.watched.advancement.WatchedAdvancements;
import dev.watched.block.WatcherSigilBlock;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.WatcherEntity;
import dev.watched.entity.ai.Sight;
import dev.watched.entity.ai.Vantages;
import dev.watched.network.ScareKind;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModDamageTypes;
import dev.watched.registry.ModEntities;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;
import dev.watched.util.ItemText;
import dev.watched.util.Nbt;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The slow clock. Tracks attention, moves the stage forward, and schedules the
 * Watcher's appearances.
 */
public final class WatcherDirector {

    /** Attention needed to leave each stage. */
    private static final double[] THRESHOLDS = {60, 150, 260, 380};
    /** Minimum days of watching before each stage may begin. */
    private static final int[] DAY_GATES = {0, 1, 3, 5, 8};
    /** Average minutes between sightings, per stage (index 0 = stage 1). */
    private static final double[] SIGHTING_MINUTES = {9, 7.5, 6, 5, 4.5};
    /**
     * Number of consecutive hunt nights before hunt forces one rest night.
     */
    private static final int HUNT_STREAK = 2;
    /** Distance band for a standoff, per stage (index 0 = stage 1). */
    private static final double[][] DISTANCES = {{70, 110}, {40, 75}, {26, 55}, {14, 38}, {10, 28}};

    private WatcherDirector() {}

    /**
     * Stage is clamped to an index from 0 to 3, so stage 1 needs 60 and stage 4 needs 380, each
     * scaled by the configured pacing; stage 5 and above also read 380, though updateStage never
     * advances past 5.
     */
    private static double threshold(int stage) {
        return THRESHOLDS[Mth.m_14045_(stage - 1, 0, THRESHOLDS.length - 1)]
                * WatchedConfig.get().stagePacing;
    }

    /* ---------- large-scale state ---------- */

    public static boolean isDormant(PlayerDossier d, long day) {
        // Strict comparison: on the day equal to dormantUntilDay the Watcher is already active
        // again.
        return d.dormantUntilDay > day;
    }

    public static boolean atPeace(PlayerDossier d, long day) {
        return d.peaceUntilDay > day;
    }

    /**
     * Accumulate attention and advance the stage when its threshold and time
     * gate are both met.
     */
    public static void updateStage(ServerPlayer player, PlayerDossier d, Context ctx) {
        // Negative firstDay marks a dossier that has never been updated; the first call stamps the
        // current day.
        if (d.firstDay < 0) d.firstDay = ctx.day();
        if (isDormant(d, ctx.day())) return;

        // the Watcher returns, changed, right on schedule
        if (d.flags.remove("dormant")) {
            // The "dormant" flag set by onSlain is consumed only once dormancy has ended, so a
            // slain Watcher comes back at stage 2 with attention already at the stage 1 threshold,
            // with the finale reset.
            d.stage = 2;
            d.attention = threshold(1);
            d.finale = PlayerDossier.FINALE_NONE;
            WatchedNetwork.scare(player, ScareKind.WHISPER_TEXT, player.m_20182_(), 0,
                    "whisper.watched.remembers");
        }

        // Base gain is 1/60 per call, with multipliers stacking: alone, underground and at night
        // gives 1/60 × 1.4 × 1.3 × 1.3 ≈ 0.0394, and a ward charm halves that to ≈ 0.0197; at
        // pacing 1, stage 1's threshold of 60 then takes about 1522 calls instead of 3600.
        double per = 1.0 / 60.0;
        if (ctx.alone()) per *= 1.4;
        if (ctx.underground()) per *= 1.3;
        if (ctx.night()) per *= 1.3;
        // ward charms dull the connection a little
        if (Sight.hasCharm(player, ModItems.WARD_CHARM)) per *= 0.5;
        // no escalation while at peace
        if (atPeace(d, ctx.day())) per = 0;
        // Peace zeroes the gain after every multiplier, so attention holds still but is never
        // reduced.
        d.attention += per;

        int max = WatchedConfig.get().maxStage;
        // Both gates must hold and the day gate is indexed by the current stage: leaving stage 1
        // needs one day watched, leaving stage 4 needs eight. At most one stage is gained per
        // call, and stage 5 is the ceiling here; only onRevealed sets 6.
        if (d.stage < 5 && d.stage < max && d.attention >= threshold(d.stage)
                && ctx.daysWatched() >= DAY_GATES[d.stage]) {
            d.stage++;
            onStageReached(player, d);
        }
    }

    private static void onStageReached(ServerPlayer player, PlayerDossier d) {
        // Fires once per stage change, straight from updateStage; stage 1 has no beat.
        switch (d.stage) {
            case 2 -> WatchedNetwork.privateSound(player, ModSounds.AMBIENT_STINGER,
                    player.m_20182_().m_82520_(0, 30, 0), 0.6f);
            // the Watcher closes in for the standoff
            case 3 -> WatchedAdvancements.award(player, "closer");
            case 4 -> WatchedNetwork.scare(player, ScareKind.WHISPER_TEXT, player.m_20182_(), 0,
                    "whisper.watched.inside");
            // Zero means "not started", so finale stamps its own start tick on its next run.
            case 5 -> HorrorDirector.session(player).finaleTimer = 0;
        }
    }

    /* ---------- per-second decisions ---------- */

    public static void evaluate(ServerPlayer player, PlayerDossier d, Session s, Context ctx) {
        // Order matters: flight tracking runs before any early return, the hunt-ended breather
        // runs before the busy check, and stage 6 is routed to hunt before peace or quiet are
        // tested, since hunt checks those itself.
        if (isDormant(d, ctx.day())) return;
        ServerLevel level = ctx.level();

        trackFlight(player, d, s, ctx);

        WatcherEntity watcher = active(level, s);
        // huntWasActive is set by hunt while its Watcher exists; the first evaluate after the
        // Watcher is gone starts a quiet spell of the configured length.
        if (watcher == null && s.huntWasActive) {
            s.huntWasActive = false;
            s.breathe(ctx.now(), WatchedConfig.get().quietTicks());
        }
        // Another player's Watcher blocks everything here, including tampers and the finale.
        if (watcher == null && busyElsewhere(player)) return;

        if (d.stage >= 6) {
            hunt(player, d, s, ctx, watcher);
            return;
        }

        // at peace: no sightings, stings or finale
        if (atPeace(d, ctx.day()) || watcher != null) return;
        // A running encounter or a quiet spell holds back every remaining beat.
        if (s.encounterId != null || s.quiet(ctx.now())) return;

        // the finale takes priority once reached
        if (d.stage == 5 && finale(player, d, s, ctx)) return;

        if (d.stage >= 3 && situational(player, d, s, ctx)) return;

        // The tamper timer advances whether or not WorldTamper acted, so a failed attempt retries
        // sooner rather than every call.
        if (d.stage >= 2 && WatchedConfig.get().allowWorldChanges && ctx.now() >= s.nextTamperTick) {
            boolean acted = WorldTamper.act(player, d, s, ctx);
            // successful tampers are rarer than bare stings
            double avgMinutes = (acted ? 14 : 3) / (1 + 0.3 * (d.stage - 2));
            // 1200 ticks per minute. Stage 4 after a successful tamper: 14 / 1.6 = 8.75 minutes =
            // 10500 ticks, scaled by 0.7 to 1.5, so between 7350 and 15750 ticks.
            s.nextTamperTick = ctx.now() + (long) (avgMinutes * 1200
                    * (0.7 + level.m_213780_().m_188500_() * 0.8));
        }

        if (ctx.now() < s.nextSightingTick) return;
        boolean spawned = trySighting(player, d, s, ctx);
        // Stage clamps to the table, so stage 6 would read stage 5's 4.5 minutes. In daylight
        // above ground the gap is tripled at stage 1 (9 to 27 minutes) and doubled after (stage 3:
        // 6 to 12).
        double avgMinutes = SIGHTING_MINUTES[Mth.m_14045_(d.stage - 1, 0, 4)];
        if (!ctx.night() && !ctx.underground()) avgMinutes *= d.stage == 1 ? 3 : 2;
        // A spawned sighting waits 0.7 to 1.4 times the average (stage 3 at night: 5040 to 10080
        // ticks); a failed one retries after 600 ticks, half a minute.
        long next = spawned
                ? (long) (avgMinutes * 1200 * (0.7 + level.m_213780_().m_188500_() * 0.7))
                : 600;
        s.nextSightingTick = ctx.now() + next;
    }

    /**
     * The shared Watcher already works another player: this one simply doesn't
     * exist for them, whatever the situation.
     */
    public static boolean busyElsewhere(ServerPlayer player) {
        // WatcherEntity.current() is a single Watcher shared by all players, so only the one it
        // haunts can get beats.
        WatcherEntity any = WatcherEntity.current();
        return any != null && any.hauntedId() != null
                && !any.hauntedId().equals(player.m_20148_());
    }

    /** Index of the current night, counted from dusk. */
    public static long nightId(ServerLevel level) {
        // Shifting by 12000 makes the index change at dusk: day times 12000 to 35999 are night 0,
        // and 0 to 11999 give −1 through floorDiv, so a morning still belongs to the night before
        // it.
        return Math.floorDiv(level.m_46468_() - 12_000L, 24000L);
    }

    /** The Watcher currently watching this player, if it is still loaded. */
    @Nullable
    public static WatcherEntity active(ServerLevel level, Session s) {
        // Clears a stale id whenever the entity is missing or dead, so callers can treat null as
        // "no Watcher for this player".
        if (s.watcherId == null) return null;
        if (level.m_8791_(s.watcherId) instanceof WatcherEntity w && w.m_6084_()) return w;
        s.watcherId = null;
        return null;
    }

    /* ---------- flight reaction ---------- */

    private static void trackFlight(ServerPlayer player, PlayerDossier d, Session s, Context ctx) {
        // Only runs within 240 ticks of a sighting recorded by onSighted; prevPos is the player's
        // earlier position kept by the session.
        if (s.sightingPos == null || s.prevPos == null) return;
        if (ctx.now() - s.sightingTick > 240) {
            s.sightingPos = null;
            return;
        }
        Vec3 move = player.m_20182_().m_82546_(s.prevPos).m_82542_(1, 0, 1);
        Vec3 away = player.m_20182_().m_82546_(s.sightingPos).m_82542_(1, 0, 1);
        // Counts as flight when horizontal movement since prevPos exceeds 4.5 blocks, the player
        // is over one block from the sighting spot (squared length > 1), and the movement points
        // within about 53° of straight away (unit dot > 0.6). Each flight adds 2 attention and
        // ends tracking for that sighting.
        if (move.m_82553_() > 4.5 && away.m_82556_() > 1.0
                && away.m_82541_().m_82526_(move.m_82541_()) > 0.6) {
            d.fled++;
            d.attention += 2.0;
            s.sightingPos = null;
        }
    }

    /** Removes any current Watcher and tries a sighting at once. */
    public static boolean forceSighting(ServerPlayer player, PlayerDossier d, Session s, Context ctx) {
        // Removes the existing Watcher first so the new sighting isn't blocked by active().
        WatcherEntity existing = active(ctx.level(), s);
        if (existing != null) {
            existing.m_146870_();
            s.watcherId = null;
        }
        return trySighting(player, d, s, ctx);
    }

    /* ---------- the core standoff ---------- */

    private static boolean trySighting(ServerPlayer player, PlayerDossier d, Session s, Context ctx) {
        ServerLevel level = ctx.level();
        RandomSource r = level.m_213780_();
        int stage = d.stage;

        double[] band = DISTANCES[Mth.m_14045_(stage - 1, 0, 4)];
        // never place the Watcher past view distance
        double view = Math.max(48, level.m_7654_().m_6846_().m_11312_() * 16 - 20);
        // view is at least 48. With a server view distance of 2 chunks, stage 1's band {70,110}
        // shrinks to min 32, max 48; with 10 chunks (view 140) every band is unchanged.
        double minD = Math.min(band[0], view - 16);
        double maxD = Math.min(band[1], view);
        // Players who fight or stare back push it further out by 20%; players who ignore it pull
        // it in by 25%, and when both apply the band ends at 0.9×.
        if (d.attackedWatcher + d.watchedBack > 2) {
            minD *= 1.2;
            maxD *= 1.2;
        }
        // Integer division: with 10 sightings the limit is 7, so 8 ignores trigger the closer
        // band.
        if (d.ignored > d.sightings / 2 + 2) {
            minD *= 0.75;
            maxD *= 0.75;
        }

        Optional<Vantages.Vantage> vantage;
        // Underground distances are capped at 40 and 48 blocks whatever the stage band says.
        if (ctx.underground()) {
            vantage = Vantages.find(level, player, Vantages.Kind.TUNNEL,
                    Math.min(minD, 40), Math.min(maxD, 48), r);
        } else {
            Vantages.Kind kind = pickSurfaceKind(d, ctx, r);
            vantage = switch (kind) {
                case ROOFTOP -> d.baseCenter == null ? Optional.<Vantages.Vantage>empty()
                        : Vantages.rooftop(level, player, d.baseCenter, r);
                case WINDOW -> Vantages.window(level, player, r);
                default -> Vantages.find(level, player, kind, minD, maxD, r);
            };
            // fall back to open ground rather than skip the sighting entirely
            if (vantage.isEmpty()) {
                // Rooftop without a known base centre yields empty, and so falls through to open
                // ground too.
                vantage = Vantages.find(level, player, Vantages.Kind.OPEN_GROUND, minD, maxD, r);
            }
        }
        // Nothing is spawned and false is returned, so evaluate retries in 600 ticks.
        if (vantage.isEmpty()) return false;

        // Hold time in ticks: 20 × (20 to 89 seconds), so 400 to 1780.
        int hold = 20 * (20 + r.m_188503_(70));
        WatcherEntity watcher = spawn(level, vantage.get().pos(), player);
        if (watcher == null) return false;
        watcher.setupObserve(player, stage, vantage.get().kind(), hold);
        s.watcherId = watcher.m_20148_();
        return true;
    }

    /** Pick a vantage kind among those currently valid, weighted by taste. */
    private static Vantages.Kind pickSurfaceKind(PlayerDossier d, Context ctx, RandomSource r) {
        // Weights for a weighted pick; ridge, tree, cave and open are always present and total 10.
        int ridge = 3, tree = 4, cave = 2, open = 1;
        // from stage 3, nights near the base add rooftop and window options
        int roof = d.stage >= 3 && ctx.night() && d.baseCenter != null && ctx.baseDistance() < 48 ? 4 : 0;
        int window = d.stage >= 3 && ctx.night() && ctx.inBase() && !ctx.skyVisible() ? 6 : 0;
        int total = ridge + tree + cave + open + roof + window;
        // Window and rooftop are tested first. With all options (total 20): 0–5 window, 6–9
        // rooftop, 10–12 ridge, 13–16 treeline, 17–18 cave mouth, 19 open ground; without them:
        // 0–2 ridge, 3–6 treeline, 7–8 cave, 9 open.
        int pick = r.m_188503_(total);
        pick -= window;
        if (pick < 0) return Vantages.Kind.WINDOW;
        pick -= roof;
        if (pick < 0) return Vantages.Kind.ROOFTOP;
        pick -= ridge; if (pick < 0) return Vantages.Kind.RIDGE;
        pick -= tree; if (pick < 0) return Vantages.Kind.TREELINE;
        pick -= cave; if (pick < 0) return Vantages.Kind.CAVE_MOUTH;
        return Vantages.Kind.OPEN_GROUND;
    }

    @Nullable
    public static WatcherEntity spawn(ServerLevel level, Vec3 pos, ServerPlayer facing) {
        // Returns null when the entity type yields no instance; every caller then gives up without
        // storing an id.
        WatcherEntity w = ModEntities.WATCHER.m_20615_(level);
        if (w == null) return null;
        double dx = facing.m_20185_() - pos.f_82479_;
        double dz = facing.m_20189_() - pos.f_82481_;
        // atan2 in radians times 180/π gives degrees, and the −90 converts to Minecraft yaw, where
        // 0 faces +Z; body and head are set to the same yaw so it already faces the player on its
        // first tick.
        float yaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90;
        w.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, 0);
        w.m_5616_(yaw);
        w.m_5618_(yaw);
        level.m_7967_(w);
        return w;
    }

    /* ---------- situational beats (stages 3+) ---------- */

    /**
     * Base intrusion, the night window and the inside stalk. Returns true when
     * one happened (it spent the evaluate).
     */
    private static boolean situational(ServerPlayer player, PlayerDossier d, Session s, Context ctx) {
        // Every beat here needs a recorded base centre.
        ServerLevel level = ctx.level();
        RandomSource r = level.m_213780_();
        if (d.baseCenter == null) return false;

        // far enough from home counts as away
        if (ctx.baseDistance() > 90) s.awayFromBase = true;

        // base intrusion: return after being away, at most once a game day
        if (s.awayFromBase && ctx.baseDistance() < 60 && ctx.baseDistance() > 18
                && ctx.now() - s.lastIntrusionTick > 24000) {
            // The away flag is cleared before the 45% roll, so a failed roll still spends this
            // return home.
            s.awayFromBase = false;
            if (r.m_188501_() < 0.45f) {
                Optional<Vantages.Vantage> spot = Vantages.insideBase(level, d.baseCenter,
                        player.m_20183_(), r);
                if (spot.isPresent()) {
                    WatcherEntity watcher = spawn(level, spot.get().pos(), player);
                    if (watcher != null) {
                        // Hold of 1800 ticks, 90 seconds.
                        watcher.setupObserve(player, d.stage, Vantages.Kind.INSIDE_BASE, 30 * 60);
                        s.watcherId = watcher.m_20148_();
                        s.lastIntrusionTick = ctx.now();
                        // leave a trace: a door that was shut is open now
                        if (WatchedConfig.get().allowWorldChanges) {
                            WorldTamper.openNearestDoor(level, d.baseCenter, player, 24);
                            // ...and a sigil where it stood
                            BlockPos here = new BlockPos(spot.get().pos());
                            BlockState sigil = WatcherSigilBlock.stateFor(level, here,
                                    Direction.DOWN, r.m_188503_(4), false,
                                    Direction.NORTH);
                            // The sigil is placed only where the block at the Watcher's feet is
                            // replaceable, so solid blocks are never overwritten.
                            if (sigil != null && level.m_8055_(here).m_60767_().m_76336_()) {
                                level.m_7731_(here, sigil, 3);
                            }
                        }
                        return true;
                    }
                }
            }
        }

        // the window: night in the base, rare and slow to return
        if (ctx.night() && ctx.inBase() && !ctx.skyVisible()
                && ctx.now() - s.lastWindowTick > 18000 && r.m_188501_() < 0.006f) {
            Optional<Vantages.Vantage> vantage = Vantages.window(level, player, r);
            // The window cooldown starts even when no window vantage is found; the chance is 0.6%
            // per call with at least 18000 ticks between tries.
            s.lastWindowTick = ctx.now();
            if (vantage.isPresent()) {
                WatcherEntity watcher = spawn(level, vantage.get().pos(), player);
                if (watcher != null) {
                    watcher.setupObserve(player, d.stage, Vantages.Kind.WINDOW, 20 * 60);
                    s.watcherId = watcher.m_20148_();
                    return true;
                }
            }
        }

        // the stalk-inside: stage 4+, night, inside the base, out of the player's sight
        if (d.stage >= 4 && ctx.night() && ctx.inBase() && !ctx.skyVisible()
                && ctx.now() - s.lastStalkTick > 30000 && r.m_188501_() < 0.004f) {
            // Stamped before searching, so six failed placements still cost the full 30000-tick
            // cooldown.
            s.lastStalkTick = ctx.now();
            for (int attempt = 0; attempt < 6; attempt++) {
                Optional<Vantages.Vantage> spot = Vantages.insideBase(level, d.baseCenter,
                        player.m_20183_(), r);
                // A spot is used only if a point 1.5 blocks above it is hidden from the player.
                if (spot.isPresent() && !Sight.isVisibleFrom(player,
                        spot.get().pos().m_82520_(0, 1.5, 0))) {
                    WatcherEntity watcher = spawn(level, spot.get().pos(), player);
                    if (watcher != null) {
                        watcher.setupStalkInside(player, 20 * 60);
                        s.watcherId = watcher.m_20148_();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /* ---------- beds: the door still shuts ---------- */

    /**
     * The player has gone to sleep. At stage 3 something knocks; from stage 4
     * the Watcher appears at the foot of the bed, breath and all, and wakes them.
     */
    public static void onSleep(ServerPlayer player, PlayerDossier d, BlockPos bed) {
        // Called when sleep begins; the day index comes from day time divided by 24000.
        Session s = HorrorDirector.session(player);
        ServerLevel level = player.m_9236_();
        long now = level.m_46467_();
        long day = level.m_46468_() / 24000L;
        if (!WatchedConfig.get().enabled || isDormant(d, day) || atPeace(d, day)) return;
        // At least 36000 ticks, a day and a half, between bed events, counted from the last one
        // that actually fired.
        if (now - s.lastSleepEventTick < 36000) return;
        if (busyElsewhere(player)) return;

        // the chance rises with the stage
        float chance = d.stage >= 5 ? 0.50f : d.stage == 4 ? 0.35f : d.stage == 3 ? 0.25f : 0f;
        // Below stage 3 the chance is 0 and every roll fails. The cooldown is stamped only after
        // both the roll and the no-active-Watcher check pass.
        if (level.m_213780_().m_188501_() >= chance || active(level, s) != null) return;
        s.lastSleepEventTick = now;

        // The knock waits 50 ticks and fires only if the player is still asleep, so waking early
        // cancels it.
        if (d.stage == 3) {
            // anticipation, not the thing itself: a knock
            Scheduler.later(level.m_7654_(), 50, () -> {
                if (!player.m_5803_()) return;
                ScareDirector.fire(player, d, s, "knock");
            });
            return;
        }

        // After 45 ticks, only if the player is still asleep and not removed; a missing
        // foot-of-bed spot or failed spawn drops the event, with the cooldown already spent.
        Scheduler.later(level.m_7654_(), 45, () -> {
            if (!player.m_5803_() || player.m_213877_()) return;
            Optional<Vantages.Vantage> foot = Vantages.bedFoot(level, bed);
            if (foot.isEmpty()) return;
            WatcherEntity watcher = spawn(level, foot.get().pos(), player);
            if (watcher == null) return;
            watcher.setupObserve(player, d.stage, Vantages.Kind.BED_FOOT, 12 * 20);
            s.watcherId = watcher.m_20148_();
            // Forces the player out of bed so they wake facing the Watcher.
            player.m_6145_(true, true); // wake them to face it
            WatchedNetwork.privateSound(player, ModSounds.AMBIENT_BREATH, watcher.m_146892_(), 0.8f);
            WatchedAdvancements.award(player, "sleep_tight");
        });
    }

    /* ---------- the finale ---------- */

    private static boolean finale(ServerPlayer player, PlayerDossier d, Session s, Context ctx) {
        ServerLevel level = ctx.level();
        // finaleTimer is reset to 0 by onStageReached and stamped here on the next run, so
        // sinceStart counts from the first evaluate at stage 5.
        if (s.finaleTimer == 0) s.finaleTimer = ctx.now();
        long sinceStart = ctx.now() - s.finaleTimer;

        switch (d.finale) {
            case PlayerDossier.FINALE_NONE -> {
                // With pet death disabled fav is null, skipping straight to the rest-taking
                // branch.
                PlayerDossier.PetRecord fav = WatchedConfig.get().allowPetDeath ? d.favouritePet() : null;
                Entity pet = fav == null ? null : level.m_8791_(fav.id);
                if (pet instanceof TamableAnimal t && t.m_6084_()) {
                    // wait for evening, with the pet within twenty blocks of the player
                    boolean night = ctx.night() || level.m_46468_() % 24000 > 11000;
                    // Evening counts from day time 11000. The pet must be within 20 blocks; if no
                    // spot beside it is standable or spawning fails, false is returned and the
                    // next evaluate tries again.
                    if (t.m_20270_(player) < 20 && night) {
                        Vec3 spot = spotBeside(level, t, player);
                        if (spot != null) {
                            WatcherEntity watcher = spawn(level, spot, player);
                            if (watcher != null) {
                                watcher.setupTaking(player, t);
                                s.watcherId = watcher.m_20148_();
                                return true;
                            }
                        }
                    } else if (sinceStart > 48000) {
                        // will not come: it takes it anyway, alone
                        takePet(level, player, null, t);
                        return true;
                    }
                    // Returns false only after 48000 ticks (two days) have not yet passed; past
                    // that takePet runs without a Watcher.
                    return false;
                }
                // no pet to take: it takes their rest instead
                if (fav != null && sinceStart < 72000) return false;
                // Reached when there is no live, loaded favourite pet. If one is recorded but not
                // loaded, this waits up to 72000 ticks (three days) for it.
                takeRest(level, player, d, s);
                return true;
            }
            case PlayerDossier.FINALE_PET_TAKEN -> {
                // after half a day, at night or underground, comes the disguise
                if (sinceStart > 12000 && (ctx.night() || ctx.underground())) {
                    // The disguise needs more than 12000 ticks (half a day) since the pet or rest
                    // was taken, and night or underground.
                    return spawnDisguise(player, d, s, ctx);
                }
                return false;
            }
            case PlayerDossier.FINALE_DISGUISED -> {
                // spawnDisguise resets the timer, and evaluate skips this while the previous
                // disguise still exists, so a new one appears at least 2400 ticks (two minutes)
                // after the last.
                if (sinceStart > 2400) return spawnDisguise(player, d, s, ctx);
                return false;
            }
            default -> {
                return false;
            }
        }
    }

    @Nullable
    private static Vec3 spotBeside(ServerLevel level, Entity pet, ServerPlayer player) {
        // Unit horizontal direction from the player through the pet, so candidate spots lie on the
        // far side of the pet.
        Vec3 away = pet.m_20182_().m_82546_(player.m_20182_()).m_82542_(1, 0, 1).m_82541_();
        for (int i = 0; i < 8; i++) {
            // Eight angles (i − 4) × 0.35 rad, from −1.4 to 1.05 rad, about −80° to +60° around
            // that direction, each 1.6 blocks past the pet.
            double ang = (i - 4) * 0.35;
            Vec3 dir = away.m_82524_((float) ang);
            BlockPos feet = new BlockPos(pet.m_20182_().m_82549_(dir.m_82490_(1.6)));
            for (int dy = 1; dy >= -2; dy--) {
                // Tries one block up down to two below and returns the bottom centre of the first
                // standable block.
                if (Vantages.standable(level, feet.m_6630_(dy), 3)) return Vec3.m_82539_(feet.m_6630_(dy));
            }
        }
        return null;
    }

    /** Kills the pet and leaves a torn collar where it stood. */
    public static void takePet(ServerLevel level, ServerPlayer player, @Nullable WatcherEntity watcher, TamableAnimal pet) {
        // Works with or without a Watcher: the pet's name is taken first, before it dies.
        PlayerDossier d = HorrorDirector.dossier(player);
        PlayerDossier.PetRecord rec = d.pets.get(pet.m_20148_());
        String name = pet.m_8077_() ? pet.m_7770_().getString()
                : pet.m_6095_().m_20676_().getString();
        Vec3 where = pet.m_20182_();

        // Float.MAX_VALUE damage from the TAKEN source, attributed to the Watcher when one is
        // given.
        pet.m_6469_(ModDamageTypes.source(level, ModDamageTypes.TAKEN, watcher), Float.MAX_VALUE);
        if (pet.m_6084_()) pet.m_6074_(); // in case the damage did not take

        ItemStack collar = new ItemStack(ModItems.TORN_COLLAR);
        collar.m_41714_(Component.m_237110_("item.watched.torn_collar.named", new Object[]{name})
                .m_130940_(ChatFormatting.RED));
        ItemText.setLore(collar, List.of(
                Component.m_237110_("item.watched.torn_collar.taken_on",
                        new Object[]{level.m_46468_() / 24000L}).m_130940_(ChatFormatting.DARK_GRAY)));
        ItemEntity drop = new ItemEntity(
                level, where.f_82479_, where.f_82480_ + 0.3, where.f_82481_, collar);
        // Gives the dropped collar the normal pickup delay.
        drop.m_32060_();
        level.m_7967_(drop);

        if (rec != null) {
            rec.alive = false;
            rec.diedOnDay = level.m_46468_() / 24000L;
        }
        // The sigil marks the spot only when it took the pet alone, and only on a replaceable
        // block.
        if (watcher == null && WatchedConfig.get().allowWorldChanges) {
            BlockPos at = new BlockPos(where);
            BlockState sigil = WatcherSigilBlock.stateFor(level, at,
                    Direction.DOWN, 3, false, Direction.NORTH);
            if (sigil != null && level.m_8055_(at).m_60767_().m_76336_()) level.m_7731_(at, sigil, 3);
        }

        d.finale = PlayerDossier.FINALE_PET_TAKEN;
        HorrorDirector.session(player).finaleTimer = level.m_46467_();
        WatchedAdvancements.award(player, "it_took_them");
    }

    private static void takeRest(ServerLevel level, ServerPlayer player, PlayerDossier d, Session s) {
        // break their bed while unseen and leave a sigil in its place
        if (WatchedConfig.get().allowWorldChanges && !d.beds.isEmpty()) {
            // Only the first recorded bed is tried; nothing is removed unless it is loaded, still
            // a bed and hidden from the player's view of its centre.
            BlockPos bed = d.beds.get(0);
            if (level.m_46749_(bed) && level.m_8055_(bed).m_60734_()
                    instanceof BedBlock
                    && !Sight.isVisibleFrom(player, Vec3.m_82512_(bed))) {
                // Destroyed without drops, then replaced by a sigil.
                level.m_46961_(bed, false);
                BlockState sigil = WatcherSigilBlock.stateFor(level, bed,
                        Direction.DOWN, 2, false, Direction.NORTH);
                if (sigil != null) level.m_7731_(bed, sigil, 3);
                d.beds.remove(0);
            }
        }
        WatchedNetwork.scare(player, ScareKind.WHISPER_TEXT, player.m_20182_(), 0, "whisper.watched.no_rest");
        // Taking rest advances the finale just as taking a pet does, so the disguise follows
        // either way.
        d.finale = PlayerDossier.FINALE_PET_TAKEN;
        s.finaleTimer = level.m_46467_();
    }

    /** Spawns the Watcher wearing the shape of something the player has killed. */
    private static boolean spawnDisguise(ServerPlayer player, PlayerDossier d, Session s, Context ctx) {
        ServerLevel level = ctx.level();
        EntityType<?> shape = disguiseFor(d);
        // tunnel or open ground first, behind them as a fallback
        Vantages.Kind kind = ctx.underground() ? Vantages.Kind.TUNNEL : Vantages.Kind.OPEN_GROUND;
        // Tries 14 to 24 blocks away in a tunnel or on open ground, then 10 to 18 blocks behind
        // the player; if both fail the evaluate is not spent.
        Optional<Vantages.Vantage> vantage = Vantages.find(level, player, kind, 14, 24, level.m_213780_());
        if (vantage.isEmpty()) vantage = Vantages.find(level, player, Vantages.Kind.BEHIND, 10, 18, level.m_213780_());
        if (vantage.isEmpty()) return false;
        WatcherEntity watcher = spawn(level, vantage.get().pos(), player);
        if (watcher == null) return false;
        watcher.setupDisguise(player, shape);
        s.watcherId = watcher.m_20148_();
        // Restarting the timer keeps disguises at least 2400 ticks apart.
        s.finaleTimer = ctx.now();
        d.finale = PlayerDossier.FINALE_DISGUISED;
        return true;
    }

    /** The most-killed ordinary mob, or a default type: the shape it wears for this one. */
    public static EntityType<?> disguiseFor(PlayerDossier d) {
        // Walks the five most-killed ids in the order topN returns them and takes the first that
        // qualifies.
        for (Map.Entry<String, Integer> e : PlayerDossier.topN(d.kills, 5)) {
            ResourceLocation id = ResourceLocation.m_135820_(e.getKey());
            // Ids from the "watched" namespace and unknown ids are skipped.
            if (id == null || id.m_135827_().equals("watched")) continue;
            Optional<EntityType<?>> type = Registry.f_122826_.m_6612_(id);
            if (type.isEmpty()) continue;
            EntityType<?> t = type.get();
            MobCategory cat = t.m_20674_();
            // ordinary-sized monsters and creatures only
            if ((cat == MobCategory.MONSTER || cat == MobCategory.CREATURE)
                    && t.m_20680_().f_20377_ <= 1.5f && t.m_20680_().f_20378_ <= 3.0f
                    && t != EntityType.f_20532_) {
                // Qualifies when it is a monster or creature, at most 1.5 wide and 3.0 tall, and
                // not the one excluded type.
                return t;
            }
        }
        // Fallback when none of the top five qualify, including when there are no kills.
        return EntityType.f_20501_;
    }

    /* ---------- stage 6: the hunt ---------- */

    private static void hunt(ServerPlayer player, PlayerDossier d, Session s, Context ctx, @Nullable WatcherEntity watcher) {
        // Marking the hunt active here lets evaluate start a breather once this Watcher is gone.
        if (watcher != null) {
            s.huntWasActive = true;
            return;
        }
        // cooldown, peace and quiet spells hold it back
        if (ctx.now() < s.huntCooldownUntil || atPeace(d, ctx.day()) || s.quiet(ctx.now())) return;
        // Hunts start only at night or underground.
        if (!(ctx.night() || ctx.underground())) return;

        ServerLevel level = ctx.level();
        // Each night id allows at most one hunt, and a rest night allows none.
        long night = nightId(level);
        CompoundTag mem = d.creature("watcher");
        // Long.MIN_VALUE as default means a fresh memory never matches a real night.
        if (Nbt.getLong(mem, "last_hunt_night", Long.MIN_VALUE) == night
                || Nbt.getLong(mem, "rest_night", Long.MIN_VALUE) == night) return;

        // rest: after two consecutive nights, one night of nothing at all
        int streak = Nbt.getLong(mem, "last_hunt_night", Long.MIN_VALUE) == night - 1
                ? Nbt.getInt(mem, "hunt_streak", 0) : 0;
        // Example: hunts on nights 5 and 6 store streak 2; on night 7 last is night − 1, so streak
        // is 2, night 7 becomes the rest night and the streak resets. Skipping any night also
        // resets the streak to 0.
        if (streak >= HUNT_STREAK) {
            mem.m_128356_("rest_night", night);
            mem.m_128405_("hunt_streak", 0);
            return;
        }

        // 30 to 48 blocks away, in a tunnel underground or behind the player on the surface, then
        // open ground up to 50.
        Vantages.Kind kind = ctx.underground() ? Vantages.Kind.TUNNEL : Vantages.Kind.BEHIND;
        Optional<Vantages.Vantage> vantage = Vantages.find(level, player, kind, 30, 48, level.m_213780_());
        if (vantage.isEmpty()) vantage = Vantages.find(level, player, Vantages.Kind.OPEN_GROUND, 30, 50, level.m_213780_());
        if (vantage.isEmpty()) {
            // retry shortly; a night without a spot is not recorded
            s.huntCooldownUntil = ctx.now() + 200;
            return;
        }

        WatcherEntity hunter = spawn(level, vantage.get().pos(), player);
        // A failed spawn sets no cooldown and records nothing, so the next evaluate retries at
        // once.
        if (hunter == null) return;
        hunter.setupHunt(player, d.cycles, d.watcherHealthScar);
        s.watcherId = hunter.m_20148_();
        s.huntWasActive = true;
        // The night and streak are written only after a successful spawn.
        s.huntCooldownUntil = ctx.now() + 600;
        mem.m_128356_("last_hunt_night", night);
        mem.m_128405_("hunt_streak", streak + 1);
        WatchedNetwork.privateSound(player, ModSounds.WATCHER_SCREAM, vantage.get().pos(), 0.7f);
    }

    /* ---------- watcher outcomes ---------- */

    /** The player has seen the Watcher. */
    public static void onSighted(ServerPlayer player, WatcherEntity watcher, Vantages.Kind kind) {
        // Starts the flight window read by trackFlight and lowers tension by 15, never below 0.
        Session s = HorrorDirector.session(player);
        s.sightingPos = watcher.m_20182_();
        s.sightingTick = player.f_19853_.m_46467_();
        s.tension = Math.max(0, s.tension - 15);
        WatchedAdvancements.award(player, "something_was_there");
        if (kind == Vantages.Kind.INSIDE_BASE) WatchedAdvancements.award(player, "home_invasion");
        if (kind == Vantages.Kind.WINDOW) WatchedAdvancements.award(player, "at_the_window");
    }

    /** A clean read of it smiling. */
    public static void onSmiled(ServerPlayer player) {
        WatchedAdvancements.award(player, "it_smiled");
    }

    /** It has revealed itself: the hunt begins. */
    public static void onRevealed(ServerPlayer player, WatcherEntity watcher) {
        PlayerDossier d = HorrorDirector.dossier(player);
        // Stage 6 is set only here, bypassing updateStage's cap at 5; from now on evaluate hands
        // every call to hunt.
        d.stage = 6;
        d.finale = PlayerDossier.FINALE_HUNTING;
        WatchedAdvancements.award(player, "the_hunt_begins");
    }

    /** The player slew it: everything stops for a while, then it watches again. */
    public static void onSlain(ServerLevel level, ServerPlayer player, WatcherEntity watcher) {
        PlayerDossier d = HorrorDirector.dossier(player);
        // Resets the whole campaign, but the cycle count and kill history carry over, and cycles
        // is passed to setupHunt in the next hunt.
        long day = level.m_46468_() / 24000L;
        d.cycles++;
        d.stage = 1;
        d.attention = 0;
        d.finale = PlayerDossier.FINALE_NONE;
        d.watcherHealthScar = 0;
        d.huntNights = 0;
        // Dormancy lasts the configured number of days; the "dormant" flag tells updateStage to
        // bring it back at stage 2 instead of continuing from stage 1.
        d.dormantUntilDay = day + WatchedConfig.get().watcherDormancyDays;
        d.flags.add("dormant");

        Session s = HorrorDirector.session(player);
        s.watcherId = null;

        // Shown over the hotbar rather than in chat, since the overlay argument is true.
        player.m_240418_(Component.m_237115_("message.watched.watching_stops")
                .m_130944_(new ChatFormatting[]{ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC}), true);
        WatchedAdvancements.award(player, "eye_for_an_eye");
    }
}
