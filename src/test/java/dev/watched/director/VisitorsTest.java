/*
 * Checks the visitors the director sends to a player on a single shared server: the Watcher coming
 * for a pet or a bed at stage 5, the Witness, the Aggressor and the Unmaker. The config makes
 * doomsday certain, with no minimum days and no cooldown. Each test calls fresh at its own x (0,
 * 200 and so on up to 1000) and picks its hours so that only the Unmaker test lands in the
 * late-night window. Assertions read the entities that spawned, the entity modes, the dossier's
 * pets and finale, and the ScarePayload messages sent.
 */
package dev.watched.director;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.watched.entity.AggressorEntity;
import dev.watched.entity.LostChildEntity;
import dev.watched.entity.UnmakerEntity;
import dev.watched.entity.WatcherEntity;
import dev.watched.entity.WitnessEntity;
import dev.watched.network.ScarePayload;
import dev.watched.registry.ModBlocks;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Who comes to the player: the Watcher for the pet (stage 5), the Witness, the Aggressor, the Unmaker. */
class VisitorsTest {
    @BeforeAll
    static void begin(@TempDir Path dir) throws Exception {
        // the Unmaker comes on every late night (15000 to 21000) from stage 3; the other tests keep clear of those hours
        start(dir, "{\"doomsdayChance\": 1.0, \"doomsdayMinDays\": 0, \"doomsdayCooldownDays\": 0}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void atStageFiveTheWatcherComesForThePet() {
        fresh(14000, 0, 0);
        Wolf pet = tameWolf();
        // Waits until the dossier has recorded the tamed wolf as a pet.
        assertTrue(until(220, () -> dossier().pets.size() == 1));
        // turned away, it is taken at the watcher's 161st tick and still dying at the next pet scan
        run("watched stage Dev 5", "tp ~ ~ ~ 180 0");
        game.tick(20);
        WatcherEntity w = one(WatcherEntity.class);
        assertEquals(WatcherEntity.TAKING, w.mode());
        // The taking Watcher is already within 3 blocks of the pet.
        assertTrue(w.m_20270_(pet) < 3);
        game.tick(200);
        assertTrue(pet.m_213877_());
        // The pet is removed and its record stays marked not alive.
        assertFalse(dossier().pets.get(pet.m_20148_()).alive, "the taken pet stays dead");
    }

    @Test
    void withoutAPetItTakesTheBedAndLaterComesDisguised() {
        fresh(14000, 200, 0);
        level.m_7731_(new BlockPos(200, 64, -9), Blocks.f_50066_.m_49966_(), 3);
        // The foot is at z -9 and the head at z -10, and only the head is recorded.
        level.m_7731_(new BlockPos(200, 64, -10), Blocks.f_50066_.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD), 3);
        dossier().recordBed(new BlockPos(200, 64, -10));
        game.run("watched stage Dev 5");
        game.tick(20);
        assertTrue(level.m_8055_(new BlockPos(200, 64, -10)).m_60713_(ModBlocks.WATCHER_SIGIL));
        assertTrue(level.m_8055_(new BlockPos(200, 64, -9)).m_60795_(), "both halves gone");
        assertTrue(sent(ScarePayload.class).stream().anyMatch(s -> s.text().equals("whisper.watched.no_rest")));
        // Taking the bed moves finale from 0 to 1.
        assertEquals(1, dossier().finale);
        // half a day later it comes disguised to a player far under a wide roof (underground), by day
        level.m_8615_(0);
        // A 31 × 31 roof at y 67 covers the player. The loop then polls for up to 700 seconds
        // until finale reaches 2.
        fill(185, 67, -15, 215, 67, 15, Blocks.f_50652_.m_49966_());
        for (int i = 0; i < 700 && dossier().finale == 1; i++) game.tick(20);
        assertEquals(2, dossier().finale);
        assertTrue(all(WatcherEntity.class).stream().anyMatch(w -> w.mode() == WatcherEntity.DISGUISED));
    }

