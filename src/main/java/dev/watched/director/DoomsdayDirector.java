package dev.watched.director;

import dev.watched.WatchedConfig;
import dev.watched.data.PlayerDossier;
import dev.watched.data.WatchedState;
import dev.watched.entity.HorrorMob;
import dev.watched.entity.UnmakerEntity;
import dev.watched.entity.ai.Vantages;
import dev.watched.network.ScareKind;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModEntities;
import dev.watched.registry.ModSounds;
import dev.watched.util.Nbt;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Decides WHEN an UNMAKER comes for you. It is rolled at most once a night per player, gated by days
 * watched, stage and a world-wide cooldown in days, and only one may exist across the whole server.
 */
public final class DoomsdayDirector {

    public static final String UNMADE_FLAG = "unmade";
    private static final String LAST_VISIT_DAY = "unmaker_last_day";

    private DoomsdayDirector() {}

    /**
     * Decides whether the Unmaker comes for this player now.
     *
     * @return true if this player's night belongs to the Unmaker now — either one was already
     *         walking, or this rule summoned it right now.
     */
    public static boolean evaluate(ServerPlayer player, PlayerDossier d, Session session, Context c) {
        ServerLevel level = c.level();
        UnmakerEntity live = active(level, session);
        // A walking Unmaker owns the night, so the other rules must not run.
        if (live != null) return true;                   // already here, claiming your night
        if (session.unmakerId != null) {                // it is gone: give the player a quiet spell
            session.unmakerId = null;
            // At least 6000 ticks of quiet follow an Unmaker, even when quietTicks is set lower.
            session.breathe(c.now(), Math.max(WatchedConfig.get().quietTicks(), 6000L));
        }

        WatchedConfig cfg = WatchedConfig.get();
        if (!cfg.doomsdayEnabled || cfg.doomsdayChance <= 0.0 || session.quiet(c.now())) return false;

        // Only late in the night, and underground only when it counts as night.
        long tod = Math.floorMod(level.m_46468_(), 24000L);
        // Only time of day 15000..21000. floorMod keeps a negative clock in range.
        if (tod < 15000L || tod > 21000L) return false;
        if (c.underground() && !c.night()) return false;

        CompoundTag mem = d.creature("unmaker");
        long night = WatcherDirector.nightId(level);
        if (Nbt.getLong(mem, "rolled_night", Long.MIN_VALUE) == night) return false;
        // The roll is used up before the gates below, so a night that fails on days, stage,
        // cooldown or chance gets no second try.
        mem.m_128356_("rolled_night", night);

        if (c.daysWatched() < cfg.doomsdayMinDays || d.stage < 3 || WatcherDirector.isDormant(d, c.day())) return false;

        CompoundTag world = WatchedState.get(level.m_7654_()).world;
        if (world.m_128441_(LAST_VISIT_DAY)
                && c.day() - Nbt.getLong(world, LAST_VISIT_DAY, 0L) < cfg.doomsdayCooldownDays) return false;

        if (anywhere(level)) return false;               // one Unmaker per server
        // Passes when the draw is below the chance, so a chance of 1.0 or more always passes.
        if (level.m_213780_().m_188500_() >= cfg.doomsdayChance) return false;
        return begin(player, d, session, c);
    }

    /** Spawns the Unmaker at a distant vantage near the player and clears other horrors around them. */
    public static boolean begin(ServerPlayer player, PlayerDossier d, Session session, Context c) {
        ServerLevel level = c.level();
        // Checked again here because begin is public and may be called without evaluate.
        if (anywhere(level)) return false;
        Vec3 spot = placement(level, player, c.underground());
        if (spot == null) return false;

        UnmakerEntity unmaker = ModEntities.UNMAKER.m_20615_(level);
        if (unmaker == null) return false;
        unmaker.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, 0f, 0f);
        // Seconds to ticks; for example, 90 seconds gives 1800 ticks.
        unmaker.setup(player, 20 * WatchedConfig.get().doomsdaySeconds);
        level.m_7967_(unmaker);
        session.unmakerId = unmaker.m_20148_();

        // Record the visit for the world-wide cooldown and in the dossier.
        WatchedState state = WatchedState.get(level.m_7654_());
        // Stored on the world state, not the dossier, so one player's visit holds off every
        // player's.
        state.world.m_128356_(LAST_VISIT_DAY, c.day());
        state.m_77762_();
        d.creatureAdd("unmaker", "visits", 1);

        // Clear the board: one threat owns your night, never two.
        for (HorrorMob hm : level.m_6443_(HorrorMob.class,
                player.m_20191_().m_82400_(96), m -> m != unmaker && m.m_6084_())) {
            // Every other live horror within 96 blocks goes. The session ids are cleared below so
            // later rules don't wait on them.
            hm.vanish(null, true);
        }
        session.encounterId = null;
        session.watcherId = null;

