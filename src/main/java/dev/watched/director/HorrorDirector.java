package dev.watched.director;

import dev.watched.WatchedConfig;
import dev.watched.data.PlayerDossier;
import dev.watched.data.WatchedState;
import dev.watched.network.ScareKind;
import dev.watched.network.WatchedNetwork;
import dev.watched.tracking.PlayerTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Orchestrates the escalating horror. For every player, on a staggered schedule, it runs the
 * dossier-driven pipeline: {@link PlayerTracker} sampling, {@link AggressorDirector},
 * {@link WatcherDirector}, {@link EncounterDirector} and {@link ScareDirector}, and pushes the dread HUD +
 * screenshot hooks to the client.
 */
public final class HorrorDirector {
    /**
     * Per-player runtime state, keyed by UUID and created lazily by session(). It is never saved:
     * it is dropped on leave and cleared when the server stops.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private HorrorDirector() {}

    public static void onJoin(ServerPlayer player) {
        Session s = session(player);
        // Set to -1 so the next sync pass sees a stage change and resends the dread state.
        s.lastSyncedStage = -1;
        s.screenshotArmed = false;
        // The first scare can come at least 1200 ticks after joining, a sighting 1800 and an
        // encounter 2400. At 20 ticks a second that is 60, 90 and 120 seconds.
        s.nextSightingTick = player.f_19853_.m_46467_() + 1800L;
        s.nextScareTick = player.f_19853_.m_46467_() + 1200L;
        s.nextEncounterTick = player.f_19853_.m_46467_() + 2400L;
        DoomsdayDirector.onJoin(player);
    }

    public static void onLeave(ServerPlayer player) {
        SESSIONS.remove(player.m_20148_());
    }

    public static void onServerStopped() {
        SESSIONS.clear();
    }

    public static PlayerDossier dossier(ServerPlayer player) {
        return WatchedState.get(player.f_19853_.m_7654_()).dossier(player);
    }

    public static Session session(ServerPlayer player) {
        return SESSIONS.computeIfAbsent(player.m_20148_(), id -> new Session());
    }

    public static void tick(MinecraftServer server) {
        int tick = server.m_129921_();
        Scheduler.tick(server);
        if (tick % 20 == 0) {
            Lights.tickRestores(server);
        }
        WatchedState state = WatchedState.get(server);

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Each player is processed once a second, offset by entity id to spread the load.
            if ((tick + player.m_19879_()) % 20 != 0 || player.m_5833_()) continue;
            PlayerDossier dossier = state.dossier(player);
            Session session = session(player);
            Context ctx = Context.of(player, dossier);
            // Sampling runs before the enabled and m_7500_ checks, so the dossier keeps filling
            // even when the pipeline is skipped.
            PlayerTracker.sample(player, dossier, session, ctx);
            // Marked dirty once sampled, so what the sample filled is saved even when the pipeline is skipped.
            state.m_77762_();
            if (!WatchedConfig.get().enabled || player.m_7500_()) continue;

            // Outside the overworld the aggressor is always evaluated. In the overworld it waits
            // while a doomsday is active.
            if (!ctx.overworld() || DoomsdayDirector.active(ctx.level(), session) == null) {
                AggressorDirector.evaluate(player, dossier, session, ctx);
            }
            if (ctx.overworld()) {
                WatcherDirector.updateStage(player, dossier, ctx);
                updateTension(session, dossier, ctx);

                // When the doomsday director takes this tick, the other scares and the watcher are held back; otherwise the normal pipeline runs.
                if (!DoomsdayDirector.evaluate(player, dossier, session, ctx)) {
                    ScareDirector.evaluate(player, dossier, session, ctx);
                    WatcherDirector.evaluate(player, dossier, session, ctx);
                    EncounterDirector.evaluate(player, dossier, session, ctx);
                }
            }
            sync(player, dossier, session, ctx);
        }
    }

    /**
     * Runs once per processed second. Example: night and alone at stage 1 gives 0.05 + 0.12 + 0.05
     * = 0.22. At stage 3 that is multiplied by 1.4, giving 0.308. The result is clamped to 0 to
     * 100.
     */
    private static void updateTension(Session session, PlayerDossier dossier, Context ctx) {
        double rate = 0.05;
        if (ctx.night()) rate += 0.12;
        if (ctx.underground()) rate += 0.12;
        if (ctx.alone()) rate += 0.05;
        if (ctx.storm()) rate += 0.06;
        if (ctx.blockLight() < 5 && (ctx.night() || ctx.underground())) rate += 0.06;
        rate *= 1.0 + 0.20 * (dossier.stage - 1);
        // Being in the base by day settles tension back down.
        if (ctx.inBase() && !ctx.night()) rate = -0.25;
        session.tension = Mth.m_14008_(session.tension + rate, 0.0, 100.0);
    }

    private static void sync(ServerPlayer player, PlayerDossier dossier, Session session, Context ctx) {
        boolean hunted = session.watcherId != null && dossier.stage == 6;
        // Resends on a stage change, and also while ctx.now() is in the first 20 of every 100.
        // With the 20-tick stride, that refresh lands about once per window if now() advances one
        // per tick.
        if (session.lastSyncedStage != dossier.stage || ctx.now() % 100L < 20L) {
            // Tension is truncated to an int for the packet.
            WatchedNetwork.dread(player, dossier.stage, (int) session.tension, hunted);
            session.lastSyncedStage = dossier.stage;
        }
        // Arm the client screenshot hook only for stages 3 to 5.
        boolean armed = dossier.stage >= 3 && dossier.stage < 6;
        // The packet is sent only when the armed flag flips. The fourth argument carries 1 for
        // armed and 0 for disarmed.
        if (armed != session.screenshotArmed) {
            session.screenshotArmed = armed;
            WatchedNetwork.scare(player, ScareKind.ARM_SCREENSHOT, Vec3.f_82478_, armed ? 1 : 0, "");
        }
    }
}
