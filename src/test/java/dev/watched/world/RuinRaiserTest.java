package dev.watched.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.Watched;
import dev.watched.entity.DrownedKingEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** W2: the Drowned King raises a sunken court out of the sea floor; the Watcher builds overnight near the player. */
class RuinRaiserTest {
    static Launcher game;
    static ServerPlayer player;
    static ServerLevel level;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/watched.json"), "{\"aggressorEnabled\": false, \"doomsdayEnabled\": false}");
        game = Launcher.start(dir, false);
        player = game.player();
        level = player.m_9236_();
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void theRisingKingRaisesASunkenCourtWithItsChest() {
        // the flat world's sea lies east of x 30000, its floor at y 40
        player.m_8999_(level, 30100.5, 63, 0.5, 0, 0);
        assertEquals(1, game.run("watched encounter Dev drowned_king"));
        game.tick(80);
        List<RandomizableContainerBlockEntity> chests = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(30060, 38, -40), new BlockPos(30140, 48, 40))) {
            if (level.m_7702_(p) instanceof RandomizableContainerBlockEntity c) chests.add(c);
        }
        assertEquals(1, chests.size());
        assertEquals(new ResourceLocation("watched", "chests/raised_court"), chests.get(0).getLootTable());
        assertTrue(progress("long_live_the_king").isDone());
        for (Entity e : level.m_8583_()) if (e instanceof DrownedKingEntity) e.m_146870_();
    }

    @Test
    void theWatcherBuildsSomethingWhereNothingWasWhileUnseen() {
        player.m_8999_(level, 0.5, 64, 0.5, 0, 0);
        game.run("watched stage Dev 3");
        // the director tampers every few minutes; at stage 3 a build is one of its choices
        for (int i = 0; i < 400 && !progress("that_wasnt_there").isDone(); i++) game.tick(100);
        assertTrue(progress("that_wasnt_there").isDone());
    }

    static AdvancementProgress progress(String name) {
        return player.m_8960_().getOrStartProgress(game.server().m_129889_().m_136041_(Watched.id(name)));
    }
}
