package dev.watched.entity;

import static dev.watched.TestWorld.fill;
import static dev.watched.TestWorld.game;
import static dev.watched.TestWorld.level;
import static dev.watched.TestWorld.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.TestWorld;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the creatures' runs rest on: gifts and blows, grips broken, light that hurts, sight that freezes, doors. */
class CreatureRulesTest {

    @BeforeAll
    static void start() throws Exception {
        TestWorld.start(Files.createTempDirectory("rules"), "{\"enabled\": false}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void aDollComfortsTheLostChildIntoARibbonButABlowMakesItScreamAndRouseMonsters() {
        Kit.fresh(14000, 0, 0);
        game.run("watched encounter Dev lost_child");
        LostChildEntity child = Kit.one(LostChildEntity.class);
        Kit.hold(ModItems.TATTERED_DOLL, 1);
        player.interactOn(child, InteractionHand.MAIN_HAND);
        assertTrue(player.m_21205_().m_41619_());
        assertEquals(LostChildEntity.COMFORTED, child.mode());
        assertTrue(Kit.until(70, () -> !child.m_6084_()));
        assertTrue(TestWorld.all(ItemEntity.class).get(0).m_32055_().m_150930_(ModItems.CHILDS_RIBBON));
        assertEquals(7, Kit.dossier().creatureLong("lost_child", "calm_until"));

        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(10, 64, 10);
        level.m_7967_(zombie);
        game.run("watched encounter Dev lost_child");
        LostChildEntity hit = Kit.one(LostChildEntity.class);
        player.attack(hit);
        assertFalse(hit.m_6084_());
        assertEquals(20f, hit.m_21223_());
        assertEquals(1, Kit.played(ModSounds.CHILD_SCREAM));
        assertSame(player, zombie.m_5448_());
        assertEquals(1, Kit.dossier().creatureInt("lost_child", "hurt"));
    }

    @Test
    void aHarvestersGripBreaksUnderTheHeldPlayersBlows() {
        Kit.fresh(13000, 100, 0);
        fill(110, 64, -5, 118, 64, 5, Blocks.f_50092_.m_49966_());
        player.f_8941_.destroyBlock(new BlockPos(110, 64, 0));
        player.m_146922_(90f);
        game.run("watched encounter Dev harvester");
        HarvesterEntity harvester = Kit.one(HarvesterEntity.class);
        assertTrue(Kit.until(300, () -> harvester.mode() == HarvesterEntity.GRABBING));
        for (int i = 0; i < 10; i++) player.attack(harvester);
        game.tick(1);
        assertEquals(HarvesterEntity.BURROWING, harvester.mode());
        assertEquals(1, Kit.dossier().creatureInt("harvester", "escapes"));
        assertEquals(2, Kit.played(ModSounds.HARVESTER_SHRIEK) + Kit.played(ModSounds.HARVESTER_GRAB));
        assertTrue(Kit.until(60, () -> !harvester.m_6084_()));
    }

    @Test
    void onlyLightOrTheAshenCleaverHurtsAHollowAndAWatchedOneSlipsBehind() {
        Kit.fresh(16000, 200, 0);
        game.run("watched encounter Dev hollow");
        HollowEntity hollow = Kit.one(HollowEntity.class);
        player.attack(hollow);
        assertEquals(40f, hollow.m_21223_());
        BlockPos torch = hollow.m_20183_().m_7494_();
        level.m_7731_(torch, Blocks.f_50081_.m_49966_(), 3);
        player.attack(hollow);
        assertEquals(39f, hollow.m_21223_());
        level.m_7731_(torch, Blocks.f_50016_.m_49966_(), 3);
        game.tick(20);
        Kit.hold(ModItems.ASHEN_CLEAVER, 1);
        player.attack(hollow);
        assertTrue(hollow.m_21223_() < 39f);

        Kit.look(hollow, false);
        Vec3 before = hollow.m_20182_();
        assertTrue(Kit.until(40, () -> hollow.m_20182_().m_82554_(before) > 5));
        assertTrue(hollow.m_20189_() > player.m_20189_(), "it reappears behind the player, who looks toward -z");
    }

    @Test
    void aMimicTestedBeforeShrugsOffAHitWhereAFirstTesterWakesIt() {
        Kit.fresh(16000, 300, 0);
        for (int x = -16; x <= 16; x += 2)
            for (int z = -16; z <= 16; z += 2)
                if (Math.abs(x) + Math.abs(z) > 4) level.m_7731_(new BlockPos(300 + x, 64, z), Blocks.f_50652_.m_49966_(), 3);
        player.m_146926_(-90f);
        game.run("watched encounter Dev mimic");
        MimicEntity first = Kit.one(MimicEntity.class);
        player.attack(first);
        game.tick(1);
        assertEquals(MimicEntity.CHASING, first.mode());
        first.m_146870_();
        game.run("watched encounter Dev mimic");
        MimicEntity second = Kit.one(MimicEntity.class);
        player.attack(second);
        game.tick(1);
        assertEquals(MimicEntity.DORMANT, second.mode());
        assertTrue(second.m_21223_() < 50f);
        assertEquals(2, Kit.dossier().creatureInt("mimic", "tested"));
    }

    @Test
    void aMannequinOpensTheDoorOnItsWayAndFreezesOnceTheLitPlayerCanMakeItOut() {
        Kit.fresh(6000, 500, 0);
        fill(470, 64, -30, 530, 67, 30, Blocks.f_50652_.m_49966_());
        fill(471, 64, -29, 529, 66, 29, Blocks.f_50016_.m_49966_());
        game.run("watched encounter Dev mannequin");
        MannequinEntity mannequin = Kit.one(MannequinEntity.class);
        fill(470, 64, -2, 530, 66, 2, Blocks.f_50652_.m_49966_());
        fill(500, 64, 0, 528, 66, 0, Blocks.f_50016_.m_49966_());
        BlockState door = Blocks.f_50484_.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.EAST);
        level.m_7731_(new BlockPos(510, 64, 0), door, 3);
        level.m_7731_(new BlockPos(510, 65, 0), door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        level.m_7731_(new BlockPos(513, 64, 0), Blocks.f_50081_.m_49966_(), 3);
        mannequin.m_6021_(520.5, 64, 0.5);
        player.m_146922_(-90f);
        assertTrue(Kit.until(100, () -> level.m_8055_(new BlockPos(510, 64, 0)).m_61143_(DoorBlock.f_52727_)));
        assertTrue(mannequin.m_20185_() < 512);
        game.tick(2);
        Vec3 frozen = mannequin.m_20182_();
        game.tick(40);
        assertEquals(frozen, mannequin.m_20182_());
        player.m_146922_(90f);
        assertTrue(Kit.until(60, () -> Kit.played(ModSounds.MANNEQUIN_STRIKE) > 0));
    }

    @Test
    void anIgnoredSmilingThingThrowsTwoTantrumsThenStrikesFromBehindAndGoes() {
        Kit.fresh(6000, 400, 0);
        level.setWeather(true, true);
        game.run("watched encounter Dev smiling_thing");
        SmilingThingEntity thing = Kit.one(SmilingThingEntity.class);
        assertTrue(Kit.until(2000, () -> {
            Kit.look(thing, true);
            return !thing.m_6084_();
        }));
        assertEquals(3, Kit.played(ModSounds.SMILING_LAUGH));
        assertTrue(player.m_21223_() <= 10f);
        assertEquals(1, Kit.dossier().creatureInt("smiling_thing", "ignored"));
    }
}
