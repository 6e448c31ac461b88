package dev.watched.director;

import dev.watched.data.PlayerDossier;
import dev.watched.entity.WitnessEntity;
import dev.watched.entity.ai.Vantages;
import dev.watched.registry.ModEntities;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * The one-time Witness visit: stage 2+, at least two days watched, daylight
 * with open sky, no storm and no active encounter.
 */
final class WitnessVisit {

    /**
     * Stored in the dossier flags. Once present, maybeVisit always returns false.
     */
    private static final String FLAG = "witness_visited";

    private WitnessVisit() {}

    static boolean maybeVisit(ServerPlayer player, PlayerDossier d, Session s, Context c) {
        if (d.flags.contains(FLAG) || d.stage < 2 || c.daysWatched() < 2) {
            return false;
        }
        if (c.night() || c.underground() || !c.skyVisible() || c.storm() || s.encounterId != null) {
            return false;
        }
        // Continues only when the draw out of 600 is zero.
        if (c.level().m_213780_().m_188503_(600) != 0) {
            return false;
        }
        // The flag is set only after a successful spawn, so a failed arrival can retry later.
        if (arrive(player, c)) {
            d.flags.add(FLAG);
            return true;
        }
        return false;
    }

    /** Spawn the Witness at a vantage point, facing the player. */
    static boolean arrive(ServerPlayer player, Context c) {
        ServerLevel level = c.level();
        RandomSource r = level.m_213780_();
        Optional<Vantages.Vantage> v = Vantages.find(level, player, Vantages.Kind.OPEN_GROUND, 14, 22, r);
        // Fall back to a closer spot behind the player.
        if (v.isEmpty()) {
            v = Vantages.find(level, player, Vantages.Kind.BEHIND, 6, 12, r);
        }
        if (v.isEmpty()) {
            return false;
        }
        WitnessEntity witness = ModEntities.WITNESS.m_20615_(level);
        // No entity created means no visit, and the flag stays unset.
        if (witness == null) {
            return false;
        }
        Vec3 at = v.get().pos();
        // atan2 of dz and dx in degrees, minus 90, gives game yaw. A player straight toward +Z
        // gives 90 - 90 = 0.
        float yaw = (float) (Mth.m_14136_(player.m_20189_() - at.f_82481_, player.m_20185_() - at.f_82479_) * 57.2957763671875) - 90f;
        witness.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, yaw, 0);
        witness.m_5616_(yaw);
        witness.setDespawnDelay(24_000); // one in-game day
        level.m_7967_(witness);
        return true;
    }
}
