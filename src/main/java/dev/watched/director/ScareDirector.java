/*
 * Decides when a player gets a small scare and plays it. evaluate is the entry point: it checks
 * the config frequency and the Session timers, then makes a tension-scaled roll and a weighted
 * draw from SCARES, and passes the chosen id to fire. fire matches that id to a sound or a network
 * scare message and returns false when it cannot find a spot for it. Only when fire returns true
 * does evaluate update the shared Session: the per-scare cooldown, the recent-scare list, the
 * tension and the next allowed tick.
 */
package dev.watched.director;

import dev.watched.WatchedConfig;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.ai.Sight;
import dev.watched.entity.ai.Vantages;
import dev.watched.network.ScareKind;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Atmosphere: ambience and low-impact jump scares.
 */
public final class ScareDirector {

    /**
     * weight only counts relative to the other eligible scares, cooldownSeconds is turned into
     * ticks (times 20) when the scare fires, and condition is tested against the current Context.
     */
    private record Scare(String id, int minStage, int weight, int cooldownSeconds,
                         Predicate<Context> condition) {}

    /**
     * Each id here must match a case in fire, because an id with no case hits the default branch
     * there and never plays. List order sets which roll values map to which scare in the weighted
     * draw.
     */
    private static final List<Scare> SCARES = List.of(
            // id, minStage, weight, cooldown(s), condition
            new Scare("footsteps_behind", 1, 8, 240, c -> !c.inWater()),
            new Scare("footsteps_above", 1, 7, 300, Context::underground),
            new Scare("branch_snap", 1, 5, 200, c -> c.night() && c.skyVisible()),
            new Scare("whisper", 2, 4, 300, c -> true),
            new Scare("breath", 3, 3, 420, Context::alone),
            new Scare("knock", 2, 6, 600, c -> c.inBase() && c.night()),
            new Scare("fake_mob", 2, 5, 300, c -> c.night() || c.underground()),
            new Scare("fake_break", 2, 3, 600, c -> c.inBase() || c.underground()),
            new Scare("distant_scream", 2, 2, 900, c -> c.night() && c.skyVisible()),
            new Scare("bell", 3, 1, 1500, c -> c.night() && c.skyVisible()),
            new Scare("stinger", 3, 1, 1200, c -> true),
            new Scare("shadow", 2, 4, 400, c -> c.night() || c.underground()),
            new Scare("fake_player", 3, 2, 1800, c -> c.alone() && c.skyVisible()),
            new Scare("fake_chat", 3, 2, 2400, Context::alone),
            new Scare("fake_join", 2, 1, 3600, Context::alone),
            new Scare("name_whisper", 3, 2, 1200, c -> true),
            new Scare("silence", 3, 2, 1800, c -> c.night() || c.underground()),
            new Scare("static", 4, 2, 900, c -> true),
            new Scare("flash", 4, 1, 3600, c -> c.night() || c.underground()),
            new Scare("phantom", 3, 2, 1200, c -> c.night() || c.underground()),
            new Scare("lights_out", 4, 2, 1500, c -> c.inBase() && c.night())
    );

    /** Plausible-but-wrong player names. */
    private static final String[] STRANGERS = {
            "_", "notyou", "Hollowed", "farmhand", "WAITING", "eyes_open",
            "the_child", "Someone", "neighbour", "OldTenant", "you_again", "Guest"
    };
    /** Number of fake chat lines to pick from. */
    private static final int FAKE_CHAT_LINES = 14;

    private ScareDirector() {}

    /** Average spacing between scares by stage, in seconds. */
    private static double gapSeconds(int stage) {
        // Indexed by stage minus one, so stage 1 reads 240 and stage 6 reads 100; evaluate then
        // divides by frequency and applies jitter.
        double[] gaps = {240, 200, 160, 130, 110, 100};
        return gaps[Mth.m_14045_(stage - 1, 0, 5)];
    }

