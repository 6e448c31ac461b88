package dev.watched.forge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.registry.ModBlocks;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** K10 and K12: the client setup's render layers, and the test-driver hook in a build without the driver. */
class WatchedForgeClientTest {
    @TempDir
    static Path dir;
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeAll
    static void start() {
        System.setProperty("watched.autotest", "");
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            Launcher.start(dir, true).tick(1);
        } finally {
            System.setErr(err);
        }
    }

    @Test
    void theDriverHookLogsThatTheDriverIsMissing() {
        assertTrue(log.toString().contains("The Watched test driver is not part of this build"), log::toString);
    }

    @Test
    void theSixNonOpaqueBlocksRenderCutout() {
        for (var block : List.of(ModBlocks.WATCHER_SIGIL, ModBlocks.SNUFFED_TORCH, ModBlocks.SNUFFED_WALL_TORCH,
                ModBlocks.SNUFFED_LANTERN, ModBlocks.ASH_PILE, ModBlocks.WATCHER_ALTAR)) {
            assertEquals(RenderType.m_110463_(), ItemBlockRenderTypes.getRenderLayer(block), block::toString);
        }
    }
}
