package dev.watched.director;

import dev.watched.Watched;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/**
 * Runs server work a number of ticks later, on the server thread, from the director's tick.
 * A task never runs at once: it runs once, on the tick it is due. Due tasks are taken out
 * before they run, so a task that schedules another waits for a later tick.
 */
public final class Scheduler {

    private record Task(long due, Runnable action) {}

    private static final List<Task> TASKS = new ArrayList<>();
    private static long ticks;

    private Scheduler() {
    }

    public static void later(MinecraftServer server, int delay, Runnable action) {
        TASKS.add(new Task(ticks + delay, action));
    }

    /** Advances the clock by one tick and runs the tasks now due. */
    public static void tick(MinecraftServer server) {
        ticks++;
        List<Task> due = new ArrayList<>();
        Iterator<Task> it = TASKS.iterator();
        while (it.hasNext()) {
            Task task = it.next();
            if (task.due <= ticks) {
                due.add(task);
                it.remove();
            }
        }
        for (Task task : due) {
            try {
                task.action.run();
            } catch (RuntimeException e) {
                // One failing task is logged so the director's tick goes on.
                Watched.LOGGER.error("Scheduled task failed", e);
            }
        }
    }

    /** Drops every pending task without running it. */
    public static void clear() {
        TASKS.clear();
    }
}
