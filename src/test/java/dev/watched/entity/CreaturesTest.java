/*
 * Drives each creature that /watched encounter brings through its run in one shared test world,
 * then checks the result through the creature's mode, the player's health and position, the sounds
 * played, the ScarePayloads sent and the dossier counters. The world is started once before all
 * tests, and each test calls fresh with a time and an x position. Most tests use their own x (100,
 * 1100, 2100, …) so that blocks and creatures left by earlier tests stay out of range. The
 * harvester, mimic and mannequin helpers build a scene and bring the creature, and several tests
 * reuse them at different x.
 */
package dev.watched.entity;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.watched.network.ScarePayload;
import dev.watched.registry.ModEffects;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each creature brought by /watched encounter lives out its run around the player, the rules its run rests on, and the spawn eggs. */
class CreaturesTest {
    private static Path dir;

    @BeforeAll
    static void begin() throws Exception {
        dir = Files.createTempDirectory("creatures");
        // The config turns the mod's own scheduling off, so only the encounters each test brings
        // run.
        start(dir, "{\"enabled\": false}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void lostChildLeadsThePlayerOffAndGigglesBehindThem() {
        fresh(14000, 0, 0);
        assertEquals(1, game.run("watched encounter Dev lost_child"));
        LostChildEntity child = one(LostChildEntity.class);
        Vec3 from = child.m_20182_();
        // Up to 1500 steps, each looking and walking after the child; the bound ends the loop if
        // the child never leaves, and the assertion below then fails.
        for (int i = 0; i < 1500 && child.m_6084_(); i++) {
            look(child, true);
            walk(child, 0.3);
        }
        assertFalse(child.m_6084_());
        assertTrue(child.m_20182_().m_82554_(from) > 20);
        assertTrue(played(ModSounds.CHILD_CRY) > 0);
        assertEquals(1, dossier().creatureInt("lost_child", "followed"));
        // Only a kind-0 scare carrying the giggle key counts; other payloads sent during the run
        // are ignored.
        assertTrue(sent(ScarePayload.class).stream()
                .anyMatch(s -> s.kind() == 0 && s.text().equals("watched:entity.lost_child.giggle")));
    }

    @Test
    void aDollComfortsTheLostChildIntoARibbonButABlowMakesItScreamAndRouseMonsters() {
        fresh(14000, 0, 0);
        game.run("watched encounter Dev lost_child");
        LostChildEntity child = one(LostChildEntity.class);
        hold(ModItems.TATTERED_DOLL, 1);
        player.interactOn(child, InteractionHand.MAIN_HAND);
        assertTrue(player.m_21205_().m_41619_());
        assertEquals(LostChildEntity.COMFORTED, child.mode());
        // Allows up to 70 ticks for the comforted child to go; the single item entity left must be
        // the ribbon.
        assertTrue(until(70, () -> !child.m_6084_()));
        assertTrue(one(ItemEntity.class).m_32055_().m_150930_(ModItems.CHILDS_RIBBON));
        assertEquals(7, dossier().creatureLong("lost_child", "calm_until"));

        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(10, 64, 10);
        level.m_7967_(zombie);
        game.run("watched encounter Dev lost_child");
        LostChildEntity hit = one(LostChildEntity.class);
        player.attack(hit);
        assertFalse(hit.m_6084_());
        assertEquals(20f, hit.m_21223_());
        assertEquals(1, played(ModSounds.CHILD_SCREAM));
        assertSame(player, zombie.m_5448_());
        assertEquals(1, dossier().creatureInt("lost_child", "hurt"));
    }

    /** A wheat field east of the player at (x, 64, 0), one crop harvested, the player looking west; a Harvester brought. */
    static HarvesterEntity harvester(int x) {
        fresh(13000, x, 0);
        // Fills a 9 × 11 patch of wheat from x+10 to x+18 and z −5 to 5; destroying one crop
        // leaves 98 and a gap at x+10, z 0.
        fill(x + 10, 64, -5, x + 18, 64, 5, Blocks.f_50092_.m_49966_());
        assertTrue(player.f_8941_.destroyBlock(new BlockPos(x + 10, 64, 0)));
        // Yaw 90 turns the player away from the field, which lies toward +x, so the Harvester
        // approaches unwatched.
        player.m_146922_(90f);
        assertEquals(1, game.run("watched encounter Dev harvester"));
        HarvesterEntity harvester = one(HarvesterEntity.class);
        // Every caller starts from GRABBING, reached within 300 ticks.
        assertTrue(until(300, () -> harvester.mode() == HarvesterEntity.GRABBING));
        return harvester;
    }

    @Test
    void harvesterCreepsUpUnwatchedGrabsSinksAndBurrows() {
        HarvesterEntity harvester = harvester(100);
        assertTrue(until(100, () -> player.m_20186_() < 63.5));
        assertTrue(until(300, () -> !harvester.m_6084_()));
        assertTrue(player.m_21223_() <= 12f);
        assertTrue(player.m_20186_() >= 64);
        assertEquals(1, dossier().creatureInt("harvester", "grabs"));
        assertTrue(played(ModSounds.HARVESTER_RUSTLE) > 0);
    }

    @Test
    void aHarvestersGripBreaksUnderTheHeldPlayersBlows() {
        HarvesterEntity harvester = harvester(1100);
        // The sickle goes to the player, and the tick lets it reach the hand before the first
        // blow.
        game.run("item watched:harvest_sickle");
        game.tick(1);
        player.attack(harvester);
        game.tick(1);
        assertEquals(HarvesterEntity.GRABBING, harvester.mode(), "one blow of the sickle's 6 is not enough");
        player.attack(harvester);
        game.tick(1);
        assertEquals(HarvesterEntity.BURROWING, harvester.mode());
        assertEquals(1, dossier().creatureInt("harvester", "escapes"));
        // Two blows give two sounds in all, counted across shriek and grab, because the test does
        // not fix which blow plays which sound.
        assertEquals(2, played(ModSounds.HARVESTER_SHRIEK) + played(ModSounds.HARVESTER_GRAB));
        assertTrue(until(60, () -> !harvester.m_6084_()));
    }

    @Test
    void harvestersSavedMidGripOrBurrowWakeOnTheGroundAndTheHeldPlayerIsLetUp() throws Exception {
        harvester(2100);
        // Waits until the held player is below y 62.5 so that the save happens with them partly
        // buried.
        assertTrue(until(150, () -> player.m_20186_() < 62.5));
        assertEquals(1, game.run("summon watched:harvester 2105 64 5"));
        HarvesterEntity other = all(HarvesterEntity.class).get(1);
        // The mask is put on the head before the blow on the second Harvester; after 20 ticks it
        // must be burrowing.
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.BURLAP_MASK));
        player.attack(other);
        game.tick(20);
        assertEquals(HarvesterEntity.BURROWING, other.mode());
        // Stopping and starting again over the same dir reloads the saved world, so both
        // Harvesters, one gripping and one burrowing, must come back DISGUISED, on or above y 64
        // and with m_20068_ false.
        game.stop();
        start(dir, "{\"enabled\": false}");
        assertEquals(2, all(HarvesterEntity.class).size());
        for (HarvesterEntity h : all(HarvesterEntity.class)) {
            assertEquals(HarvesterEntity.DISGUISED, h.mode());
            assertFalse(h.m_20068_());
            assertTrue(h.m_20186_() >= 64);
        }
        // One tick after the reload is enough for the held player to be back at y 64 or above.
        game.tick(1);
        assertTrue(player.m_20186_() >= 64);
    }

    @Test
    void hollowEatsALightOnItsWayThenDriftsUpBehindThePlayerAndHollowsThem() {
        fresh(16000, 200, 0);
        assertEquals(1, game.run("watched encounter Dev hollow"));
        HollowEntity hollow = one(HollowEntity.class);
        // The Hollow appears more than 5 blocks toward −z, so a candle 3 blocks off its position
        // in x and z lies near it.
        assertTrue(hollow.m_20189_() < -5);
        BlockPos candle = hollow.m_20183_().m_7918_(3, 0, 3);
        // Flag 3 both updates neighbours and sends the change to clients, so the candle is lit in
        // the world the Hollow sees.
        level.m_7731_(candle, Blocks.f_152482_.m_49966_().m_61124_(BlockStateProperties.f_61443_, true), 3);
        assertTrue(until(800, () -> !hollow.m_6084_()));
        assertFalse(level.m_8055_(candle).m_61143_(BlockStateProperties.f_61443_));
        assertEquals(1, played(ModSounds.HOLLOW_EAT_LIGHT));
        assertTrue(player.m_21023_(ModEffects.HOLLOWED));
        assertEquals(1, dossier().creatureInt("hollow", "touched"));
        // 60 more ticks under Hollowed must cost the player some health.
        game.tick(60);
        assertTrue(player.m_21223_() < 20f);
    }

    @Test
    void onlyLightOrTheAshenCleaverHurtsAHollowAndAWatchedOneSlipsBehind() {
        fresh(16000, 1200, 0);
        game.run("watched encounter Dev hollow");
        HollowEntity hollow = one(HollowEntity.class);
        player.attack(hollow);
        // A plain blow leaves the Hollow at its full 40.
        assertEquals(40f, hollow.m_21223_());
        BlockPos torch = hollow.m_20183_().m_7494_();
        // A torch placed at the Hollow's spot makes the next blow cost it exactly 1; the torch is
        // then cleared and 20 ticks pass before the cleaver.
        level.m_7731_(torch, Blocks.f_50081_.m_49966_(), 3);
        player.attack(hollow);
        assertEquals(39f, hollow.m_21223_());
        level.m_7731_(torch, Blocks.f_50016_.m_49966_(), 3);
        game.tick(20);
        game.run("item watched:ashen_cleaver");
        game.tick(1);
        player.attack(hollow);
        // the cleaver's 9.5, and half as much again on a Hollow
        assertEquals(39f - 9.5f * 1.5f, hollow.m_21223_(), 0.01);

        // Looking at the Hollow makes it move more than 5 blocks within 40 ticks.
        look(hollow, false);
        Vec3 before = hollow.m_20182_();
        assertTrue(until(40, () -> hollow.m_20182_().m_82554_(before) > 5));
        assertTrue(hollow.m_20189_() > player.m_20189_(), "it reappears behind the player, who looks toward -z");
    }

    /** Stone pillars around the player at (x, 64, 0), who looks up; a Mimic brought among them. */
    static MimicEntity mimic(int x) {
        fresh(16000, x, 0);
        // Places a pillar every 2 blocks over a 33 × 33 square and leaves the 13 points with |dx|
        // + |z| ≤ 4 clear, so 276 pillars ring an open spot around the player.
        for (int dx = -16; dx <= 16; dx += 2)
            for (int z = -16; z <= 16; z += 2)
                if (Math.abs(dx) + Math.abs(z) > 4) level.m_7731_(new BlockPos(x + dx, 64, z), Blocks.f_50652_.m_49966_(), 3);
        // Pitch −90 points the player straight up, away from the ground where the Mimic may
        // appear.
        player.m_146926_(-90f);
        return bringMimic();
    }

    /** A Mimic brought to a dark nook; 60 random tries find one about nine times in ten, so the operator asks again. */
    static MimicEntity bringMimic() {
        // The encounter returns 0 when no nook is found; the loop asserts on each failure, so the
        // tenth failed try fails the test.
        for (int i = 0; game.run("watched encounter Dev mimic") == 0; i++) assertTrue(i < 9, "no dark nook");
        return one(MimicEntity.class);
    }

    @Test
    void mimicWaitsBitesChasesAndSettlesAgain() {
        MimicEntity mimic = mimic(300);
        game.tick(5);
        assertEquals(MimicEntity.DORMANT, mimic.mode());
        assertFalse(mimic.isAjar());
        assertFalse(mimic.lure().m_41619_());
        // Standing 1 block from the Mimic in x is enough for it to turn ajar within a tick.
        player.m_6034_(mimic.m_20185_() + 1, 64, mimic.m_20189_());
        game.tick(1);
        assertTrue(mimic.isAjar());
        player.interactOn(mimic, InteractionHand.MAIN_HAND);
        // The bite takes 6 of the player's 20; within 80 ticks the Mimic is chasing and the player
        // is down to 8 or less.
        assertEquals(14f, player.m_21223_());
        assertTrue(until(80, () -> mimic.mode() == MimicEntity.CHASING));
        assertTrue(player.m_21223_() <= 8f);
        // Moving the player 40 blocks off gives the Mimic up to 800 ticks to settle back to
        // DORMANT.
        player.m_6034_(mimic.m_20185_() + 40, 64, mimic.m_20189_());
        assertTrue(until(800, () -> mimic.mode() == MimicEntity.DORMANT));
        assertEquals(1, dossier().creatureInt("mimic", "bitten"));
    }

    @Test
    void aMimicTestedBeforeShrugsOffAHitWhereAFirstTesterWakesIt() {
        MimicEntity first = mimic(1300);
        player.attack(first);
        game.tick(1);
        assertEquals(MimicEntity.CHASING, first.mode());
        // The first Mimic is removed so that one() finds only the second.
        first.m_146870_();
        MimicEntity second = bringMimic();
        player.attack(second);
        game.tick(1);
        assertEquals(MimicEntity.DORMANT, second.mode());
        // The second one takes the blow without waking, and 'tested' counts both.
        assertTrue(second.m_21223_() < 50f);
        assertEquals(2, dossier().creatureInt("mimic", "tested"));
    }

    @Test
    void smilingThingWatchedThroughTheStormLeavesAGift() {
        fresh(6000, 400, 0);
        level.setWeather(true, true);
        assertEquals(1, game.run("watched encounter Dev smiling_thing"));
        SmilingThingEntity thing = one(SmilingThingEntity.class);
        // The look runs inside the condition, so the player keeps watching the thing every tick
        // for up to 700 ticks; the next test looks away for up to 2000.
        assertTrue(until(700, () -> {
            look(thing, false);
            return !thing.m_6084_();
        }));
        assertEquals(1, dossier().creatureInt("smiling_thing", "satisfied"));
        assertTrue(all(ItemEntity.class).stream().anyMatch(i -> i.m_32055_().m_150930_(ModItems.STORMGLASS_CHARM)));
    }

    @Test
    void anIgnoredSmilingThingThrowsTwoTantrumsThenStrikesFromBehindAndGoes() {
        fresh(6000, 400, 0);
        level.setWeather(true, true);
        game.run("watched encounter Dev smiling_thing");
        SmilingThingEntity thing = one(SmilingThingEntity.class);
        assertTrue(until(2000, () -> {
            look(thing, true);
            return !thing.m_6084_();
        }));
        // Three laughs: one for each of the two tantrums and one for the strike from behind.
        assertEquals(3, played(ModSounds.SMILING_LAUGH));
        assertTrue(player.m_21223_() <= 10f);
        assertEquals(1, dossier().creatureInt("smiling_thing", "ignored"));
    }

    /** A dark stone hall around the player at (x, 64, 0), by day; a Mannequin brought into it. */
    static MannequinEntity mannequin(int x) {
        fresh(6000, x, 0);
        // A stone box from y 64 to 67 hollowed out to y 66 leaves one-block walls at ±30 and a
        // roof at y 67 over a 59 × 59 hall, which keeps the inside dark by day.
        fill(x - 30, 64, -30, x + 30, 67, 30, Blocks.f_50652_.m_49966_());
        fill(x - 29, 64, -29, x + 29, 66, 29, Blocks.f_50016_.m_49966_());
        assertEquals(1, game.run("watched encounter Dev mannequin"));
        return one(MannequinEntity.class);
    }

    @Test
    void mannequinCreepsUpInTheDarkAndStrikes() {
        MannequinEntity mannequin = mannequin(500);
        // The Mannequin must start more than 15 blocks away; the strike then takes 7 of the
        // player's 20.
        assertTrue(mannequin.m_20270_(player) > 15);
        assertTrue(until(200, () -> played(ModSounds.MANNEQUIN_STRIKE) > 0));
        assertEquals(13f, player.m_21223_());
        assertEquals(1, played(ModSounds.MANNEQUIN_CREAK));
    }

    @Test
    void aMannequinOpensTheDoorOnItsWayAndFreezesOnceTheLitPlayerCanMakeItOut() {
        int x = 1500;
        MannequinEntity mannequin = mannequin(x);
        // Fills z −2 to 2 solid and carves a one-wide corridor along z 0 from x to x+28, so the
        // only path from the Mannequin at x+20 to the player at x goes through the door at x+10.
        fill(x - 30, 64, -2, x + 30, 66, 2, Blocks.f_50652_.m_49966_());
        fill(x, 64, 0, x + 28, 66, 0, Blocks.f_50016_.m_49966_());
        // Both halves are set, the upper with the UPPER half, facing east along the corridor.
        BlockState door = Blocks.f_50484_.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.EAST);
        level.m_7731_(new BlockPos(x + 10, 64, 0), door, 3);
        level.m_7731_(new BlockPos(x + 10, 65, 0), door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        // The torch at x+13 lights the stretch beside the door; the Mannequin must end up past it
        // (x < x+12) once the door is open.
        level.m_7731_(new BlockPos(x + 13, 64, 0), Blocks.f_50081_.m_49966_(), 3);
        mannequin.m_6021_(x + 20.5, 64, 0.5);
        player.m_146922_(-90f);
        assertTrue(until(100, () -> level.m_8055_(new BlockPos(x + 10, 64, 0)).m_61143_(DoorBlock.f_52727_)));
        assertTrue(mannequin.m_20185_() < x + 12);
        game.tick(2);
        Vec3 frozen = mannequin.m_20182_();
        game.tick(40);
        // Vec3 equality is exact, so any movement in the 40 ticks fails the test.
        assertEquals(frozen, mannequin.m_20182_());
        player.m_146922_(90f);
        assertTrue(until(60, () -> played(ModSounds.MANNEQUIN_STRIKE) > 0));
    }

    @Test
    void everySpawnEggUsedOnTheFloorSpawnsItsCreature() {
        fresh(6000, 600, 0);
        for (int i = 0; i < ModItems.SPAWN_EGGS.size(); i++) {
            Item egg = ModItems.SPAWN_EGGS.get(i);
            hold(egg, 2);
            // Eggs are spread 3 blocks apart along x on the y-63 floor, and the hit is on the top
            // face of each floor block.
            BlockPos floor = new BlockPos(600 + 3 * i, 63, 4);
            player.f_8941_.useItemOn(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false));
            // Exactly one entity may be in the box given by floor.m_7494_(), and its type must be
            // the egg's own type.
            List<Entity> there = level.m_6249_(player, new AABB(floor.m_7494_()), e -> true);
            assertEquals(1, there.size(), egg.toString());
            assertEquals(((SpawnEggItem) egg).m_43228_(null), there.get(0).m_6095_());
            // Two eggs are held and one must remain, so each use takes exactly one.
            assertEquals(1, player.m_21205_().m_41613_());
        }
        assertEquals(player.m_20148_(), one(WatcherEntity.class).hauntedId());
        assertEquals(player.m_20148_(), one(LostChildEntity.class).hauntedId());
        // A tick passes before the lost child is checked again.
        game.tick(1);
        assertTrue(one(LostChildEntity.class).m_6084_());
        UnmakerEntity unmaker = one(UnmakerEntity.class);
        assertEquals(player.m_20148_(), unmaker.hauntedId());
        assertEquals(UnmakerEntity.APPROACH, unmaker.mode());
    }
}
