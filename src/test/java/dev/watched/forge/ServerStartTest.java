/*
 * Starts dedicated servers through Launcher and checks that no client exists and that Scheduler
 * runs tasks on their tick. It also checks how join, leave and stop affect HorrorDirector's
 * sessions and saved state. Each test gets its own @TempDir, since the field is per instance. The
 * second test starts a new server on the same dir to read back a stage saved by the first.
 */
package dev.watched.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.director.HorrorDirector;
import dev.watched.director.Scheduler;
import dev.watched.director.Session;
import dev.watched.registry.ModBlocks;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's start on a dedicated server (no client wiring), the scheduler on its tick, and join, leave and stop as the host drives them. */
class ServerStartTest {
    @TempDir
    Path dir;

    @Test
    void dedicatedServerRunsWithoutClientWiringAndRunsTasksOnTheirTick() {
        Launcher game = Launcher.start(dir, false);
        try {
            // Neither a Minecraft client nor a render layer for the sigil exists on a dedicated
            // server.
            assertNull(Minecraft.m_91087_());
            assertNull(ItemBlockRenderTypes.getRenderLayer(ModBlocks.WATCHER_SIGIL));
            // A task runs once, on its tick, never at once; one it schedules waits for a later tick
            List<String> ran = new ArrayList<>();
            // With delay 2 nothing runs after 1 tick and the task runs on the 2nd. The task it
            // schedules with delay 1 runs on the 3rd, not on the same tick. Ticks 4 and 5 run
            // nothing more.
            Scheduler.later(game.server(), 2, () -> {
                ran.add("task");
                Scheduler.later(game.server(), 1, () -> ran.add("next"));
            });
            assertEquals(List.of(), ran);
            game.tick(1);
            assertEquals(List.of(), ran);
            game.tick(1);
            assertEquals(List.of("task"), ran);
            game.tick(1);
            assertEquals(List.of("task", "next"), ran);
            game.tick(2);
            assertEquals(List.of("task", "next"), ran);
        } finally {
            game.stop();
        }
    }

    @Test
    void joinSetsTimersLeaveDropsSessionStopClearsSchedulerAndSaves() {
        Launcher game = Launcher.start(dir, false);
        ServerPlayer player = game.player();
        long now = player.f_19853_.m_46467_();
        Session session = HorrorDirector.session(player);
        // Join sets the three timers 1200, 1800 and 2400 ticks past the join time, which is 60, 90
        // and 120 seconds at 20 ticks a second.
        assertEquals(now + 1200, session.nextScareTick);
        assertEquals(now + 1800, session.nextSightingTick);
        assertEquals(now + 2400, session.nextEncounterTick);
        // Stage 4 is set now so the restart below can find it saved.
        assertTrue(game.run("watched stage Dev 4") > 0);

        // After this disconnect the player is off the list, and session hands back a new Session,
        // so the old one was dropped.
        player.f_8906_.m_9942_(Component.m_237113_("bye"));
        assertFalse(game.server().m_6846_().m_11314_().contains(player));
        assertNotSame(session, HorrorDirector.session(player));

        boolean[] ran = {false};
        // A task 5 ticks out is still pending at stop. Ten manual Scheduler ticks after stop must
        // not run it, so stop emptied the queue.
        Scheduler.later(game.server(), 5, () -> ran[0] = true);
        game.stop();
        for (int i = 0; i < 10; i++) Scheduler.tick(game.server());
        assertFalse(ran[0]);

        // Stop wrote the mod's state file into the world's data folder, and the new start reads
        // stage 4 back from it.
        assertTrue(Files.exists(dir.resolve("world/data/watched_state.dat")));
        Launcher again = Launcher.start(dir, false);
        try {
            assertEquals(4, HorrorDirector.dossier(again.player()).stage);
        } finally {
            again.stop();
        }
    }
}