    /**
     * Returns without changing anything unless every gate passes and the chosen scare actually
     * plays, so it is cheap to call on every check.
     */
    public static void evaluate(ServerPlayer player, PlayerDossier d, Session s, Context c) {
        double frequency = WatchedConfig.get().eventFrequency;
        if (frequency <= 0) {
            return;
        }
        // A scare is blocked while the next-scare tick is still ahead, during a quiet window set
        // by Session.breathe, while WatcherDirector reports dormancy for this day, or while any
        // encounter id is set.
        if (c.now() < s.nextScareTick || s.quiet(c.now()) || WatcherDirector.isDormant(d, c.day())
                || s.encounterId != null) {
            return; // an encounter owns the air
        }
        RandomSource r = c.level().m_213780_();

        // Tension-scaled chance of acting on a tick at all
        double chance = 0.09 * frequency * Math.pow(s.tension / 100.0, 2);
        if (r.m_188500_() >= chance) {
            return;
        }

        // A scare is eligible only if the dossier stage reaches its minStage, it is off cooldown,
        // it is not among the last four remembered ids, and its condition holds.
        List<Scare> eligible = new ArrayList<>();
        int totalWeight = 0;
        for (Scare sc : SCARES) {
            if (d.stage >= sc.minStage && !s.onCooldown(sc.id, c.now())
                    && !s.recentScares.contains(sc.id) && sc.condition.test(c)) {
                eligible.add(sc);
                totalWeight += sc.weight;
            }
        }
        if (eligible.isEmpty()) {
            return;
        }
        // Weighted pick: subtract each weight from a roll below the total until the roll drops
        // under zero. With footsteps_behind (8) and whisper (4) eligible, the total is 12; rolls 0
        // to 7 pick footsteps_behind, and a roll of 9 goes 9-8=1, then 1-4=-3, picking whisper.
        int roll = r.m_188503_(totalWeight);
        for (Scare sc : eligible) {
            roll -= sc.weight;
            if (roll < 0) {
                // If fire returns false, no cooldown, tension or next tick is recorded and no
                // other scare is tried, so a later call may roll again at once.
                if (fire(player, d, s, sc.id)) {
                    s.cooldown(sc.id, c.now(), sc.cooldownSeconds * 20L);
                    s.remember(sc.id);
                    s.tension = Math.max(0, s.tension - 30); // discharge
                    // Frequency is floored at 0.2, so the gap can grow at most fivefold. At stage
                    // 1 and frequency 1 the base is 4800 ticks, and the 0.8 to 1.4 jitter on the
                    // next line puts the next scare 3840 to 6720 ticks away.
                    double gap = gapSeconds(d.stage) * 20.0 / Math.max(0.2, frequency);
                    s.nextScareTick = c.now() + (long) (gap * (0.8 + r.m_188500_() * 0.6));
                }
                return;
            }
        }
    }

