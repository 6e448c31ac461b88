package dev.watched.director;

import dev.watched.WatchedConfig;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.AggressorEntity;
import dev.watched.entity.ai.Vantages;
import dev.watched.registry.ModEntities;
import dev.watched.util.Nbt;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;

/**
 * Decides WHEN the aggressor comes: at most once a day per player, at a time of day planned for that
 * day. It waits while another encounter or the watcher is busy with the player, and forces the visit
 * once it has waited too long or the day is nearly over.
 */
public final class AggressorDirector {

    /** Longest we will hold for a free moment before forcing the visit. */
    private static final long PATIENCE = 2400L; // ~2 minutes

    /**
     * Holds no state; everything lives in the dossier's "aggressor" tag and the session.
     */
    private AggressorDirector() {}

    /** Decides whether the aggressor visits this player now. */
    public static void evaluate(ServerPlayer player, PlayerDossier d, Session session, Context c) {
        WatchedConfig cfg = WatchedConfig.get();
        if (!cfg.aggressorEnabled) return;
        if (c.sleeping()) return;

        ServerLevel level = c.level();
        // This lookup also clears a stale aggressor id, so a dead or unloaded raider frees the
        // slot for tomorrow.
        AggressorEntity already = active(level, session);
        if (already != null) return;

        CompoundTag mem = d.creature("aggressor");
        long today = c.day();
        // visited_day is written only after a successful spawn, so a failed spawn is retried on
        // later evaluations of the same day.
        if (Nbt.getLong(mem, "visited_day", -1) == today) return;   // already came today

        long tod = level.m_46468_() % 24000L;

        // Plan a visit time once per day.
        if (Nbt.getLong(mem, "plan_day", -1) != today) {
            mem.m_128356_("plan_day", today);
            // Plan falls in 1000..11499; for example, a roll of 5000 plans the visit at time of
            // day 6000. A fresh plan is drawn only when the day changes.
            mem.m_128356_("plan_time", 1000L + level.m_213780_().m_188503_(10500));
        }
        long plan = Nbt.getLong(mem, "plan_time", 6000L);
        // A player who arrives after the plan sees it as due at once, and as overdue if more than
        // PATIENCE has passed.
        if (tod < plan) return;                                     // not time yet

        // With the latest plan of 11499, patience runs out at 13899, so the forced branch is
        // reached well before 22000.
        boolean overdue = tod >= plan + PATIENCE || tod >= 22000L;  // forced
        if (!overdue) {
            // Don't stack it on another live encounter or the watcher.
            boolean encounterLive = session.encounterId != null && level.m_8791_(session.encounterId) != null;
            // Only a live encounter blocks; a stored id whose entity is gone does not.
            if (encounterLive || WatcherDirector.active(level, session) != null) return;
        }

        if (begin(player, c)) {
            mem.m_128356_("visited_day", today);
        }
    }

    /** Spawns the aggressor now. Returns true if it appeared. */
    public static boolean begin(ServerPlayer player, Context c) {
        ServerLevel level = c.level();
        Vec3 spot = spot(level, player);
        if (spot == null) return false;

        AggressorEntity raider = ModEntities.AGGRESSOR.m_20615_(level);
        if (raider == null) return false;
        // Radians to degrees, then minus 90, so the raider faces the player on arrival.
        float yaw = (float) (Mth.m_14136_(player.m_20189_() - spot.f_82481_, player.m_20185_() - spot.f_82479_)
                * 57.2957763671875) - 90f;
        raider.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, yaw, 0f);
        raider.m_5616_(yaw);
        raider.m_5618_(yaw);
        raider.m_6518_(level, level.m_6436_(new BlockPos(spot)),
                MobSpawnType.EVENT, null, null);
        raider.setup(player);
        level.m_7967_(raider);
        // Sets the id on the player's own session, which is the one active() checks next time.
        HorrorDirector.session(player).aggressorId = raider.m_20148_();
        return true;
    }

    @Nullable
    public static AggressorEntity active(ServerLevel level, Session session) {
        if (session.aggressorId == null) return null;
        Entity e = level.m_8791_(session.aggressorId);
        if (e instanceof AggressorEntity a && a.m_6084_()) return a;
        session.aggressorId = null;
        return null;
    }

    /** Open ground 12–20 away, else a spot behind 6–14 away, else any standable spot close by. */
    @Nullable
    private static Vec3 spot(ServerLevel level, ServerPlayer player) {
        RandomSource r = level.m_213780_();
        Optional<Vantages.Vantage> best = Vantages.find(level, player, Vantages.Kind.OPEN_GROUND, 12.0, 20.0, r);
        if (best.isEmpty()) best = Vantages.find(level, player, Vantages.Kind.BEHIND, 6.0, 14.0, r);
        if (best.isPresent()) return best.get().pos();

        // Fallback: 48 random bearings at 4..10 blocks, each probed up to 4 blocks up and down.
        for (int i = 0; i < 48; i++) {
            double a = r.m_188500_() * Math.PI * 2.0;
            double dist = 4.0 + r.m_188500_() * 6.0;
            BlockPos guess = new BlockPos(
                    (int) Math.floor(player.m_20185_() + Math.cos(a) * dist),
                    (int) Math.floor(player.m_20186_()),
                    (int) Math.floor(player.m_20189_() + Math.sin(a) * dist));
            for (int dy = 0; dy <= 8; dy++) {
                // Offsets run 0, -1, 1, -2, 2, -3, 3, -4, 4: nearest heights first, and below
                // before above.
                int oy = (dy % 2 == 0) ? dy / 2 : -((dy + 1) / 2);
                BlockPos feet = guess.m_6630_(oy);
                if (Vantages.standable(level, feet, 3)) return Vec3.m_82539_(feet);
            }
        }
        return null;
    }
}
