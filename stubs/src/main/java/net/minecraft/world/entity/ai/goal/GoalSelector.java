// Stand-in for Minecraft's GoalSelector: runs its goals by priority, one goal per control flag.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();
    private final Map<Goal.Flag, Entry> holders = new EnumMap<>(Goal.Flag.class);

    /** addGoal: lower priority numbers win */
    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
    }

    /** Stops goals that may not go on, starts goals that may start, then ticks the running ones. */
    public void tick() {
        for (Entry e : new ArrayList<>(entries))
            if (e.running && !e.goal.m_8045_()) stop(e);
        for (Entry e : new ArrayList<>(entries)) {
            if (e.running || !canReplaceAll(e) || !e.goal.m_8036_()) continue;
            for (Goal.Flag f : e.goal.getFlags()) {
                Entry old = holders.get(f);
                if (old != null && old.running) stop(old);
                holders.put(f, e);
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : new ArrayList<>(entries))
            if (e.running) e.goal.tick();
    }

    private boolean canReplaceAll(Entry e) {
        for (Goal.Flag f : e.goal.getFlags()) {
            Entry old = holders.get(f);
            if (old != null && old.running && (old.priority <= e.priority || !old.goal.isInterruptable())) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.stop();
        holders.values().removeIf(h -> h == e);
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
