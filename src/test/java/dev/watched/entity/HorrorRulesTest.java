/*
 * Checks the damage rules the creatures and items share: relic bonuses on direct hits, the
 * Stormglass charm against lightning, Hollowed in the dark, kills counted once, blows refused
 * outside a hunt, dousing, target choice, expiry, saving and death messages. One game is started
 * for the class; each test calls fresh at its own x, and helpers spawn an undirected Ashen Hunter,
 * fire a projectile at an entity's middle or drop lightning on the player. Expected numbers follow
 * the armour rule damage × (1 − max(armour/5, armour − 4·damage/8)/25) with no toughness.
 */
package dev.watched.entity;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.watched.registry.ModDamageTypes;
import dev.watched.registry.ModEffects;
import dev.watched.registry.ModEntities;
import dev.watched.registry.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The damage path the creatures and items rest on (relics, Stormglass, Hollowed, a creature's kill) and HorrorMob's shared rules. */
class HorrorRulesTest {
    @BeforeAll
    static void begin(@TempDir Path dir) throws Exception {
        start(dir, "{\"enabled\": false}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /** An Ashen Hunter as a spawn egg leaves it: undirected, `ahead` blocks in front of the player. */
    static AshenHunterEntity hunter(double ahead) {
        AshenHunterEntity h = ModEntities.ASHEN_HUNTER.m_20615_(level);
        h.m_6027_(player.m_20185_(), 64, player.m_20189_() + ahead);
        level.m_7967_(h);
        return h;
    }

    /** Throws the projectile from the player at the entity's middle and ticks until it has hit (or 40 ticks). */
    static void shoot(Projectile p, Entity at) {
        // The aim is the target's feet raised by half its height, minus the projectile's position.
        Vec3 d = at.m_20182_().m_82520_(0, at.m_20206_() / 2, 0).m_82546_(p.m_20182_());
        p.m_6686_(d.f_82479_, d.f_82480_, d.f_82481_, 2.0F, 0);
        level.m_7967_(p);
        // Stops after 40 ticks, once the projectile is removed, or once a trident has slowed to a
        // squared speed below 0.1, because a trident stays in the world after it hits.
        for (int i = 0; i < 40 && !p.m_213877_() && !(p instanceof ThrownTrident && p.m_20184_().m_82556_() < 0.1); i++) game.tick(1);
    }

    @Test
    void relicAddsItsBonusOnADirectHitOnly() {
        fresh(14000, 0, 0);
        player.m_150110_().f_35934_ = true;
        game.run("watched sighting Dev");
        WatcherEntity w = one(WatcherEntity.class);
        w.m_6021_(0.5, 64, 4.5);
        w.setupHunt(player, 0, 0);
        hold(ModItems.WATCHERBANE, 1);
        game.tick(1);
        float before = w.m_21223_();
        player.attack(w);
        // (1 + 4 + 4) x 3 through 10 armour
        assertEquals(24.84, before - w.m_21223_(), 0.01);
        // The 11 ticks let the trident's hit past the 10-tick window after the blow.
        game.tick(11);
        float then = w.m_21223_();
        shoot(new ThrownTrident(level, player, new ItemStack(Items.f_42713_)), w);
        // A trident's 8 through 10 armour gives 10 − 4 = 6 points, and 8 × (1 − 6/25) = 6.08, with
        // no relic bonus added.
        assertEquals(6.08, then - w.m_21223_(), 0.01);
    }

    static void strike() {
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        bolt.m_6027_(player.m_20185_(), 64, player.m_20189_());
        level.m_7967_(bolt);
        game.tick(1);
    }

    @Test
    void stormglassCharmBearerTakesNoLightningDamage() {
        fresh(1000, 40, 0);
        player.m_150109_().m_6836_(20, new ItemStack(ModItems.STORMGLASS_CHARM));
        strike();
        assertEquals(20, player.m_21223_());
        // The charm is removed and the fire cleared, and 25 ticks pass so that the second bolt
        // hits afresh; health is reset to 20 and the 5-point bolt leaves 15.
        player.m_150109_().m_6836_(20, ItemStack.f_41583_);
        player.clearFire();
        game.tick(25);
        player.m_21153_(20);
        strike();
        assertEquals(15, player.m_21223_());
    }

    @Test
    void hollowedHurtsInTheDarkUntilBrightLightLiftsIt() {
        fresh(14000, 80, 0);
        player.m_7292_(new MobEffectInstance(ModEffects.HOLLOWED, 400, 1));
        game.tick(60);
        // Hollowed at amplifier 1 costs 2 health in 60 ticks of dark.
        assertEquals(18, player.m_21223_());
        // The block above the player at x 81 must lift the effect within 22 ticks without further
        // loss.
        level.m_7731_(new BlockPos(81, 65, 0), Blocks.f_50681_.m_49966_(), 3);
        game.tick(22);
        assertFalse(player.m_21023_(ModEffects.HOLLOWED));
        assertEquals(18, player.m_21223_());
    }

    @Test
    void aKillIsDealtOnceAndReportedOnce() {
        fresh(1000, 120, 0);
        Zombie z = EntityType.f_20501_.m_20615_(level);
        z.m_6027_(120.5, 64, 3.5);
        level.m_7967_(z);
        AshenHunterEntity h = hunter(5);
        for (int i = 0; i < 2; i++) {
            // Only the first blow counts: the second returns false on the dead zombie and the dead
            // hunter alike.
            assertEquals(i == 0, z.m_6469_(DamageSource.m_19344_(player), 100));
            assertEquals(i == 0, h.m_6469_(DamageSource.m_19344_(player), 100));
        }
        assertEquals(1, dossier().kills.get("minecraft:zombie"));
        assertEquals(1, dossier().creatureInt("ashen_hunter", "killed"));
        // A creature's kill goes into its creature record, not into the plain kills map the zombie
        // uses.
        assertFalse(dossier().kills.containsKey("watched:ashen_hunter"));
    }

    @Test
    void watcherOutsideItsHuntRefusesBlowsButNotTheVoid() {
        fresh(1000, 0, 0);
        game.run("watched sighting Dev");
        WatcherEntity w = one(WatcherEntity.class);
        assertFalse(w.m_6469_(DamageSource.m_19344_(player), 10));
        assertEquals(260, w.m_21223_());
        assertEquals(1, dossier().attackedWatcher);
        assertTrue(w.isSmiling());
        // f_19317_, which the test name calls the void, still gets through and takes 10 of the
        // 260.
        assertTrue(w.m_6469_(DamageSource.f_19317_, 10));
        assertEquals(250, w.m_21223_());
    }

    @Test
    void dousedHunterIsStaggeredAndRemembersWhoDidIt() {
        fresh(14000, 160, 0);
        AshenHunterEntity h = hunter(6);
        shoot(new ThrownPotion(level, player), h);
        // at least 10 through 4 armour
        assertEquals(70 - 9.68, h.m_21223_(), 0.01);
        assertEquals(1, dossier().creatureInt("ashen_hunter", "doused"));
        assertEquals(AshenHunterEntity.HUNTING, h.mode());
        assertEquals(player.m_20148_(), h.hauntedId());
    }

    @Test
    void anUndirectedCreatureTakesTheNearestPlayerAndAnExpiredOneRetreatsUnseen() {
        fresh(14000, 200, 0);
        AshenHunterEntity h = hunter(8);
        game.tick(11);
        assertEquals(player.m_20148_(), h.hauntedId());
        assertEquals(AshenHunterEntity.HUNTING, h.mode());
        h.haunt(player, true, 0);
        game.tick(1);
        assertEquals(AshenHunterEntity.RETREATING, h.mode());
        player.m_146922_(180);
        game.tick(30);
        assertTrue(h.m_213877_());
    }

    @Test
    void aDirectedCreatureGoesBeyond128BlocksAndASavedOneComesBackAsItWas() {
        fresh(14000, 240, 0);
        AshenHunterEntity h = hunter(8);
        h.haunt(player, true, 500);
        h.setMode(AshenHunterEntity.SEARCHING);
        AshenHunterEntity copy = ModEntities.ASHEN_HUNTER.m_20615_(level);
        // Saving and loading into a fresh hunter must keep the haunted player, directed, the
        // lifetime of 500 and the SEARCHING mode.
        copy.load(h.saveWithoutId(new CompoundTag()));
        assertEquals(player.m_20148_(), copy.hauntedId());
        assertTrue(copy.directed);
        assertEquals(500, copy.lifetime);
        assertEquals(AshenHunterEntity.SEARCHING, copy.mode());
        // About 200 blocks from the player, the directed hunter is gone after one tick.
        h.m_6021_(240.5, 64, 200);
        game.tick(1);
        assertTrue(h.m_213877_());
    }

    @Test
    void aCreaturesKillShowsItsDeathMessageAndTheDeadPlayerRespawnsAtHisBed() {
        fresh(14000, 280, 0);
        // Places a two-block bed with the head at 281 64 0 and uses it, so that the respawn lands
        // on it at 281.5, 65, 0.5.
        run("setblock 281 64 1 minecraft:white_bed[part=foot,facing=north]", "setblock 281 64 0 minecraft:white_bed[part=head,facing=north]",
                "useon 281 64 0");
        player.m_6469_(ModDamageTypes.source(level, ModDamageTypes.ASHEN, hunter(3)), 100);
        List<Component> chat = Minecraft.m_91087_().f_91065_.m_93076_().messages();
        assertEquals("Dev was burned to ash", chat.get(chat.size() - 1).getString());
        // While dead the player cannot use; pressing Respawn brings them back at 20 health.
        assertEquals(0, game.run("use"));
        assertEquals(1, game.run("press Respawn"));
        assertEquals(20, player.m_21223_());
        assertEquals(new Vec3(281.5, 65, 0.5), player.m_20182_());
    }
}