    /** @return true if the scare actually played */
    public static boolean fire(ServerPlayer player, PlayerDossier d, Session s, String id) {
        // fire is public and does no stage, cooldown or condition check of its own, so a direct
        // caller bypasses the gating done in evaluate. It returns true only when it reaches the
        // end of the switch.
        ServerLevel level = player.m_9236_();
        RandomSource r = level.m_213780_();
        Vec3 eye = player.m_146892_();
        Vec3 behind = behind(player, 4 + r.m_188500_() * 4);

        switch (id) {
            case "footsteps_behind" ->
                    WatchedNetwork.scare(player, ScareKind.FOOTSTEPS,
                            behind(player, 7), 4 + r.m_188503_(4), "behind");
            case "footsteps_above" -> {
                int roofY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, player.m_146903_(), player.m_146907_());
                // The heightmap top must be 3 to 24 blocks above the player. For example, a player
                // at y 40 under a surface at y 70 (difference 30) is rejected, as is open sky
                // right overhead.
                if (roofY - player.m_146904_() > 24 || roofY - player.m_146904_() < 3) {
                    return false;
                }
                // The steps are placed at the surface height, up to 4 blocks off the player on
                // each horizontal axis.
                Vec3 above = new Vec3(player.m_20185_() + r.m_188503_(9) - 4, roofY,
                        player.m_20189_() + r.m_188503_(9) - 4);
                WatchedNetwork.scare(player, ScareKind.FOOTSTEPS, above, 6 + r.m_188503_(5), "above");
            }
            case "branch_snap" ->
                    WatchedNetwork.privateSound(player, ModSounds.AMBIENT_BRANCH_SNAP,
                            around(player, 10, 18), 0.9f + r.m_188501_() * 0.2f);
            case "whisper" ->
                    WatchedNetwork.privateSound(player, ModSounds.AMBIENT_WHISPER, behind(player, 2), 1f);
            case "breath" ->
                    WatchedNetwork.privateSound(player, ModSounds.AMBIENT_BREATH,
                            behind(player, 1.2).m_82520_(0, 0.4, 0), 1f);
            case "knock" -> {
                // nearestDoor ignores doors with a distance value of 4 or less, so a player
                // standing at a door gets the next door found, or no knock at all.
                BlockPos door = nearestDoor(level, player.m_20183_(), 16);
                if (door == null) {
                    return false;
                }
                WatchedNetwork.scare(player, ScareKind.KNOCK, Vec3.m_82512_(door), 3, "");
            }
            case "fake_mob" -> {
                SoundEvent sound = mimicSound(d, r);
                WatchedNetwork.privateSound(player, sound, behind(player, 3 + r.m_188500_() * 4), 1f);
            }
            case "fake_break" -> {
                BlockPos target = null;
                // The first storage entry whose distance value to the player lies strictly between
                // 25 and 400 wins. The order of d.storage decides which one that is, not nearness.
                for (BlockPos storage : d.storage) {
                    if (storage.m_123331_(player.m_20183_()) < 400 && storage.m_123331_(player.m_20183_()) > 25) {
                        target = storage;
                        break;
                    }
                }
                if (target == null) {
                    // The fallback is the block under a point 8 blocks behind the player. The
                    // scare is dropped when the state test on that block succeeds.
                    target = new BlockPos(behind(player, 8)).m_7495_();
                    if (level.m_8055_(target).m_60795_()) {
                        return false;
                    }
                }
                WatchedNetwork.scare(player, ScareKind.FAKE_BREAK,
                        Vec3.m_82512_(target), 50 + r.m_188503_(30), "");
            }
            case "distant_scream" ->
                    WatchedNetwork.privateSound(player, ModSounds.AMBIENT_DISTANT_SCREAM,
                            around(player, 40, 60), 0.9f + r.m_188501_() * 0.2f);
            case "bell" ->
                    WatchedNetwork.privateSound(player, ModSounds.AMBIENT_BELL,
                            around(player, 50, 70), 0.8f);
            case "stinger" ->
                    WatchedNetwork.privateSound(player, ModSounds.AMBIENT_STINGER,
                            eye.m_82520_(0, 2, 0), 1f);
            case "shadow" -> {
                // The point lies 14 to 24 blocks away at one side of the view. The loop below
                // searches from 3 blocks above it down to 4 below and takes the first height that
                // Vantages.standable accepts.
                Vec3 side = peripheral(player, 14 + r.m_188500_() * 10, r);
                BlockPos feet = new BlockPos(side);
                Vec3 at = null;
                for (int dy = 3; dy >= -4; dy--) {
                    if (Vantages.standable(level, feet.m_6630_(dy), 2)) {
                        at = Vec3.m_82539_(feet.m_6630_(dy));
                        break;
                    }
                }
                if (at == null) {
                    return false;
                }
                WatchedNetwork.scare(player, ScareKind.SHADOW, at, 160, "");
            }
            case "fake_player" -> {
                // The Vantages search runs between 28 and 48 blocks from the player; with no
                // open-ground vantage found the scare is skipped.
                var v = Vantages.find(level, player, Vantages.Kind.OPEN_GROUND, 28, 48, r);
                if (v.isEmpty()) {
                    return false;
                }
                WatchedNetwork.scare(player, ScareKind.FAKE_PLAYER,
                        v.get().pos(), 600, fakeName(player, d, r));
            }
            case "fake_chat" -> {
                String name = fakeName(player, d, r);
                // The line number sent is from 1 to FAKE_CHAT_LINES inclusive.
                int line = 1 + r.m_188503_(FAKE_CHAT_LINES);
                WatchedNetwork.scare(player, ScareKind.FAKE_CHAT, eye, line, name);
            }
            case "fake_join" -> {
                String name = STRANGERS[r.m_188503_(STRANGERS.length)];
                WatchedNetwork.scare(player, ScareKind.FAKE_SYSTEM, eye, 0,
                        "multiplayer.player.joined|" + name);
                // The matching leave message follows 160 to 540 ticks later. It is skipped if the
                // player check fails by then, and it reuses the same stranger name.
                Scheduler.later(level.m_7654_(), 20 * (8 + r.m_188503_(20)), () -> {
                    if (!player.m_213877_()) {
                        WatchedNetwork.scare(player, ScareKind.FAKE_SYSTEM, player.m_146892_(), 0,
                                "multiplayer.player.left|" + name);
                    }
                });
            }
            case "name_whisper" -> {
                WatchedNetwork.privateSound(player, ModSounds.AMBIENT_NAME_WHISPER, behind(player, 1.5), 1f);
                WatchedNetwork.scare(player, ScareKind.WHISPER_TEXT, eye, 1, player.m_36316_().getName());
            }
            case "silence" ->
                    WatchedNetwork.scare(player, ScareKind.SILENCE, eye, 20 * (8 + r.m_188503_(6)), "");
            case "static" -> {
                WatchedNetwork.scare(player, ScareKind.STATIC, eye, 25 + r.m_188503_(20), "");
                WatchedNetwork.privateSound(player, ModSounds.AMBIENT_STATIC, eye, 1f);
            }
            case "flash" ->
                    WatchedNetwork.scare(player, ScareKind.FLASH, eye, r.m_188503_(3), "");
            case "phantom" -> {
                Vantages.Kind type = Sight.isUnderground(level, player)
                        ? Vantages.Kind.TUNNEL : Vantages.Kind.OPEN_GROUND;
                var v = Vantages.find(level, player, type, 18, 36, r);
                if (v.isEmpty()) {
                    return false;
                }
                WatchedNetwork.scare(player, ScareKind.PHANTOM_WATCHER, v.get().pos(), 400, "");
            }
            case "lights_out" -> {
                // The vignette is sent only if at least one light was put out near the player. A
                // zero count means there was nothing to snuff, so the scare reports false.
                int out = Lights.snuffAround(level, player.m_20183_(), 10, 4, true, 240);
                if (out == 0) {
                    return false;
                }
                WatchedNetwork.scare(player, ScareKind.VIGNETTE, eye, 200, "");
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    // --- Geometry helpers ---------------------------------------------------

    /** {@code distance} blocks directly behind the player's view, one block above foot level. */
    private static Vec3 behind(ServerPlayer player, double distance) {
        // The look vector's vertical part is zeroed and the rest renormalised, so the point stays
        // level with the player whatever the pitch.
        Vec3 look = player.m_20252_(1f).m_82542_(1, 0, 1).m_82541_();
        return player.m_20182_().m_82546_(look.m_82490_(distance)).m_82520_(0, 1, 0);
    }

    private static Vec3 around(ServerPlayer player, double min, double max) {
        // The angle is uniform around the player and the distance uniform in [min, max). The
        // result sits one block above the player's position, and the level's random source is used
        // rather than a passed-in one.
        RandomSource r = player.f_19853_.m_213780_();
        double ang = r.m_188500_() * Math.PI * 2;
        double dist = min + r.m_188500_() * (max - min);
        return player.m_20182_().m_82520_(Math.cos(ang) * dist, 1, Math.sin(ang) * dist);
    }

    /** A point at the edge of the player's peripheral vision. */
    private static Vec3 peripheral(ServerPlayer player, double distance, RandomSource r) {
        // The yaw is offset 40 to 55 degrees to a random side, and the constant converts degrees
        // to radians. The point keeps the player's height.
        float yaw = player.m_146908_() + (r.m_188499_() ? 1 : -1) * (40f + r.m_188501_() * 15f);
        float rad = yaw * 0.017453292F;
        return player.m_20182_().m_82520_(-Mth.m_14031_(rad) * distance, 0, Mth.m_14089_(rad) * distance);
    }

    /** Closest tagged door's lower half within range (but not right beside the center), or null. */
    @Nullable
    public static BlockPos nearestDoor(ServerLevel level, BlockPos center, int radius) {
        // The scan covers a box of ±radius horizontally and ±3 vertically, so radius 16 checks
        // 33×33×7 = 7623 positions. Only the lower half of each tagged door counts, so a door is
        // found once, not twice.
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -3, -radius), center.m_7918_(radius, 3, radius))) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_204336_(BlockTags.f_13095_) || state.m_61143_(DoorBlock.f_52730_) != DoubleBlockHalf.LOWER) {
                continue;
            }
            double dist = pos.m_123331_(center);
            if (dist < bestDist && dist > 4) {
                bestDist = dist;
                // The iterated position is converted with m_7949_ before it is kept, because the
                // loop may reuse its object.
                best = pos.m_7949_();
            }
        }
        return best;
    }

    // --- Sound picking ------------------------------------------------------

    private static SoundEvent mimicSound(PlayerDossier d, RandomSource r) {
        // At high stages, occasionally mimic the player's most-killed mob
        if (d.stage >= 4 && r.m_188499_()) {
            // The most-killed id is turned into its ambient sound, for example "minecraft:zombie"
            // into "minecraft:entity.zombie.ambient". An unparsable id or an unregistered sound
            // falls through to the generic list.
            var killed = d.mostKilled();
            if (killed.isPresent()) {
                ResourceLocation type = ResourceLocation.m_135820_(killed.get());
                if (type != null) {
                    ResourceLocation soundId = ResourceLocation.fromNamespaceAndPath(
                            type.m_135827_(), "entity." + type.m_135815_() + ".ambient");
                    Optional<SoundEvent> found = Registry.f_122821_.m_6612_(soundId);
                    if (found.isPresent()) {
                        return found.get();
                    }
                }
            }
        }
        String[] generic = {"entity.creeper.primed", "entity.zombie.ambient", "entity.skeleton.ambient",
                "entity.spider.ambient", "entity.enderman.stare", "entity.witch.celebrate"};
        ResourceLocation id = ResourceLocation.withDefaultNamespace(generic[r.m_188503_(generic.length)]);
        // If the generic sound is not registered, the mod's own whisper plays, so some sound is
        // always returned.
        return Registry.f_122821_.m_6612_(id).orElse(ModSounds.AMBIENT_WHISPER);
    }

    private static String fakeName(ServerPlayer player, PlayerDossier d, RandomSource r) {
        // A roll below 0.3 uses the player's own name. From 0.3 to 0.45 it uses the first dead,
        // named pet in map order, falling through to a stranger if there is none. Any higher roll
        // uses a random stranger.
        float roll = r.m_188501_();
        if (roll < 0.3f) {
            return player.m_36316_().getName();
        }
        if (roll < 0.45f) {
            for (var pet : d.pets.values()) {
                if (!pet.alive && !pet.name.isEmpty()) {
                    return pet.name;
                }
            }
        }
        return STRANGERS[r.m_188503_(STRANGERS.length)];
    }
}