    @Test
    void theWitnessArrivesFacingThePlayer() {
        fresh(6000, 400, 0);
        assertEquals(1, game.run("watched encounter Dev witness"));
        WitnessEntity witness = one(WitnessEntity.class);
        double d = witness.m_20270_(player);
        // The Witness arrives between 6 and 23 blocks away.
        assertTrue(d >= 6 && d <= 23, "at " + d);
        double facing = witness.m_20252_(1).m_82526_(player.m_20182_().m_82546_(witness.m_20182_()).m_82541_());
        // The dot product of the look vector and the unit vector to the player must be above 0.99,
        // which is within about 8 degrees.
        assertTrue(facing > 0.99, "facing " + facing + " yaw " + witness.m_146908_());
    }

    @Test
    void theAggressorComesOnceADayInAnyDimension() {
        fresh(14000, 600, 0);
        game.tick(20);
        AggressorEntity a = one(AggressorEntity.class);
        // With no command, the Aggressor spawns by itself within a second, less than 21 blocks
        // away, and its id is stored in the session.
        assertTrue(a.m_20270_(player) < 21);
        assertEquals(a.m_20148_(), HorrorDirector.session(player).aggressorId);
        a.m_146870_();
        game.tick(40);
        // Once removed, it does not come back in the same day.
        assertTrue(all(AggressorEntity.class).isEmpty(), "once a day");
        ServerLevel nether = game.server().m_129880_(Level.f_46429_);
        // The nether gets a later day, so the once-a-day limit allows another Aggressor there.
        nether.m_8615_(14000 + 24000);
        run("tp 600 64 0 in minecraft:the_nether");
        game.tick(20);
        run("tp 600 64 0 in minecraft:overworld");
        // After one second in the nether, exactly one Aggressor is in that dimension near the
        // player.
        assertTrue(nether.m_6443_(AggressorEntity.class, player.m_20191_().m_82400_(30), e -> true).size() == 1);
    }

    @Test
    void lateAtNightTheUnmakerComesAndClearsTheBoard() {
        fresh(14000, 800, 0);
        game.run("watched stage Dev 3");
        game.run("watched encounter Dev lost_child");
        // 16000 falls inside the late window, and the lost child is already out.
        level.m_8615_(16000);
        game.tick(20);
        UnmakerEntity u = one(UnmakerEntity.class);
        assertTrue(u.m_20270_(player) > 13);
        assertTrue(all(LostChildEntity.class).isEmpty(), "the child vanished");
        assertTrue(level.played.stream().anyMatch(p -> p.what().equals("watched:entity.unmaker.toll")));
        // The Unmaker arrives more than 13 blocks away. It removes the child, sounds its toll and
        // sends a kind 15 scare with arg 400.
        assertTrue(sent(ScarePayload.class).stream().anyMatch(s -> s.kind() == 15 && s.arg() == 400));
    }

    @Test
    void theUnmadeAreSentHomeWhenTheyReturn() {
        fresh(14000, 1000, 0);
        // The point 1000, 64, 40 is passed to m_9158_, and a bed block is placed there.
        player.m_9158_(Level.f_46428_, new BlockPos(1000, 64, 40), 0, false, false);
        level.m_7731_(new BlockPos(1000, 64, 40), Blocks.f_50066_.m_49966_(), 3);
        dossier().flags.add(DoomsdayDirector.UNMADE_FLAG);
        // Removing the player and adding them back stands in for a rejoin while carrying the
        // unmade flag.
        game.server().m_6846_().remove(player);
        game.server().m_6846_().add(player);
        game.tick(31);
        // 31 ticks later, the player stands one block above that bed point and has been sent a
        // kind 9 scare.
        assertEquals(new BlockPos(1000, 65, 40), player.m_20183_());
        assertTrue(sent(ScarePayload.class).stream().anyMatch(s -> s.kind() == 9));
        game.tick(60);
        assertTrue(sent(ScarePayload.class).stream().anyMatch(s -> s.text().equals("whisper.watched.unmade")));
        // After 60 more ticks the unmade whisper has been sent and the flag has been removed.
        assertFalse(dossier().flags.contains(DoomsdayDirector.UNMADE_FLAG));
    }
}
