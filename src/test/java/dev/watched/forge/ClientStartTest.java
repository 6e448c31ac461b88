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

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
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

/** S1 on an integrated client: the mod's content is registered and its client wiring is in place. */
class ClientStartTest {
    @TempDir
    static Path dir;
    static Launcher game;

    @BeforeAll
    static void start() {
        game = Launcher.start(dir, true);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void modContentIsInItsRegistries() {
        assertTrue(Files.exists(dir.resolve("config/watched.json")));
        assertSame(ModSounds.AMBIENT_WHISPER, Registry.f_122821_.m_7745_(Watched.id("ambient.whisper")));
        assertSame(ModEffects.MARKED, Registry.f_122823_.m_7745_(Watched.id("marked")));
        assertSame(ModBlocks.WATCHER_SIGIL, Registry.f_122824_.m_7745_(Watched.id("watcher_sigil")));
        assertSame(ModEntities.WATCHER, Registry.f_122826_.m_7745_(Watched.id("watcher")));
        assertSame(ModItems.WATCHERS_LEDGER, Registry.f_122827_.m_7745_(Watched.id("watchers_ledger")));
        assertSame(ModStructures.HORROR, Registry.f_235740_.m_7745_(Watched.id("horror")));
        assertSame(ModStructures.HORROR_PIECE, Registry.f_210142_.m_7745_(Watched.id("horror_piece")));
        assertSame(VanillaChestLoot.CODEC, ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.m_7745_(Watched.id("vanilla_chests")));
    }

    @Test
    void everyLivingTypeHasItsAttributeTable() {
        List<EntityType<?>> living = List.of(ModEntities.WATCHER, ModEntities.HARVESTER, ModEntities.HOLLOW,
                ModEntities.MIMIC, ModEntities.LOST_CHILD, ModEntities.MANNEQUIN, ModEntities.DROWNED_KING,
                ModEntities.ASHEN_HUNTER, ModEntities.SMILING_THING, ModEntities.UNMAKER, ModEntities.WITNESS,
                ModEntities.AGGRESSOR);
        for (EntityType<?> type : living) assertNotNull(DefaultAttributes.get(type), type.toString());
        assertEquals(12, living.stream().distinct().count());
    }

    @Test
    void clientWiringRan() {
        Minecraft mc = Minecraft.m_91087_();
        assertSame(game.client(), mc);
        assertNotNull(mc.f_91074_);
        assertTrue(((ForgeGui) mc.f_91065_).order().contains(Watched.id("horror")));
        assertTrue(mc.getEntityRenderDispatcher().renderers().containsKey(ModEntities.WATCHER));
        assertNotNull(ItemBlockRenderTypes.getRenderLayer(ModBlocks.WATCHER_SIGIL));
    }
}
