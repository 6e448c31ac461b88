/*
 * Brings the Aggressor, the Drowned King and the Ashen Hunter with /watched encounter or summon
 * and checks their phases, boss bars, payments, drops and saved memory. A single game is started
 * for the class, with the Aggressor's wait cut to 5 seconds through the config. Tests place
 * themselves with fresh, and the king tests use far x positions (30100 and 500) so that water and
 * boats do not reach the others. Small helpers read the played sound log, the client's boss bars
 * and the WatchedState world tag.
 */
package dev.watched.entity;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.watched.data.WatchedState;
import dev.watched.registry.ModBlocks;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Aggressor, the Drowned King and the Ashen Hunter brought by /watched encounter. */
class EncountersTest {
    @BeforeAll
    static void begin(@TempDir Path dir) throws Exception {
        // The config turns scheduling off and sets aggressorSeconds to 5.
        start(dir, "{\"enabled\": false, \"aggressorSeconds\": 5}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    static <T extends net.minecraft.world.entity.Entity> T bring(String id, Class<T> type) {
        // The command must report exactly one creature brought, and one() then fetches it by type.
        assertEquals(1, game.run("watched encounter Dev " + id));
        return one(type);
    }

    static List<String> sounds(String part) {
        // Keeps only entries of kind "sound" whose name contains the given part, in the order they
        // were played.
        return level.played.stream().filter(p -> p.kind().equals("sound") && p.what().contains(part))
                .map(Level.Played::what).toList();
    }

    static CompoundTag memory() {
        return WatchedState.get(game.server()).world;
    }

    @Test
    void aggressorIsPaidAndLeavesAndKilledGivesBackWhatItTook() {
        fresh(1000, 0, 0);
        hold(Items.f_42415_, 3);
        AggressorEntity a = bring("aggressor", AggressorEntity.class);
        assertTrue(until(600, () -> a.mode() == AggressorEntity.DEMAND));
        assertTrue(a.wanted().m_150930_(Items.f_42415_));
        // A single diamond against a demand of three must be refused, leaving the stack of 1
        // untouched.
        hold(Items.f_42415_, 1);
        player.interactOn(a, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_(), "one diamond does not pay for three");
        hold(Items.f_42415_, 3);
        player.interactOn(a, InteractionHand.MAIN_HAND);
        assertTrue(player.m_21205_().m_41619_());
        assertEquals(AggressorEntity.LEAVING, a.mode());
        assertEquals(1, dossier().creatureInt("aggressor", "paid"));
        a.m_6469_(DamageSource.m_19344_(player), 100);
        assertFalse(a.m_6084_());
        assertEquals(1, dossier().creatureInt("aggressor", "killed"));
        // Killing the paid Aggressor must drop exactly one stack of diamonds, of 3, the three it
        // took.
        assertEquals(List.of(3), all(ItemEntity.class).stream().filter(i -> i.m_32055_().m_150930_(Items.f_42415_))
                .map(i -> i.m_32055_().m_41613_()).toList());
    }

    @Test
    void unpaidAggressorCountsTenDownThenChasesAndStrikes() {
        fresh(1000, 0, 0);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42415_));
        AggressorEntity a = bring("aggressor", AggressorEntity.class);
        // Waits up to 1200 ticks for the first hit; by then it must be chasing.
        assertTrue(until(1200, () -> player.m_21223_() < 20));
        assertEquals(AggressorEntity.CHASE, a.mode());
        // Builds the ten keys count.10 down to count.1 in order; the played count sounds must
        // match exactly, with no repeats or gaps.
        assertEquals(IntStream.iterate(10, n -> n - 1).limit(10).mapToObj(n -> "watched:entity.aggressor.count." + n).toList(),
                sounds("aggressor.count"));
        // The strike leaves the player at 13 of 20.
        assertEquals(13, player.m_21223_(), 0.01);
        assertEquals(1, dossier().creatureInt("aggressor", "refused"));
    }

    static void pool() {
        BlockState water = Blocks.f_49990_.m_49966_();
        for (int x = -40; x <= 40; x++)
            for (int z = -40; z <= 40; z++)
                if (x * x + z * z > 64) for (int y = 50; y < 64; y++) level.m_7731_(new BlockPos(500 + x, y, z), water, 2);
    }

    /** The boss bars the client shows, as their [bossbar] lines. */
    static List<String> bars() {
        return game.client().f_91065_.bossBars.values().stream().map(ClientboundBossEventPacket::shown).toList();
    }

    /** The king's bar as it should read: his name and health in percent. */
    static List<String> bar(DrownedKingEntity king) {
        // Rounds health over max health as a percentage, for example 150 of 300 gives "The Drowned
        // King 50%".
        return List.of("The Drowned King " + Math.round(king.m_21223_() / king.m_21233_() * 100) + "%");
    }

    @Test
    void drownedKingRisesWithHisCourtRagesUnderHisBarCapsizesTheBoatAndFalls() {
        fresh(14000, 30100, 0);
        player.m_150110_().f_35934_ = true;
        run("item minecraft:oak_boat", "useon 30100 62 2", "interact");
        Boat boat = one(Boat.class);
        assertSame(boat, player.m_20202_());
        DrownedKingEntity king = bring("drowned_king", DrownedKingEntity.class);
        assertEquals(DrownedKingEntity.RISING, king.mode());
        // While RISING the king turns down a 50-point blow.
        assertFalse(king.m_6469_(DamageSource.m_19344_(player), 50));
        game.tick(1);
        assertEquals(bar(king), bars());
        assertTrue(until(100, () -> king.mode() == DrownedKingEntity.COURT));
        game.tick(1);
        List<Drowned> court = all(Drowned.class);
        assertEquals(3, court.size());
        assertTrue(court.stream().allMatch(d -> d.m_8077_() && d.m_5448_() == player));
        assertEquals(List.of(), bars());
        // 170 damage, then 11 ticks, must put him in WRATH.
        king.m_6469_(DamageSource.m_19344_(player), 170);
        game.tick(11);
        assertEquals(DrownedKingEntity.WRATH, king.mode());
        assertTrue(until(100, () -> player.m_20202_() == null), "capsized");
        assertTrue(boat.m_213877_());
        assertTrue(player.m_21023_(MobEffects.f_19597_));
        assertTrue(all(ItemEntity.class).stream().anyMatch(i -> i.m_32055_().m_150930_(Items.f_42453_)));
        float health = king.m_21223_();
        for (int i = 0; i < 3; i++) {
            // Each blow is dealt from 2 blocks toward −z of the king, and the 11 ticks after it
            // pass the 10-tick window in which a living entity ignores a second hit that is not
            // greater.
            player.m_6034_(king.m_20185_(), king.m_20186_(), king.m_20189_() - 2);
            assertEquals(1, game.run("attack"));
            game.tick(11);
        }
        assertTrue(king.m_21223_() < health);
        assertEquals(bar(king), bars());
        king.m_6469_(DamageSource.m_19344_(player), 1000);
        assertFalse(king.m_6084_());
        assertEquals(List.of(), bars());
        // Killing the king must also finish every member of his court.
        assertTrue(court.stream().noneMatch(Drowned::m_6084_));
        assertEquals(0L, memory().m_128454_(DrownedKingEntity.MEMORY_DEFEATED_DAY));
        assertEquals(1, dossier().creatureInt("drowned_king", "killed"));
    }

    @Test
    void drownedKingSinksAtDawnAndRisesAgainWithTheHealthHeKept() {
        fresh(14000, 500, 0);
        pool();
        player.m_150110_().f_35934_ = true;
        DrownedKingEntity king = bring("drowned_king", DrownedKingEntity.class);
        assertTrue(until(100, () -> king.mode() == DrownedKingEntity.COURT));
        king.m_6469_(DamageSource.m_19344_(player), 100);
        float kept = king.m_21223_();
        // Setting the time to 24000 sends the king into SINKING on the next tick; he is removed
        // within 70.
        level.m_8615_(24000);
        game.tick(1);
        assertEquals(DrownedKingEntity.SINKING, king.mode());
        assertTrue(until(70, king::m_213877_));
        // The health left after the 100-point blow is saved in the world memory and given back to
        // the king brought at night.
        assertEquals(kept, memory().m_128457_(DrownedKingEntity.MEMORY_HEALTH));
        level.m_8615_(14000);
        assertEquals(kept, bring("drowned_king", DrownedKingEntity.class).m_21223_());
    }

    @Test
    void anAshenHuntersBlowKnocksThePlayerBack() {
        fresh(14000, 0, 0);
        assertEquals(1, game.run("summon watched:ashen_hunter 0.5 64 2.5"));
        AshenHunterEntity hunter = one(AshenHunterEntity.class);
        hold(Items.f_42000_, 1);
        assertTrue(until(100, () -> player.m_21223_() < 20));
        Vec3 away = player.m_20182_().m_82546_(hunter.m_20182_());
        // A positive dot product of the player's motion with the hunter-to-player vector means the
        // blow pushed the player away.
        assertTrue(player.m_20184_().m_82526_(away) > 0, "pushed away from the hunter");
    }

    @Test
    void ashenHunterSnuffsThePlacedLightsThenHuntsAndThrowsAsh() {
        fresh(14000, 0, 0);
        // Four torch spots at x −10, −18, −26 and −34, z 10; each useon clicks the block below at
        // y 63.
        List<BlockPos> lights = IntStream.range(0, 4).mapToObj(i -> new BlockPos(-10 - 8 * i, 64, 10)).toList();
        game.run("item minecraft:torch 4");
        for (BlockPos pos : lights) assertEquals(1, game.run("useon " + pos.m_123341_() + " 63 10"));
        AshenHunterEntity hunter = bring("ashen_hunter", AshenHunterEntity.class);
        assertTrue(until(400, () -> lights.stream().allMatch(p -> level.m_8055_(p).m_60713_(ModBlocks.SNUFFED_TORCH))));
        hold(Items.f_42000_, 1);
        assertTrue(until(200, () -> hunter.mode() == AshenHunterEntity.HUNTING));
        assertTrue(until(400, () -> {
            // The point 12 blocks from the hunter in the player's direction; the player is moved
            // there only while no ash bomb or cloud exists, so a throw already in the air is not
            // dodged.
            Vec3 away = player.m_20182_().m_82546_(hunter.m_20182_()).m_82541_().m_82490_(12).m_82549_(hunter.m_20182_());
            if (all(AshBombEntity.class).isEmpty() && all(AreaEffectCloud.class).isEmpty())
                player.m_6021_(away.f_82479_, 64, away.f_82481_);
            return player.m_21023_(MobEffects.f_19610_);
        }));
        assertTrue(player.m_21023_(MobEffects.f_19597_));
        int ash = 0;
        // Counts ash piles over a 161 × 161 layer at y 64 around the origin.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-80, 64, -80), new BlockPos(80, 64, 80)))
            if (level.m_8055_(p).m_60713_(ModBlocks.ASH_PILE)) ash++;
        assertTrue(ash > 0);
    }
}
