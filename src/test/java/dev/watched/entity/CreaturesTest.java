package dev.watched.entity;

import static dev.watched.TestWorld.fill;
import static dev.watched.TestWorld.game;
import static dev.watched.TestWorld.level;
import static dev.watched.TestWorld.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.TestWorld;
import dev.watched.network.ScarePayload;
import dev.watched.registry.ModEffects;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each creature brought by /watched encounter lives out its run around the player (E5, E6, E8 to E11), and the eggs (E13). */
class CreaturesTest {

    @BeforeAll
    static void start() throws Exception {
        TestWorld.start(Files.createTempDirectory("creatures"), "{\"enabled\": false}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void lostChildLeadsThePlayerOffAndGigglesBehindThem() {
        Kit.fresh(14000, 0, 0);
        assertEquals(1, game.run("watched encounter Dev lost_child"));
        LostChildEntity child = Kit.one(LostChildEntity.class);
        Vec3 from = child.m_20182_();
        for (int i = 0; i < 1500 && child.m_6084_(); i++) {
            Kit.look(child, true);
            Kit.walk(child, 0.3);
        }
        assertFalse(child.m_6084_());
        assertTrue(child.m_20182_().m_82554_(from) > 20);
        assertTrue(Kit.played(ModSounds.CHILD_CRY) > 0);
        assertEquals(1, Kit.dossier().creatureInt("lost_child", "followed"));
        assertTrue(TestWorld.sent(ScarePayload.class).stream()
                .anyMatch(s -> s.kind() == 0 && s.text().equals("watched:entity.lost_child.giggle")));
    }

    @Test
    void harvesterCreepsUpUnwatchedGrabsSinksAndBurrows() {
        Kit.fresh(13000, 100, 0);
        fill(110, 64, -5, 118, 64, 5, Blocks.f_50092_.m_49966_());
        assertTrue(player.f_8941_.destroyBlock(new BlockPos(110, 64, 0)));
        player.m_146922_(90f);
        assertEquals(1, game.run("watched encounter Dev harvester"));
        HarvesterEntity harvester = Kit.one(HarvesterEntity.class);
        assertTrue(Kit.until(300, () -> harvester.mode() == HarvesterEntity.GRABBING));
        assertTrue(Kit.until(100, () -> player.m_20186_() < 63.5));
        assertTrue(Kit.until(300, () -> !harvester.m_6084_()));
        assertTrue(player.m_21223_() <= 12f);
        assertTrue(player.m_20186_() >= 64);
        assertEquals(1, Kit.dossier().creatureInt("harvester", "grabs"));
        assertTrue(Kit.played(ModSounds.HARVESTER_RUSTLE) > 0);
    }

    @Test
    void hollowEatsALightOnItsWayThenDriftsUpBehindThePlayerAndHollowsThem() {
        Kit.fresh(16000, 200, 0);
        assertEquals(1, game.run("watched encounter Dev hollow"));
        HollowEntity hollow = Kit.one(HollowEntity.class);
        assertTrue(hollow.m_20189_() < -5);
        BlockPos candle = hollow.m_20183_().m_7918_(3, 0, 3);
        level.m_7731_(candle, Blocks.f_152482_.m_49966_().m_61124_(BlockStateProperties.f_61443_, true), 3);
        assertTrue(Kit.until(800, () -> !hollow.m_6084_()));
        assertFalse(level.m_8055_(candle).m_61143_(BlockStateProperties.f_61443_));
        assertEquals(1, Kit.played(ModSounds.HOLLOW_EAT_LIGHT));
        assertTrue(player.m_21023_(ModEffects.HOLLOWED));
        assertEquals(1, Kit.dossier().creatureInt("hollow", "touched"));
        game.tick(60);
        assertTrue(player.m_21223_() < 20f);
    }

    @Test
    void mimicWaitsBitesChasesAndSettlesAgain() {
        Kit.fresh(16000, 300, 0);
        for (int x = -16; x <= 16; x += 2)
            for (int z = -16; z <= 16; z += 2)
                if (Math.abs(x) + Math.abs(z) > 4) level.m_7731_(new BlockPos(300 + x, 64, z), Blocks.f_50652_.m_49966_(), 3);
        player.m_146926_(-90f);
        assertEquals(1, game.run("watched encounter Dev mimic"));
        MimicEntity mimic = Kit.one(MimicEntity.class);
        game.tick(5);
        assertEquals(MimicEntity.DORMANT, mimic.mode());
        assertFalse(mimic.isAjar());
        assertFalse(mimic.lure().m_41619_());
        player.m_6034_(mimic.m_20185_() + 1, 64, mimic.m_20189_());
        game.tick(1);
        assertTrue(mimic.isAjar());
        player.interactOn(mimic, InteractionHand.MAIN_HAND);
        assertEquals(14f, player.m_21223_());
        assertTrue(Kit.until(80, () -> mimic.mode() == MimicEntity.CHASING));
        assertTrue(player.m_21223_() <= 8f);
        player.m_6034_(mimic.m_20185_() + 40, 64, mimic.m_20189_());
        assertTrue(Kit.until(800, () -> mimic.mode() == MimicEntity.DORMANT));
        assertEquals(1, Kit.dossier().creatureInt("mimic", "bitten"));
    }

    @Test
    void smilingThingWatchedThroughTheStormLeavesAGift() {
        Kit.fresh(6000, 400, 0);
        level.setWeather(true, true);
        assertEquals(1, game.run("watched encounter Dev smiling_thing"));
        SmilingThingEntity thing = Kit.one(SmilingThingEntity.class);
        assertTrue(Kit.until(700, () -> {
            Kit.look(thing, false);
            return !thing.m_6084_();
        }));
        assertEquals(1, Kit.dossier().creatureInt("smiling_thing", "satisfied"));
        assertTrue(TestWorld.all(ItemEntity.class).stream().anyMatch(i -> i.m_32055_().m_150930_(ModItems.STORMGLASS_CHARM)));
    }

    @Test
    void mannequinCreepsUpInTheDarkAndStrikes() {
        Kit.fresh(6000, 500, 0);
        fill(470, 64, -30, 530, 67, 30, Blocks.f_50652_.m_49966_());
        fill(471, 64, -29, 529, 66, 29, Blocks.f_50016_.m_49966_());
        assertEquals(1, game.run("watched encounter Dev mannequin"));
        MannequinEntity mannequin = Kit.one(MannequinEntity.class);
        assertTrue(mannequin.m_20270_(player) > 15);
        assertTrue(Kit.until(200, () -> Kit.played(ModSounds.MANNEQUIN_STRIKE) > 0));
        assertEquals(13f, player.m_21223_());
        assertEquals(1, Kit.played(ModSounds.MANNEQUIN_CREAK));
    }

    @Test
    void everySpawnEggUsedOnTheFloorSpawnsItsCreature() {
        Kit.fresh(6000, 600, 0);
        for (int i = 0; i < ModItems.SPAWN_EGGS.size(); i++) {
            Item egg = ModItems.SPAWN_EGGS.get(i);
            Kit.hold(egg, 2);
            BlockPos floor = new BlockPos(600 + 3 * i, 63, 4);
            player.f_8941_.useItemOn(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false));
            List<Entity> there = level.m_6249_(player, new net.minecraft.world.phys.AABB(floor.m_7494_()), e -> true);
            assertEquals(1, there.size(), egg.toString());
            assertEquals(((SpawnEggItem) egg).m_43228_(null), there.get(0).m_6095_());
            assertEquals(1, player.m_21205_().m_41613_());
        }
        game.tick(1);
        UnmakerEntity unmaker = Kit.one(UnmakerEntity.class);
        assertEquals(player.m_20148_(), unmaker.hauntedId());
        assertEquals(UnmakerEntity.APPROACH, unmaker.mode());
    }
}
