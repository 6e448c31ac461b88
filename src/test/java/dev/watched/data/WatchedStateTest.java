/*
 * Checks that the mod's data survives a server stop and a restart on the same folder. Each test
 * starts a server, changes state, stops it, then starts it again with Launcher.start on the same
 * dir and checks what was read back. The first test compares the dossier tag, the pending light
 * restores and the world data tag with snapshots taken before the stop. It then checks that a
 * restore still pending after the restart still puts the torch back. The second test checks that
 * torch counts from player actions are kept.
 */
package dev.watched.data;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;


import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the mod knows is saved with the world and read back when the server starts again on the same folder. */
class WatchedStateTest {
    @Test
    void dossiersLightRestoresAndWorldDataSurviveARestart(@TempDir Path dir) throws Exception {
        start(dir, "{}");
        fresh(14000, 0, 0);
        game.run("watched stage Dev 4");
        BlockPos torch = new BlockPos(2, 64, 2);
        // The torch gives lights_out something to snuff.
        level.m_7731_(torch, Blocks.f_50081_.m_49966_(), 3);
        game.run("watched scare Dev lights_out");
        game.run("watched sighting Dev");
        // After 200 ticks one restore is still pending, as the size check below requires.
        game.tick(200);
        CompoundTag dossier = dossier().save();
        WatchedState state = WatchedState.get(game.server());
        // List.copyOf takes a snapshot, so later changes to state.restores cannot change what it
        // is compared against.
        List<WatchedState.LightRestore> restores = List.copyOf(state.restores);
        BlockState snuffed = level.m_8055_(torch);
        CompoundTag world = state.world.m_6426_();
        assertEquals(1, restores.size());
        assertFalse(world.m_128456_(), "the Watcher's claim is kept in the world data");
        game.stop();
        // Stopping the server is what writes watched_state.dat.
        assertTrue(Files.exists(dir.resolve("world/data/watched_state.dat")));

        game = Launcher.start(dir, true);
        // The statics are pointed at the restarted server, because the old player and level belong
        // to the stopped one.
        player = game.player();
        level = player.m_9236_();
        state = WatchedState.get(game.server());
        assertEquals(dossier, state.dossier(player).save());
        assertEquals(restores, state.restores);
        assertEquals(world, state.world);
        // the snuffed torch (the stand-in keeps no blocks) is put back, and the restore still knows it
        level.m_7731_(torch, snuffed, 3);
        // Within 300 ticks the pending restore puts back the plain torch state and removes itself
        // from the list.
        game.tick(300);
        assertEquals(Blocks.f_50081_.m_49966_(), level.m_8055_(torch));
        assertTrue(state.restores.isEmpty());
        game.stop();
    }

    @Test
    void aDossierFilledWhileTheDirectorWaitsIsSaved(@TempDir Path dir) throws Exception {
        start(dir, "{}");
        // Creative mode, two torches, and placements at 2 63 2 and 3 63 2; 40 ticks pass before
        // the stop.
        run("gamemode creative", "item minecraft:torch 2", "useon 2 63 2", "useon 3 63 2");
        game.tick(40);
        game.stop();
        game = Launcher.start(dir, true);
        player = game.player();
        // Both placements have to show up in torchesPlaced after the restart.
        assertEquals(2, dossier().torchesPlaced, "the creative player's torches are counted after a restart");
        game.stop();
    }
}
