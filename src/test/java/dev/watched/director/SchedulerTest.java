package dev.watched.director;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SchedulerTest {

    private final List<String> ran = new ArrayList<>();

    @BeforeEach
    void clearQueue() {
        Scheduler.clear();
    }

    @Test
    void taskRunsOnceOnItsTickAndNeverAtOnce() {
        Scheduler.later(null, 2, () -> ran.add("task"));
        assertEquals(List.of(), ran);
        Scheduler.tick(null);
        assertEquals(List.of(), ran);
        Scheduler.tick(null);
        assertEquals(List.of("task"), ran);
        Scheduler.tick(null);
        Scheduler.tick(null);
        assertEquals(List.of("task"), ran);
    }

    @Test
    void taskScheduledFromATaskWaitsForALaterTick() {
        Scheduler.later(null, 1, () -> {
            ran.add("outer");
            Scheduler.later(null, 1, () -> ran.add("inner"));
        });
        Scheduler.tick(null);
        assertEquals(List.of("outer"), ran);
        Scheduler.tick(null);
        assertEquals(List.of("outer", "inner"), ran);
    }

    @Test
    void clearDropsPendingTasks() {
        Scheduler.later(null, 1, () -> ran.add("task"));
        Scheduler.clear();
        Scheduler.tick(null);
        Scheduler.tick(null);
        assertEquals(List.of(), ran);
    }
}
