/*
 * Starts one integrated client through Launcher and checks against that single start: the mod's
 * registries, its client wiring and what it wrote to System.err. begin sets the watched.autotest
 * property and captures System.err for the start and its first tick. The finally restores the real
 * stream even if the start throws. The last test reads the captured text.
 */
package dev.watched.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.Watched;
import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModEffects;
import dev.watched.registry.ModEntities;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;
import dev.watched.registry.ModStructures;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's start on an integrated client: its content registered, its client wiring in place (the blocks' render layers), and the test-driver hook in a build without the driver. */
class ClientStartTest {
    @TempDir
    static Path dir;
    static Launcher game;
    /**
     * Receives everything written to System.err during the start; the PrintStream flushes into it
     * automatically.
     */
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeAll
    static void start() {
        // Set before Launcher.start so it is in place while the mod starts.
        System.setProperty("watched.autotest", "");
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            // true here, where ServerStartTest passes false for its dedicated-server starts.
            game = Launcher.start(dir, true);
            game.tick(1);
        } finally {
            System.setErr(err);
        }
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void modContentIsInItsRegistriesWithTheAttributesOfEveryLivingType() {
        // The config file is written at startup into the game directory.
        assertTrue(Files.exists(dir.resolve("config/watched.json")));
        // assertSame, not equals: each registry must return the very instance held in the mod's
        // static field.
        assertSame(ModSounds.AMBIENT_WHISPER, Registry.f_122821_.m_7745_(Watched.id("ambient.whisper")));
        assertSame(ModEffects.MARKED, Registry.f_122823_.m_7745_(Watched.id("marked")));
        assertSame(ModBlocks.WATCHER_SIGIL, Registry.f_122824_.m_7745_(Watched.id("watcher_sigil")));
        assertSame(ModEntities.WATCHER, Registry.f_122826_.m_7745_(Watched.id("watcher")));
        assertSame(ModItems.WATCHERS_LEDGER, Registry.f_122827_.m_7745_(Watched.id("watchers_ledger")));
        assertSame(ModStructures.HORROR, Registry.f_235740_.m_7745_(Watched.id("horror")));
        assertSame(ModStructures.HORROR_PIECE, Registry.f_210142_.m_7745_(Watched.id("horror_piece")));
        assertSame(VanillaChestLoot.CODEC, ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.m_7745_(Watched.id("vanilla_chests")));
        // Each of the 12 living types must have default attributes; the type's name in the message
        // shows which one lacks them.
        for (EntityType<?> type : List.of(ModEntities.WATCHER, ModEntities.HARVESTER, ModEntities.HOLLOW,
                ModEntities.MIMIC, ModEntities.LOST_CHILD, ModEntities.MANNEQUIN, ModEntities.DROWNED_KING,
                ModEntities.ASHEN_HUNTER, ModEntities.SMILING_THING, ModEntities.UNMAKER, ModEntities.WITNESS,
                ModEntities.AGGRESSOR)) assertNotNull(DefaultAttributes.get(type), type.toString());
    }

    @Test
    void clientWiringRanAndTheSixNonOpaqueBlocksRenderCutout() {
        // The horror id is in the HUD overlay order of the client's gui.
        assertTrue(((ForgeGui) Minecraft.m_91087_().f_91065_).order().contains(Watched.id("horror")));
        for (var block : List.of(ModBlocks.WATCHER_SIGIL, ModBlocks.SNUFFED_TORCH, ModBlocks.SNUFFED_WALL_TORCH,
                ModBlocks.SNUFFED_LANTERN, ModBlocks.ASH_PILE, ModBlocks.WATCHER_ALTAR)) {
            // All six blocks resolve to the same cutout layer. The message supplier names the
            // failing block only when the check fails.
            assertEquals(RenderType.m_110463_(), ItemBlockRenderTypes.getRenderLayer(block), block::toString);
        }
    }

    @Test
    void theDriverHookLogsThatTheDriverIsMissing() {
        // The captured log is printed in the failure message.
        assertTrue(log.toString().contains("The Watched test driver is not part of this build"), log::toString);
    }
}
