/*
 * Drives the mod's blocks through console commands as player Dev (setblock, item, useon, break) in
 * one game launched for the whole class with an empty config, then reads back block states, block
 * light, the held stack and the player's dossier. The tests share one level and run in no fixed
 * order, so each builds its own setup in its own coordinates rather than relying on what another
 * left. Because launch rather than start is used, the client keeps its own payload receiver. The
 * game is stopped once after all tests.
 */
package dev.watched.block;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.registry.ModBlocks;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's blocks as the player "Dev" places, uses and breaks them through the console's clicks. */
class BlocksTest {
    @BeforeAll
    static void begin() throws Exception {
        launch(Files.createTempDirectory("blocks"), "{}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /**
     * Reads straight from the server level, so assertions see the result of the commands just run.
     */
    static BlockState at(int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z));
    }

    /** A sigil lives only against a sturdy face; losing its support removes it; a ward is found around it. */
    @Test
    void sigilNeedsSturdySupport() {
        // The wall sigil at (10,65,11) faces south, so it hangs on (10,65,10), the block to its
        // north; the cobblestone under it at (10,64,11) is not its support. The floor sigil sits
        // on top of the same (10,65,10), so both sigils depend on that one block.
        run("setblock 10 65 10 minecraft:cobblestone", "setblock 10 64 11 minecraft:cobblestone",
                "setblock 10 65 11 watched:watcher_sigil[face=wall,facing=south,ward=true]",
                "setblock 10 66 10 watched:watcher_sigil[face=floor]");
        // (13,64,12) lies 3 blocks east, 1 below and 1 south of the warded sigil, inside the
        // radius of 4.
        assertTrue(WatcherSigilBlock.isWarded(level, new BlockPos(13, 64, 12), 4));
        // (10,66,9) touches only the unwarded floor sigil within radius 1; the warded one is 2
        // blocks south and 1 below, out of reach.
        assertFalse(WatcherSigilBlock.isWarded(level, new BlockPos(10, 66, 9), 1), "an unwarded sigil wards nothing");
        // Breaking the decoy below must leave the wall sigil in place, proving only its facing
        // support counts.
        run("break 10 64 11");
        assertTrue(at(10, 65, 11).m_60713_(ModBlocks.WATCHER_SIGIL), "its wall is still there");
        run("break 10 65 10");
        assertTrue(at(10, 65, 11).m_60795_(), "the wall is gone");
        assertTrue(at(10, 66, 10).m_60795_(), "the floor is gone");
        // With (10,65,10) now air, asking for an upward-facing sigil there yields null instead of
        // a state.
        assertNull(WatcherSigilBlock.stateFor(level, new BlockPos(10, 65, 10), Direction.UP, 0, true, Direction.NORTH),
                "nothing to hang from");
    }

    /** The altar placed from its item takes the coveted offering, sates, dims and lowers the stage; a wrong one is refused. */
    @Test
    void altarTakesOfferings() {
        // Stage is set to 3 first so the accepted offering has a stage to lower; using the item on
        // top of (20,63,20) places the altar at (20,64,20).
        run("watched stage Dev 3", "item watched:watcher_altar", "useon 20 63 20 up");
        BlockPos altar = new BlockPos(20, 64, 20);
        assertTrue(at(20, 64, 20).m_60713_(ModBlocks.WATCHER_ALTAR));
        // A hungry altar is expected to give block light 5 at its own position; once sated this
        // drops to 1.
        assertEquals(5, level.m_45517_(LightLayer.BLOCK, altar));
        var d = dossier();
        // Counted under the block id, so placing through the item counts like any other placement.
        assertEquals(1, d.blocksPlaced.get("watched:watcher_altar"), "placing fired the place event");
        double attention = d.attention;
        run("item minecraft:torch", "useon 20 64 20");
        // A refused offering raises attention by exactly 5, leaves the altar unsated and leaves
        // the single torch in hand.
        assertEquals(attention + 5, d.attention, 1e-9);
        assertFalse(at(20, 64, 20).m_61143_(WatcherAltarBlock.SATED));
        assertEquals(1, player.m_21205_().m_41613_(), "a refused offering is kept");
        // The iron sword is accepted: it is taken from the hand, SATED is set and the stage drops
        // from 3 to 2.
        run("item minecraft:iron_sword", "useon 20 64 20 north");
        assertTrue(at(20, 64, 20).m_61143_(WatcherAltarBlock.SATED));
        assertTrue(player.m_21205_().m_41619_(), "the offering is taken");
        assertEquals(2, d.stage);
        assertEquals(1, level.m_45517_(LightLayer.BLOCK, altar));
        assertTrue(at(20, 64, 20).isRandomlyTicking(), "a sated altar ticks until it is hungry again");
    }

