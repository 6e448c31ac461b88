/*
 * Drives one Unmaker encounter per test on the shared TestWorld server and checks how its mode
 * moves from OMEN to APPROACH and then to LEAVING or CATCHING, and what each ending leaves on the
 * player and in the dossier. The tests run in their @Order sequence because they share state. The
 * second test leaves the player unmade, with a bed set as his respawn point and a tamed wolf. The
 * third restarts the server on the same directory and checks that both survived.
 */
package dev.watched.entity;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.network.ScarePayload;
import dev.watched.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The Unmaker's omen, its approach paid in the player's own steps, the catch that unmakes, the survivor's page; the trip home after a restart. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UnmakerTest {
    /**
     * Created once in begin and reused by the third test's restart, so the world saved after the
     * second test is the one that is loaded again.
     */
    private static Path dir;

    @BeforeAll
    static void begin() throws Exception {
        dir = Files.createTempDirectory("unmaker");
        start(dir, "{\"enabled\": false}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    @Order(1)
    void aPlayerWhoKeepsStillTillDaylightEndsItIsLeftABlankPage() {
        fresh(1000, 0, 0);
        assertEquals(1, game.run("watched encounter Dev unmaker"));
        UnmakerEntity unmaker = one(UnmakerEntity.class);
        // The mode is still OMEN after 400 ticks and APPROACH one tick later, so the switch comes
        // on the 401st tick after the command.
        game.tick(400);
        assertEquals(UnmakerEntity.OMEN, unmaker.mode());
        game.tick(1);
        assertEquals(UnmakerEntity.APPROACH, unmaker.mode());
        // The switch also sends a ScarePayload whose text joins a translation key and the player's
        // name with a bar.
        assertTrue(sent(ScarePayload.class).stream().anyMatch(s -> s.kind() == 4 && s.text().equals("multiplayer.player.left|Dev")));
        // Nothing in this test moves the player, so LEAVING must be reached while he keeps still,
        // within the bound of 220 given to until.
        assertTrue(until(220, () -> unmaker.mode() == UnmakerEntity.LEAVING));
        assertTrue(unmaker.m_20270_(player) > 20);
        assertTrue(player.m_150109_().m_8020_(0).m_150930_(ModItems.BLANK_PAGE));
        assertEquals(1, dossier().creatureInt("unmaker", "survived"));
        // It does not vanish the moment it starts LEAVING; it must be gone within 41 more.
        assertTrue(until(41, () -> !unmaker.m_6084_()));
    }

    @Test
    @Order(2)
    void aPlayerWhoWalksToItIsCaughtUnmadeAndDisconnected() {
        fresh(1000, 0, 0);
        // by day his bed takes his respawn point (no sleep), and a wolf of his: for his return after a restart (next test)
        run("setblock 1 64 1 minecraft:white_bed[part=foot,facing=north]", "setblock 1 64 0 minecraft:white_bed[part=head,facing=north]",
                "useon 1 64 0", "time set 16000");
        // The wolf is tamed before the catch so that the third test can check its owner after the
        // restart.
        tameWolf();
        run("tp ~ ~ ~ 0 0");
        assertEquals(1, game.run("watched encounter Dev unmaker"));
        UnmakerEntity unmaker = one(UnmakerEntity.class);
        // 401 ticks is the 400-tick omen plus one, so the loop below starts in APPROACH, as the
        // first test shows.
        game.tick(401);
        double start = unmaker.m_20270_(player);
        int steps = 0;
        // Each walk covers 0.3, for at most 150 calls (45 blocks), and stops once the mode leaves
        // APPROACH.
        for (; steps < 150 && unmaker.mode() == UnmakerEntity.APPROACH; steps++) walk(unmaker, 0.3);
        assertEquals(UnmakerEntity.CATCHING, unmaker.mode());
        // The player's own steps must cover less than half of the starting gap. For example, with
        // a start of 30, steps times 0.3 must stay below 15, so the catch must come within 49
        // steps; the Unmaker closes the rest.
        assertTrue(steps * 0.3 < start / 2, "it mirrors the player's steps toward them");
        assertTrue(until(41, () -> !unmaker.m_6084_()));
        assertTrue(player.m_9232_());
        assertFalse(player.m_6084_());
        // The reason is read by translation key, so the cast expects a translatable disconnect
        // reason.
        assertEquals("disconnect.watched.unmade", ((TranslatableContents) player.f_8906_.disconnectReason().getContents()).getKey());
        assertTrue(dossier().flags.contains("unmade"));
        assertEquals(1, dossier().creatureInt("unmaker", "caught"));
        // Being caught removes him from the server's player list.
        assertTrue(game.server().m_6846_().m_11314_().isEmpty());
    }

    @Test
    @Order(3)
    void afterARestartTheUnmadeIsSentHomeToHisBedAndHisWolfIsStillHis() throws Exception {
        // A stop and start on the same dir, so only what the second test saved carries over.
        game.stop();
        start(dir, "{\"enabled\": false}");
        // 1.5, 65, 0.5 is the top centre of the bed's head block at 1 64 0. until gets up to 40
        // ticks for him to be sent there.
        assertTrue(until(40, () -> player.m_20182_().equals(new Vec3(1.5, 65, 0.5))), "on the bed, not at the world spawn");
        // one finds the wolf tamed in the second test, reloaded from the save.
        assertTrue(one(Wolf.class).m_21830_(player));
    }
}
