package dev.watched.director;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.phys.Vec3;

/**
 * All per-player, in-memory director state.
 */
public final class Session {

    /** Hidden tension, 0-100; scales the chance of a scare. */
    public double tension = 10;
    /** Next game tick a scare may fire. */
    public long nextScareTick;
    /** Ids of the last four fired scares; these are not picked again. */
    public final Deque<String> recentScares = new ArrayDeque<>();
    /**
     * Maps a scare id to the tick its cooldown ends. Expired entries stay in the map.
     */
    public final Map<String, Long> cooldowns = new HashMap<>();
    /** Next tick a real sighting may manifest. */
    public long nextSightingTick;
    /** Next tick tamper/structure attempts may run. */
    public long nextTamperTick;
    public long nextStructureDay = -1;
    /** The current watcher entity. */
    @Nullable
    public UUID watcherId;
    /** Where the watcher was standing when last observed. */
    @Nullable
    public Vec3 sightingPos;
    public long sightingTick;
    public boolean awayFromBase;
    public long lastIntrusionTick;
    public long lastWindowTick;
    public long lastStalkTick;
    public long finaleTimer;
    /** Earliest tick the next hunt may start (post-hunt cooldown). */
    public long huntCooldownUntil;
    public long lastSleepEventTick;
    /** The active encounter, if any. */
    @Nullable
    public UUID encounterId;
    public long nextEncounterTick;
    public long lastStormEncounterDay = -1;
    /** No scares until this tick. */
    public long quietUntil;
    /** Whether a hunt was active last tick. */
    public boolean huntWasActive;
    @Nullable
    public UUID unmakerId;
    @Nullable
    public UUID aggressorId;
    /** Sampled player positions. */
    @Nullable
    public Vec3 lastPos;
    @Nullable
    public Vec3 prevPos;
    public boolean screenshotArmed;
    public int lastSyncedStage = -1;
    /** Whether the player was sleeping last tick. */
    public boolean wasSleeping;

    public boolean onCooldown(String id, long now) {
        // A missing id reads as tick 0, so it is not cooling down for any non-negative time.
        return cooldowns.getOrDefault(id, 0L) > now;
    }

    public void cooldown(String id, long now, long durationTicks) {
        // Overwrites any earlier end, even a later one.
        cooldowns.put(id, now + durationTicks);
    }

    public boolean quiet(long now) {
        return now < quietUntil;
    }

    public void breathe(long gameTime, long ticks) {
        // Only ever extends the quiet window, never shortens it.
        quietUntil = Math.max(quietUntil, gameTime + ticks);
    }

    public void remember(String scareId) {
        // Newest first. Capped at four, matching the no-repeat window in evaluate.
        recentScares.addFirst(scareId);
        while (recentScares.size() > 4) {
            recentScares.removeLast();
        }
    }
}
