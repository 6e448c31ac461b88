/*
 * Runs the director's per-second pipeline on a single server, with the aggressor disabled and the
 * world aged before any test. Each test calls fresh with its own second argument (0, 200, 400 and
 * so on up to 30100) and builds blocks around that x, so one test's blocks stay clear of
 * another's. Tests move the game forward with game.tick and then check the session's tension, the
 * dossier's stage, sightings and beds, the entities that spawned, and the DreadPayload and
 * ScarePayload messages sent. Many tests poll in steps of 20 ticks up to a limit, because the
 * director decides each second and the outcome may take many seconds to arrive.
 */
package dev.watched.director;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.watched.entity.DrownedKingEntity;
import dev.watched.entity.LostChildEntity;
import dev.watched.entity.MannequinEntity;
import dev.watched.entity.WatcherEntity;
import dev.watched.network.DreadPayload;
import dev.watched.network.ScarePayload;
import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The director's per-second pipeline on the server tick, with the player alone in the open at night. */
class DirectorTest {
    /**
     * The time value that every test uses for night.
     */
    static final long NIGHT = 14000;

    @BeforeAll
    static void begin(@TempDir Path dir) throws Exception {
        start(dir, "{\"aggressorEnabled\": false}");
        // sleep events and intrusions wait a day and a half from the world's first tick
        age(36000);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    static Session session() {
        return HorrorDirector.session(player);
    }

    @Test
    void tensionRisesAtNightAndAttentionRaisesTheStageOnceADayHasPassed() {
        fresh(NIGHT, 0, 0);
        // 600 ticks is 30 one-second steps, so tension should be 10 + 30 × 0.28 = 18.4, within
        // 0.6.
        game.tick(600);
        // night, alone, in the dark: 0.28 a second from 10
        assertEquals(10 + 30 * 0.28, session().tension, 0.6);
        // Attention is high enough to advance the stage, but the stage has to wait for a whole day
        // to pass.
        dossier().attention = 60;
        game.tick(40);
        assertEquals(1, dossier().stage, "day gate: no day watched yet");
        level.m_8615_(NIGHT + 24000);
        // Once a day has passed, a single second is enough for stage 2 and its stinger sound.
        game.tick(20);
        assertEquals(2, dossier().stage);
        assertTrue(sent(ScarePayload.class).stream().anyMatch(s -> s.text().equals("watched:ambient.stinger")));
    }

    @Test
    void tenseNightsBringScares() {
        fresh(NIGHT, 200, 0);
        game.run("watched stage Dev 3");
        game.run("watched tension Dev 100");
        // Stage 3 and full tension. Then 1180 ticks, just under a minute.
        game.tick(1180);
        // Kind 14 payloads are left out here, because the screenshot test shows they are sent
        // according to stage whatever the tension.
        assertTrue(sent(ScarePayload.class).stream().noneMatch(s -> s.kind() != 14), "no scare in the first minute");
        // Keeps polling, 20 ticks at a time and up to 90 times, until a scare that is not kind 14
        // appears.
        for (int i = 0; i < 90 && sent(ScarePayload.class).stream().allMatch(s -> s.kind() == 14); i++) game.tick(20);
        assertTrue(sent(ScarePayload.class).stream().anyMatch(s -> s.kind() != 14));
        assertTrue(session().tension < 100, "a scare discharges tension");
    }

    @Test
    void aSightingPlacesAWatcherAndRunningAwayCountsAsFlight() {
        fresh(NIGHT, 400, 0);
        game.run("watched sighting Dev");
        WatcherEntity w = one(WatcherEntity.class);
        double dist = w.m_20270_(player);
        // The range is a little wider than 70 to 110 to allow for where the Watcher actually
        // lands.
        assertTrue(dist >= 60 && dist <= 115, "stage 1 keeps it 70 to 110 away: " + dist);
        assertEquals(WatcherEntity.OBSERVE, w.mode());
        // the player turns to face it
        look(w, false);
        game.tick(20);
        assertEquals(1, dossier().sightings);
        for (int i = 0; i < 3; i++) {
            // Each step moves the player 6 blocks straight away from the Watcher along the unit
            // vector toward it. With the Watcher 100 blocks east, each second moves the player 6
            // blocks west, 18 in all.
            player.m_6034_(player.m_20185_() - (w.m_20185_() - player.m_20185_()) / dist * 6, 64, player.m_20189_() - (w.m_20189_() - player.m_20189_()) / dist * 6);
            game.tick(20);
        }
        assertEquals(1, dossier().fled);
    }

    @Test
    void lightsOutSnuffsTheNearestLightsAndPutsThemBack() {
        fresh(NIGHT, 600, 0);
        game.run("watched stage Dev 4");
        // A wall torch facing east hangs on the block at x 603, placed just before it at the
        // torch's west side.
        BlockState wall = Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.EAST);
        level.m_7731_(new BlockPos(603, 64, 0), Blocks.f_50652_.m_49966_(), 3);
        level.m_7731_(new BlockPos(604, 64, 0), wall, 3);
        // Five light blocks sit around x 600, z 0 at distances of about 2.8, 3, 4, 5 and 8. The
        // one at z 8 is the fifth and must stay lit.
        level.m_7731_(new BlockPos(598, 64, 2), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(new BlockPos(600, 64, -3), Blocks.f_50139_.m_49966_(), 3);
        level.m_7731_(new BlockPos(600, 64, 5), Blocks.f_50681_.m_49966_(), 3);
        level.m_7731_(new BlockPos(600, 64, 8), Blocks.f_50081_.m_49966_(), 3);
        // The block light is measured before the scare, so the drop can be checked.
        int lit = level.m_45517_(LightLayer.BLOCK, new BlockPos(598, 65, 2));
        game.run("watched scare Dev lights_out");
        assertTrue(level.m_8055_(new BlockPos(598, 64, 2)).m_60713_(ModBlocks.SNUFFED_TORCH));
        assertTrue(level.m_8055_(new BlockPos(604, 64, 0)).m_60713_(ModBlocks.SNUFFED_WALL_TORCH));
        assertTrue(level.m_8055_(new BlockPos(600, 64, 5)).m_60713_(ModBlocks.SNUFFED_LANTERN));
        assertEquals(Blocks.f_50081_.m_49966_(), level.m_8055_(new BlockPos(600, 64, 8)), "only the four nearest");
        assertTrue(level.m_45517_(LightLayer.BLOCK, new BlockPos(598, 65, 2)) < lit);
        // The first scare payload of the command is kind 15.
        assertEquals(15, sent(ScarePayload.class).get(0).kind());
        // After 260 ticks, every snuffed light is back exactly as it was, including the wall
        // torch's facing.
        game.tick(260);
        assertEquals(wall, level.m_8055_(new BlockPos(604, 64, 0)));
        assertEquals(Blocks.f_50081_.m_49966_(), level.m_8055_(new BlockPos(598, 64, 2)));
        assertEquals(Blocks.f_50139_.m_49966_(), level.m_8055_(new BlockPos(600, 64, -3)));
    }

    @Test
    void dreadAndTheScreenshotHookFollowTheStage() {
        fresh(NIGHT, 800, 0);
        game.tick(20);
        assertEquals(1, sent(DreadPayload.class).get(0).stage());
        game.run("watched stage Dev 3");
        // The earlier payloads are cleared so that the next read holds only what this one second
        // sent.
        sent.clear();
        game.tick(20);
        assertEquals(3, sent(DreadPayload.class).get(0).stage());
        // At stage 3, the kind 14 payload carries arg 1. At stage 6 it carries 0.
        assertEquals(List.of(1), sent(ScarePayload.class).stream().filter(s -> s.kind() == 14).map(ScarePayload::arg).toList());
        game.run("watched stage Dev 6");
        sent.clear();
        game.tick(20);
        DreadPayload last = sent(DreadPayload.class).get(0);
        assertEquals(6, last.stage());
        assertEquals(List.of(0), sent(ScarePayload.class).stream().filter(s -> s.kind() == 14).map(ScarePayload::arg).toList());
    }

    @Test
    void stageSixHuntsByNight() {
        fresh(NIGHT, 1000, 0);
        game.run("watched stage Dev 6");
        game.tick(20);
        WatcherEntity w = one(WatcherEntity.class);
        assertEquals(WatcherEntity.HUNTING, w.mode());
        // The hunting Watcher starts more than 25 blocks away.
        assertTrue(w.m_20270_(player) > 25);
        assertTrue(sent(ScarePayload.class).stream().anyMatch(s -> s.text().equals("watched:entity.watcher.scream")));
    }

    @Test
    void tamperingOpensADoorOrLeavesSomethingBehind() {
        fresh(NIGHT, 1200, 0);
        game.run("watched stage Dev 2");
        BlockState door = Blocks.f_50484_.m_49966_();
        level.m_7731_(new BlockPos(1200, 64, -10), door, 3);
        level.m_7731_(new BlockPos(1200, 65, -10), door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        // Polls for up to 400 seconds until either the door opens or changed finds something left
        // nearby.
        for (int i = 0; i < 400 && !changed(); i++) game.tick(20);
        assertTrue(changed());
    }

    @Test
    void comingHomeAfterBeingAwayFindsTheWatcherInside() {
        fresh(NIGHT, 1400, 100);
        game.run("watched stage Dev 3");
        // Builds an outer box, hollows it out to leave walls one block thick, and puts a roof on
        // at y 68.
        fill(1395, 64, -5, 1405, 67, 5, Blocks.f_50652_.m_49966_());
        fill(1396, 64, -4, 1404, 67, 4, Blocks.f_50016_.m_49966_());
        fill(1395, 68, -5, 1405, 68, 5, Blocks.f_50652_.m_49966_());
        BlockState door = Blocks.f_50484_.m_49966_();
        level.m_7731_(new BlockPos(1400, 64, 5), door, 3);
        level.m_7731_(new BlockPos(1400, 65, 5), door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        // The base centre is set in the middle of the house, so that is where the Watcher appears.
        dossier().baseCenter = new BlockPos(1400, 64, 0);
        // Each round puts the player 100 blocks away from the base and then 30 blocks away, one
        // second at each. The loop stops once a Watcher exists or after 20 rounds.
        for (int i = 0; i < 20 && all(WatcherEntity.class).isEmpty(); i++) {
            player.m_6034_(1400.5, 64, 100.5);
            game.tick(20);
            player.m_6034_(1400.5, 64, 30.5);
            game.tick(20);
        }
        WatcherEntity w = one(WatcherEntity.class);
        BlockPos feet = w.m_20183_();
        // The hollow runs from 1396 to 1404 in x and from -4 to 4 in z, so both checks keep the
        // Watcher inside, standing on the floor at y 64.
        assertTrue(Math.abs(feet.m_123341_() - 1400) <= 4 && Math.abs(feet.m_123343_()) <= 4 && feet.m_123342_() == 64, "inside: " + feet);
        assertTrue(level.m_8055_(feet).m_60713_(ModBlocks.WATCHER_SIGIL));
        // The upper half of the door at z 5 must now be open.
        assertTrue(level.m_8055_(new BlockPos(1400, 65, 5)).m_61143_(DoorBlock.f_52727_));
    }

    @Test
    void aMannequinLeftAtHomeRestsTheMannequinsToo() {
        fresh(1000, 2000, 100);
        game.run("watched stage Dev 3");
        fill(1995, 64, -5, 2005, 68, 5, Blocks.f_50652_.m_49966_());
        fill(1996, 64, -4, 2004, 67, 4, Blocks.f_50016_.m_49966_());
        // Only the position is recorded as a bed; no bed block is placed.
        dossier().recordBed(new BlockPos(2000, 64, 0));
        game.tick(20);
        level.m_8615_(1000 + 24000);
        // Watchers are removed every second because they hold encounters off. The loop runs up to
        // 300 seconds until a mannequin appears.
        for (int i = 0; i < 300 && all(MannequinEntity.class).isEmpty(); i++) {
            all(WatcherEntity.class).forEach(WatcherEntity::m_146870_);
            game.tick(20);
        }
        one(MannequinEntity.class);
        // The mannequin encounter is on cooldown right after the spawn.
        assertTrue(session().onCooldown("encounter_mannequin", level.m_46467_()));
    }

    @Test
    void deepSleepAtStageFourWakesThePlayerToTheWatcherAtTheBed() {
        fresh(NIGHT, 1600, 3);
        game.run("watched stage Dev 4");
        BlockPos head = new BlockPos(1600, 64, 0);
        // The foot is at z 1 and the head at z 0, facing north, so the block past the foot is z 2.
        run("setblock 1600 64 1 minecraft:white_bed[part=foot,facing=north]", "setblock 1600 64 0 minecraft:white_bed[part=head,facing=north]");
        // each night the player goes to bed; a night slept through wakes them in the morning
        for (int i = 0; i < 30 && breath().isEmpty(); i++) {
            // Each try sets the time back to night and uses the bed's foot, then waits 120 ticks.
            run("time set " + NIGHT, "useon 1600 64 1");
            game.tick(120);
        }
        assertFalse(player.m_5803_(), "woken");
        ScarePayload b = breath().get(0);
        // The breath scare comes from no more than 2 blocks from z 2, just past the bed's foot.
        assertTrue(new BlockPos(b.x(), 64, b.z()).m_123331_(new BlockPos(1600, 64, 2)) <= 2, "it stands at the bed's foot: " + b);
        // Using the foot records only the head position.
        assertEquals(List.of(head), dossier().beds);
    }

    static List<ScarePayload> breath() {
        return sent(ScarePayload.class).stream().filter(s -> s.text().equals("watched:ambient.breath")).toList();
    }

    @Test
    void aNightOutBringsTheLostChild() {
        fresh(NIGHT, 1800, 0);
        game.run("watched stage Dev 2");
        game.tick(20);
        level.m_8615_(NIGHT + 24000);
        // a Watcher that the still player keeps in view stays and holds encounters off: each is sent away
        for (int i = 0; i < 300 && all(LostChildEntity.class).isEmpty(); i++) {
            all(WatcherEntity.class).forEach(WatcherEntity::m_146870_);
            game.tick(20);
        }
        LostChildEntity child = one(LostChildEntity.class);
        assertEquals(player.m_20148_(), child.hauntedId());
        assertEquals(child.m_20148_(), session().encounterId);
        // The child's spawn counts as exactly one encounter for the day in the director's creature
        // tag.
        assertEquals(1, dossier().creature("director").m_128451_("encounters_today"));
    }

    @Test
    void aNightAtSeaInABoatBringsTheDrownedKing() {
        fresh(NIGHT, 30100, 0);
        game.run("watched stage Dev 3");
        // f_35934_ is set true for this test and set back to false at its end.
        player.m_150110_().f_35934_ = true;
        run("item minecraft:oak_boat", "useon 30100 62 2", "interact");
        player.m_150109_().m_6836_(20, new ItemStack(ModItems.CHILDS_RIBBON)); // the child stays away
        game.tick(20);
        level.m_8615_(NIGHT + 24000);
        // Polls for up to 300 seconds until the Drowned King spawns.
        for (int i = 0; i < 300 && all(DrownedKingEntity.class).isEmpty(); i++) game.tick(20);
        assertEquals(one(DrownedKingEntity.class).m_20148_(), session().encounterId);
        player.m_150110_().f_35934_ = false;
    }

    static boolean changed() {
        // When the door's lower half is open, the upper half has to be open too.
        if (level.m_8055_(new BlockPos(1200, 64, -10)).m_61143_(DoorBlock.f_52727_)) {
            assertTrue(level.m_8055_(new BlockPos(1200, 65, -10)).m_61143_(DoorBlock.f_52727_), "both halves open");
            return true;
        }
        // Scans 57 × 10 × 57 blocks centred on x 1200, z 0, looking for a sigil or for f_50652_
        // above y 63, where the flat ground has none.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(1172, 61, -28), new BlockPos(1228, 70, 28))) {
            BlockState s = level.m_8055_(p);
            if (s.m_60713_(ModBlocks.WATCHER_SIGIL) || p.m_123342_() > 63 && s.m_60713_(Blocks.f_50652_)) return true;
        }
        return false;
    }
}
