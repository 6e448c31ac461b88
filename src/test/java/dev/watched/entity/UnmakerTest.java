package dev.watched.entity;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.network.ScarePayload;
import dev.watched.registry.ModItems;

import java.nio.file.Files;

import net.minecraft.network.chat.TranslatableContents;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** E7: the Unmaker's omen, its approach paid in the player's own steps, the catch that unmakes, the survivor's page. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UnmakerTest {

    @BeforeAll
    static void begin() throws Exception {
        start(Files.createTempDirectory("unmaker"), "{\"enabled\": false}");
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
        game.tick(400);
        assertEquals(UnmakerEntity.OMEN, unmaker.mode());
        game.tick(1);
        assertEquals(UnmakerEntity.APPROACH, unmaker.mode());
        assertTrue(sent(ScarePayload.class).stream().anyMatch(s -> s.kind() == 4 && s.text().equals("multiplayer.player.left|Dev")));
        assertTrue(until(220, () -> unmaker.mode() == UnmakerEntity.LEAVING));
        assertTrue(unmaker.m_20270_(player) > 20);
        assertTrue(player.m_150109_().m_8020_(0).m_150930_(ModItems.BLANK_PAGE));
        assertEquals(1, dossier().creatureInt("unmaker", "survived"));
        assertTrue(until(41, () -> !unmaker.m_6084_()));
    }

    @Test
    @Order(2)
    void aPlayerWhoWalksToItIsCaughtUnmadeAndDisconnected() {
        fresh(16000, 0, 0);
        assertEquals(1, game.run("watched encounter Dev unmaker"));
        UnmakerEntity unmaker = one(UnmakerEntity.class);
        game.tick(401);
        double start = unmaker.m_20270_(player);
        int steps = 0;
        for (; steps < 150 && unmaker.mode() == UnmakerEntity.APPROACH; steps++) walk(unmaker, 0.3);
        assertEquals(UnmakerEntity.CATCHING, unmaker.mode());
        assertTrue(steps * 0.3 < start / 2, "it mirrors the player's steps toward them");
        assertTrue(until(41, () -> !unmaker.m_6084_()));
        assertTrue(player.m_9232_());
        assertFalse(player.m_6084_());
        assertEquals("disconnect.watched.unmade", ((TranslatableContents) player.f_8906_.disconnectReason().getContents()).getKey());
        assertTrue(dossier().flags.contains("unmade"));
        assertEquals(1, dossier().creatureInt("unmaker", "caught"));
        assertTrue(game.server().m_6846_().m_11314_().isEmpty());
    }
}
