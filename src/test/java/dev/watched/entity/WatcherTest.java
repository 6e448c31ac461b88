/*
 * Tests the Watcher by spawning it with the sighting command at a chosen day time. Each test then
 * either lets it act or forces a mode through setupHunt, setupDisguise or setupTaking, and checks
 * the effects on the player, the world and the dossier. All tests share one server, started in
 * begin with the aggressor turned off in the config. Each test calls fresh before its sighting,
 * and the exact dossier counts it asserts rely on that. The last test builds a house with a window
 * and repeats sightings until the at_the_window advancement is done.
 */
package dev.watched.entity;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.watched.Watched;
import dev.watched.registry.ModEffects;
import dev.watched.registry.ModEntities;
import dev.watched.registry.ModItems;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Watcher brought by /watched sighting, then driven through its modes as the director does. */
class WatcherTest {
    @BeforeAll
    static void begin(@TempDir Path dir) throws Exception {
        start(dir, "{\"aggressorEnabled\": false}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /** A sighting at the given day time; the player facing +Z. */
    static WatcherEntity sighting(long time) {
        fresh(time, 0, 0);
        assertEquals(1, game.run("watched sighting Dev"));
        return one(WatcherEntity.class);
    }

    @Test
    void sightingIsCountedAndTheStaredDownWatcherLeaves() {
        WatcherEntity w = sighting(1000);
        assertEquals(WatcherEntity.OBSERVE, w.mode());
        assertTrue(w.m_20270_(player) > 20);
        // The 600-tick bound keeps the loop finite; if staring never drives it off, the assert
        // after the loop fails instead of hanging.
        for (int t = 0; t < 600 && !w.m_213877_(); t++) {
            look(w, false);
            game.tick(1);
        }
        assertTrue(w.m_213877_());
        assertEquals(1, dossier().sightings);
        // The check is >= because the loop may count more than one stare before the Watcher goes.
        assertTrue(dossier().staredDown >= 1);
    }

    @Test
    void huntingWatcherStrikesThenFallsToThePlayer() {
        WatcherEntity w = sighting(14000);
        w.setupHunt(player, 0, 0);
        // Ticks until the player's health first drops below its full 20, for at most 600 ticks.
        for (int t = 0; t < 600 && player.m_21223_() == 20; t++) game.tick(1);
        // One strike takes 13 of the 20, leaving 7.
        assertEquals(7, player.m_21223_(), 0.01);
        assertTrue(player.m_21023_(MobEffects.f_19597_));
        // 1000 damage from the player makes the hit fatal whatever its health, so the death path
        // runs and records the cycle and the dormant flag.
        w.m_6469_(DamageSource.m_19344_(player), 1000);
        assertFalse(w.m_6084_());
        assertEquals(1, dossier().cycles);
        assertTrue(dossier().flags.contains("dormant"));
    }

    @Test
    void disguisedWatcherRevealedByAHitStartsTheHunt() {
        WatcherEntity w = sighting(14000);
        // Placed 20 blocks ahead of the player, along the +Z he faces.
        w.m_6021_(0.5, 64, 20.5);
        w.setupDisguise(player, EntityType.f_20501_);
        game.tick(1);
        // After one tick its height matches the disguised type's, so the disguise has taken
        // effect.
        assertEquals(EntityType.f_20501_.m_20680_().f_20378_, w.m_20206_());
        player.attack(w);
        assertEquals(WatcherEntity.REVEALING, w.mode());
        // The revealing hit leaves it at 260 health and marks the player.
        assertEquals(260, w.m_21223_());
        assertTrue(player.m_21023_(ModEffects.MARKED));
        // After 75 ticks REVEALING has turned into HUNTING, its height has grown to 3.15, and the
        // stage has risen to 6.
        game.tick(75);
        assertEquals(WatcherEntity.HUNTING, w.mode());
        assertEquals(3.15F, w.m_20206_(), 0.01);
        assertEquals(6, dossier().stage);
    }

    @Test
    void takesThePetAndSmilesBeforeItGoes() {
        WatcherEntity w = sighting(14000);
        Wolf pet = tameWolf();
        w.m_6021_(6.5, 64, 8.5);
        w.setupTaking(player, pet);
        // Within 25 ticks the pet is dead and a torn collar has dropped. By 35 ticks the Watcher
        // smiles while still present, and by 95 it has been removed.
        game.tick(25);
        assertFalse(pet.m_6084_());
        assertTrue(all(ItemEntity.class).stream().anyMatch(i -> i.m_32055_().m_150930_(ModItems.TORN_COLLAR)));
        game.tick(10);
        assertTrue(w.isSmiling());
        assertFalse(w.m_213877_());
        game.tick(60);
        assertTrue(w.m_213877_());
    }

    @Test
    void aSecondWatcherClaimsTheWorldAndTheFirstIsGone() {
        WatcherEntity first = sighting(1000);
        game.tick(1);
        // The second Watcher is spawned directly rather than by command. Within two ticks of being
        // added, the first is removed.
        WatcherEntity second = ModEntities.WATCHER.m_20615_(level);
        second.m_6027_(5, 64, 5);
        level.m_7967_(second);
        game.tick(2);
        assertTrue(first.m_213877_());
    }

    @Test
    void atNightInTheBaseItIsSeenThroughAGlassWindow() {
        // At x 2400 the house built here stays clear of the origin the other tests use.
        fresh(14000, 2400, 0);
        game.run("watched stage Dev 3");
        // a roofed house on a platform, a glass window ahead
        fill(2390, 71, -10, 2410, 71, 15, Blocks.f_50652_.m_49966_());
        fill(2395, 72, -5, 2405, 75, 5, Blocks.f_50652_.m_49966_());
        fill(2396, 72, -4, 2404, 75, 4, Blocks.f_50016_.m_49966_());
        fill(2395, 76, -5, 2405, 76, 5, Blocks.f_50652_.m_49966_());
        // The window is five glass blocks wide and two high, set in the z 5 wall, which is the
        // wall ahead of a player facing +Z.
        for (int x = 2398; x <= 2402; x++) run("setblock " + x + " 73 5 minecraft:glass", "setblock " + x + " 74 5 minecraft:glass");
        // Stands the player in the middle of the hollowed room, on the floor.
        player.m_6034_(2400.5, 72, 0.5);
        var window = game.server().m_129889_().m_136041_(Watched.id("at_the_window"));
        // Up to 30 rounds until the advancement is done. Each round removes any Watcher, writes
        // baseCenter again as the house, runs a fresh sighting and waits 20 ticks.
        for (int i = 0; i < 30 && !player.m_8960_().getOrStartProgress(window).isDone(); i++) {
            all(WatcherEntity.class).forEach(WatcherEntity::m_146870_);
            dossier().baseCenter = new BlockPos(2400, 72, 0);
            game.run("watched sighting Dev");
            game.tick(20);
        }
        assertTrue(player.m_8960_().getOrStartProgress(window).isDone());
        // A z above 5 puts it past the window wall, outside the house.
        assertTrue(one(WatcherEntity.class).m_20189_() > 5, "outside, beyond the glass");
    }
}
