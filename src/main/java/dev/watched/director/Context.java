/*
 * Collects the per-player world facts the directors read, in one record built by of(). Each value
 * is computed once, so rules that share a Context see the same picture for that call.
 */
package dev.watched.director;

import dev.watched.data.PlayerDossier;
import dev.watched.entity.ai.Sight;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

/** An immutable snapshot of "what the world looks like to the Director right now," shared by every rule. */
public record Context(
        ServerLevel level,
        long now,                 // getGameTime
        long day,
        long daysWatched,
        boolean overworld,
        boolean night,
        boolean underground,
        boolean skyVisible,
        boolean alone,
        boolean inBase,
        double baseDistance,      // Double.MAX_VALUE if no base knowledge
        boolean storm,
        boolean ocean,
        boolean inWater,
        boolean onBoat,
        int blockLight,
        boolean sleeping
) {
    public static Context of(ServerPlayer player, PlayerDossier d) {
        ServerLevel level = player.m_9236_();
        long now = level.m_46467_();
        long day = level.m_46468_() / 24000L;
        // A negative firstDay means watching has not started, so this is 0. Otherwise it is
        // clamped at 0 so an earlier day can never give a negative count.
        long watched = d.firstDay < 0 ? 0 : Math.max(0, day - d.firstDay);
        BlockPos p = player.m_20183_();

        // Alone = no other non-spectator player within 64 blocks.
        boolean alone = true;
        for (ServerPlayer other : level.m_6907_()) {
            if (other == player || other.m_5833_()) continue;
            // Compares squared distance with 64 * 64 = 4096, which avoids a square root. One
            // nearby player is enough to stop the loop.
            if (other.m_20280_(player) < 64 * 64) { alone = false; break; }
        }

        // With no known base the distance is Double.MAX_VALUE, so the inBase test below (under 40
        // blocks) is always false.
        double baseDist = d.baseCenter == null ? Double.MAX_VALUE
                : Math.sqrt(d.baseCenter.m_123331_(p));

        return new Context(
                level, now, day, watched,
                level.m_46472_() == Level.f_46428_,
                level.m_46462_(),
                Sight.isUnderground(level, player),
                level.m_45527_(p.m_7494_()),
                alone,
                baseDist < 40.0, baseDist,
                level.m_46470_(),
                level.m_204166_(p).m_203656_(BiomeTags.f_207602_) || level.m_204166_(p).m_203656_(BiomeTags.f_207603_),
                player.m_20069_(), player.m_20202_() instanceof Boat,
                level.m_45517_(LightLayer.BLOCK, p),
                player.m_5803_()
        );
    }
}
