/*
 * One test drives a server-side player through harvesting wheat, placing a torch, opening a chest,
 * lighting a campfire, killing a zombie and lying in a bed, and checks after each step that the
 * matching PlayerDossier counters and position lists have moved. The use helper sends a
 * right-click on a block face through the player's game-mode object with the main-hand item, the
 * path a real click takes. The dossier is fetched once at the start and read after every step, so
 * the tracking code must update that same instance in place. The world is started inside the test
 * and stopped at its end.
 */
package dev.watched.tracking;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.watched.data.PlayerDossier;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the player does reaches the dossier through Forge's events and the once-a-second sample. */
class PlayerTrackerTest {
    /**
     * The click lands on the middle of the block at pos, on the given face, and is not flagged as
     * coming from inside the block.
     */
    static void use(BlockPos pos, Direction face) {
        player.f_8941_.useItemOn(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
    }

    @Test
    void theDossierFillsFromThePlayersActionsAndSamples(@TempDir Path dir) throws Exception {
        start(dir, "{\"aggressorEnabled\": false}");
        // The day time 14000 is night, which the bed step at the end needs for the sleep to happen
        // and for the night ticks to count.
        fresh(14000, 0, 0);
        PlayerDossier d = dossier();
        // harvest a crop
        BlockPos wheat = new BlockPos(3, 64, 3);
        // Age 7 is the crop's full growth, so the break counts as a harvest; the same break also
        // shows up under blocksMined by block id.
        level.m_7731_(wheat, Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7), 3);
        assertTrue(player.f_8941_.destroyBlock(wheat));
        assertEquals(1, d.cropsHarvested);
        assertEquals(List.of(wheat), d.recentHarvests);
        assertEquals(1, d.blocksMined.get("minecraft:wheat"));
        // place a torch on the ground
        hold(Items.f_42000_, 4);
        // Clicking the top of the block at y 63 puts the torch at y 64, and lightTrail records
        // that placed cell rather than the clicked one.
        use(new BlockPos(-3, 63, 2), Direction.UP);
        assertEquals(Blocks.f_50081_.m_49966_(), level.m_8055_(new BlockPos(-3, 64, 2)));
        assertEquals(1, d.torchesPlaced);
        assertEquals(1, d.blocksPlaced.get("minecraft:torch"));
        assertEquals(new BlockPos(-3, 64, 2), d.lightTrail.get(0).pos());
        // open a chest, strike an unlit campfire
        level.m_7731_(new BlockPos(0, 64, 4), Blocks.f_50087_.m_49966_(), 3);
        use(new BlockPos(0, 64, 4), Direction.NORTH);
        assertEquals(List.of(new BlockPos(0, 64, 4)), d.storage);
        level.m_7731_(new BlockPos(2, 64, 0), Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, false), 3);
        hold(Items.f_42409_, 1);
        use(new BlockPos(2, 64, 0), Direction.WEST);
        assertEquals(1, d.campfiresLit);
        // fight and kill a zombie with a sword
        hold(Items.f_42383_, 1);
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_7678_(0.5, 64, 2.5, 0, 0);
        level.m_7967_(zombie);
        // Half a heart means the single sword swing both counts as a weapon use and kills, so one
        // attack feeds both maps.
        zombie.m_21153_(0.5F);
        player.attack(zombie);
        assertEquals(1, d.weaponUse.get("minecraft:iron_sword"));
        assertEquals(1, d.kills.get("minecraft:zombie"));
        // go to sleep in a bed at night, once the zombie's body is gone: the sample sees it
        game.tick(20);
        run("setblock -2 64 0 minecraft:white_bed[part=foot,facing=west]", "setblock -3 64 0 minecraft:white_bed[part=head,facing=west]",
                "useon -2 64 0");
        // ticksNight of 40 equals the two 20-tick waits, so every tick since the night start was
        // counted; beds records the head half at x -3, not the clicked foot.
        game.tick(20);
        assertEquals(1, d.sleeps);
        assertEquals(List.of(new BlockPos(-3, 64, 0)), d.beds);
        assertEquals(40, d.ticksNight);
        assertNotNull(d.spawnPoint);
        game.stop();
    }
}