        level.m_6263_(null, player.m_20185_(), player.m_20186_() + 40.0, player.m_20189_(),
                ModSounds.UNMAKER_TOLL, SoundSource.AMBIENT, 12.0f, 0.9f);
        WatchedNetwork.scare(player, ScareKind.VIGNETTE, player.m_20182_(), 400, "");
        return true;
    }

    /** Tries shrinking distance bands, preferring tunnels underground and open ground above, then behind. */
    @Nullable
    private static Vec3 placement(ServerLevel level, ServerPlayer player, boolean underground) {
        Vantages.Kind kind = underground ? Vantages.Kind.TUNNEL : Vantages.Kind.OPEN_GROUND;
        // Farthest band first. Inside each band, the preferred kind is tried before BEHIND.
        for (double[] band : new double[][]{{36, 56}, {24, 36}, {14, 24}}) {
            for (Vantages.Kind k : new Vantages.Kind[]{kind, Vantages.Kind.BEHIND}) {
                Optional<Vantages.Vantage> v = Vantages.find(level, player, k, band[0], band[1], level.m_213780_());
                if (v.isPresent() && level.m_143340_(new BlockPos(v.get().pos()))) {
                    return v.get().pos();
                }
            }
        }
        // Last resort: 16 blocks straight behind the player.
        Vec3 behind = player.m_20182_().m_82546_(player.m_20252_(1.0F).m_82542_(1, 0, 1).m_82541_().m_82490_(16));
        return level.m_143340_(new BlockPos(behind)) ? behind : null;
    }

    @Nullable
    public static UnmakerEntity active(ServerLevel level, Session session) {
        if (session.unmakerId == null) return null;
        Entity e = level.m_8791_(session.unmakerId);
        // Unlike the aggressor's lookup, this leaves a stale id in place; evaluate uses that
        // leftover id to grant the quiet spell.
        return e instanceof UnmakerEntity u && u.m_6084_() ? u : null;
    }

    private static boolean anywhere(ServerLevel home) {
        // Checks every level on the server, so only one Unmaker exists across all dimensions.
        for (ServerLevel l : home.m_7654_().m_129785_()) {
            for (Entity e : l.m_8583_()) {
                if (e instanceof UnmakerEntity && e.m_6084_()) return true;
            }
        }
        return false;
    }

    /** Server hook: it caught this player; nearby players get a scare. */
    public static void onCaught(ServerLevel level, ServerPlayer player, UnmakerEntity unmaker) {
        for (ServerPlayer other : level.m_6907_()) {
            if (other != player && other.m_20270_(player) < 64)
                WatchedNetwork.scare(other, ScareKind.STATIC, other.m_20182_(), 30, "");
        }
    }

    /** World join: a player who was unmade is sent home after a short delay. */
    public static void onJoin(ServerPlayer player) {
        PlayerDossier d = HorrorDirector.dossier(player);
        // The flag is consumed here, so the return trip happens only on the first join after being
        // unmade.
        if (!d.flags.remove(UNMADE_FLAG)) return;
        ServerLevel level = player.m_9236_();
        // The teleport waits 30 ticks, and the whisper comes 60 ticks after that. Each step checks
        // first that the player is still present.
        Scheduler.later(level.m_7654_(), 30, () -> {
            if (player.m_213877_()) return;
            sendHome(player);
            // Motion and fall distance are cleared so the teleport does not carry over momentum or
            // fall damage.
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0F;
            WatchedNetwork.scare(player, ScareKind.STATIC, player.m_20182_(), 40, "");
            Scheduler.later(level.m_7654_(), 60, () -> {
                if (!player.m_213877_()) {
                    WatchedNetwork.scare(player, ScareKind.WHISPER_TEXT, player.m_20182_(), 0,
                        "whisper.watched.unmade");
                }
            });
        });
        // The Director rests here a while.
        Session session = HorrorDirector.session(player);
        // Quiet begins at join time, not when the delayed teleport runs.
        session.breathe(level.m_46467_(), 6000L);
    }

    /** Sends the player to their respawn point, or to the world spawn if that is missing or unusable. */
    private static void sendHome(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        ServerLevel home = server.m_129880_(player.m_8963_());
        BlockPos respawn = player.m_8961_();
        if (home != null && respawn != null) {
            // Falls back to world spawn when the respawn block no longer yields a usable position.
            Optional<Vec3> real = Player.m_36130_(
                home, respawn, player.m_8962_(), player.m_8964_(), true);
            if (real.isPresent()) {
                Vec3 p = real.get();
                player.m_8999_(home, p.f_82479_, p.f_82480_, p.f_82481_, player.m_8962_(), 0.0F);
                return;
            }
        }
        ServerLevel over = server.m_129783_();
        BlockPos spawn = over.m_220360_();
        int y = over.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            spawn.m_123341_(), spawn.m_123343_());
        // Centred on the spawn block at heightmap height, so the player lands on the surface.
        player.m_8999_(over, spawn.m_123341_() + 0.5, y, spawn.m_123343_() + 0.5,
            over.m_220361_(), 0.0F);
    }
}
