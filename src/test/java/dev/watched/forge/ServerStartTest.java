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

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** S1 on a dedicated server (no client wiring) and S4: join, leave and stop as the host drives them. */
class ServerStartTest {
    @TempDir
    Path dir;

    @Test
    void dedicatedServerRunsWithoutClientWiring() {
        Launcher game = Launcher.start(dir, false);
        try {
            assertNull(Minecraft.m_91087_());
            assertNull(ItemBlockRenderTypes.getRenderLayer(ModBlocks.WATCHER_SIGIL));
            game.tick(40);
            assertEquals(40, game.server().m_129921_());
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
        assertEquals(now + 1200, session.nextScareTick);
        assertEquals(now + 1800, session.nextSightingTick);
        assertEquals(now + 2400, session.nextEncounterTick);
        assertTrue(game.run("watched stage Dev 4") > 0);

        player.f_8906_.m_9942_(Component.m_237113_("bye"));
        assertFalse(game.server().m_6846_().m_11314_().contains(player));
        assertNotSame(session, HorrorDirector.session(player));

        boolean[] ran = {false};
        Scheduler.later(game.server(), 5, () -> ran[0] = true);
        game.stop();
        for (int i = 0; i < 10; i++) Scheduler.tick(game.server());
        assertFalse(ran[0]);

        assertTrue(Files.exists(dir.resolve("world/data/watched_state.dat")));
        Launcher again = Launcher.start(dir, false);
        try {
            assertEquals(4, HorrorDirector.dossier(again.player()).stage);
        } finally {
            again.stop();
        }
    }
}
