package dev.watched.world;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.Watched;
import dev.watched.entity.DrownedKingEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Drowned King raises a sunken court out of the sea floor; the Watcher builds overnight near the player. */
class RuinRaiserTest {
    @BeforeAll
    static void begin(@TempDir Path dir) throws Exception {
        launch(dir, "{\"aggressorEnabled\": false, \"doomsdayEnabled\": false}");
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
        all(DrownedKingEntity.class).forEach(e -> e.m_146870_());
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