    /** Snuffed torches, wall torches and lanterns relight with an igniter, keeping kind, facing and hanging. */
    @Test
    void snuffedLightsRelight() {
        // Sets up a cobblestone anchor, a snuffed wall torch east of it with kind=1 and facing
        // east, a snuffed standing torch south of it with kind=0, and a hanging soul lantern under
        // it.
        run("setblock 30 64 30 minecraft:cobblestone",
                "setblock 31 64 30 watched:snuffed_wall_torch[facing=east,kind=1]",
                "setblock 30 64 31 watched:snuffed_torch[kind=0]",
                "setblock 30 63 30 watched:snuffed_lantern[hanging=true,soul=true]");
        // Paper does not count as an igniter, so nothing changes.
        run("item minecraft:paper", "useon 31 64 30");
        assertTrue(at(31, 64, 30).m_60713_(ModBlocks.SNUFFED_WALL_TORCH), "no igniter, no flame");
        run("item minecraft:flint_and_steel", "useon 31 64 30");
        // kind=1 decides which wall torch comes back, and the snuffed block's east facing is
        // carried over.
        assertEquals(Blocks.f_50140_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.EAST), at(31, 64, 30));
        // Flint and steel wears by one point per use; the fire charge next is consumed instead,
        // going from 2 to 1.
        assertEquals(1, player.m_21205_().m_41773_(), "the flint wears");
        run("item minecraft:fire_charge 2", "useon 30 64 31");
        assertEquals(Blocks.f_50081_, at(30, 64, 31).m_60734_());
        assertEquals(1, player.m_21205_().m_41613_(), "a fire charge is spent");
        // A plain torch also counts as an igniter; the relit lantern keeps hanging=true, and the
        // torch stays in hand.
        run("item minecraft:torch", "useon 30 63 30 down");
        assertEquals(Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true), at(30, 63, 30));
        assertEquals(1, player.m_21205_().m_41613_(), "a torch lights without being used up");
        // The relit standing torch is expected to give block light 14 at its own position.
        assertEquals(14, level.m_45517_(LightLayer.BLOCK, new BlockPos(30, 64, 31)), "the relit torch shines");
    }

    /** Lights the dark snuffed relight as the torch that was there, a redstone torch as a redstone torch. */
    @Test
    void snuffedTorchesKeepTheirKind() {
        // The player stands at (40,64,40) with a redstone torch 2 blocks east and a wall torch 1
        // block south, hung on cobblestone at (40,64,42); the lights_out scare then snuffs both.
        run("tp 40 64 40", "setblock 42 64 40 minecraft:redstone_torch", "setblock 40 64 42 minecraft:cobblestone",
                "setblock 40 64 41 minecraft:wall_torch[facing=north]", "watched scare Dev lights_out");
        assertTrue(at(42, 64, 40).m_60713_(ModBlocks.SNUFFED_TORCH));
        assertTrue(at(40, 64, 41).m_60713_(ModBlocks.SNUFFED_WALL_TORCH));
        // Both are relit with the same flint, and each must come back as its original block rather
        // than a plain torch.
        run("item minecraft:flint_and_steel", "useon 42 64 40", "useon 40 64 41");
        assertEquals(Blocks.f_50174_, at(42, 64, 40).m_60734_());
        assertEquals(Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.NORTH), at(40, 64, 41));
    }

    /** Ash placed from its item needs a sturdy floor and goes when the floor goes. */
    @Test
    void ashPileNeedsFloor() {
        // Three ash items; using one on the cobblestone's top face puts ash at (40,65,40) and
        // leaves 2.
        run("setblock 40 64 40 minecraft:cobblestone", "item watched:ash_pile 3", "useon 40 64 40 up");
        assertTrue(at(40, 65, 40).m_60713_(ModBlocks.ASH_PILE));
        assertEquals(2, player.m_21205_().m_41613_());
        // Using an ash pile on the ash's own top face must place nothing above it.
        run("useon 40 65 40 up");
        assertTrue(at(40, 66, 40).m_60795_(), "ash does not stack on ash");
        // Removing the floor takes the ash with it.
        run("break 40 64 40");
        assertTrue(at(40, 65, 40).m_60795_());
    }
}
