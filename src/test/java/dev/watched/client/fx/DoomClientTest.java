/*
 * Drives a launched client and server through two encounters, in the order the Order annotations
 * fix, and checks the client's fury, doom and heartbeat state against the HUD fills and sounds it
 * records. The launch config zeroes event and encounter frequency and disables the aggressor, so
 * only the commands here start encounters. The second test relies on the world the first leaves
 * behind, and both share the static client and the TestWorld game, player and level.
 */
package dev.watched.client.fx;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.entity.AggressorEntity;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Fury, doom and heartbeat, the sounds silenced near the Unmaker, and its catch ending in the unmade screen. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DoomClientTest {
    /**
     * Static so the BeforeAll method can use it; both tests share this one folder.
     */
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void begin() throws IOException {
        mc = launch(dir, "{\"eventFrequency\": 0, \"encounterFrequency\": 0, \"aggressorEnabled\": false}").client();
        level.m_8615_(18000);
    }

    /**
     * Masks off the alpha byte before comparing, so a fill of 0x80AA0000 counts for rgb 0xAA0000,
     * and hudFills(0) matches a black fill at any alpha.
     */
    static boolean hudFills(int rgb) {
        return GuiComponent.DRAWS.stream().anyMatch(d -> d.kind().equals("fill") && (d.color() & 0xFFFFFF) == rgb);
    }

    @Test
    @Order(1)
    void furyRisesWhileTheAggressorDemands() {
        player.m_150109_().m_36054_(new ItemStack(Items.f_42415_));
        assertTrue(game.run("watched encounter Dev aggressor") > 0);
        // Fury has to climb past 0.1 before the until limit of 1200 is reached.
        assertTrue(until(1200, () -> ClientHorror.fury > 0.1f));
        assertTrue(hudFills(0xAA0000));
        // Once every aggressor is removed, fury must fall back under 0.01.
        all(AggressorEntity.class).forEach(e -> e.m_146870_());
        assertTrue(until(200, () -> ClientHorror.fury < 0.01f));
    }

    @Test
    @Order(2)
    void theUnmakerSilencesDoomsAndTakes() {
        assertTrue(game.run("watched encounter Dev unmaker") > 0);
        // Doom and its dark 0x180004 fill have to appear together.
        assertTrue(until(100, () -> ClientHorror.doom > 0.1f && hudFills(0x180004)));
        // Marks the end of the played-sound list so that only the sounds after the scare are
        // checked.
        int mark = mc.m_91106_().played.size();
        game.run("watched scare Dev footsteps_behind");
        game.tick(60);
        // Every sound played after the mark must be in the watched namespace, which shows that
        // sounds from other namespaces are held back near the Unmaker.
        assertTrue(mc.m_91106_().played.subList(mark, mc.m_91106_().played.size()).stream()
                .allMatch(s -> s.m_7904_().m_135827_().equals("watched")));
        assertTrue(until(2000, () -> mc.m_91106_().played.stream().anyMatch(s -> s.m_7904_().toString().equals("watched:ambient.heartbeat"))));
        assertTrue(until(2000, () -> ClientHorror.takenTicks > 10));
        var skin = mc.f_91074_.m_108560_();
        // While the player is taken, the HUD draws a black fill and something textured with the
        // player's own skin.
        assertTrue(hudFills(0) && GuiComponent.DRAWS.stream().anyMatch(d -> skin.equals(d.texture())));
        assertTrue(until(200, () -> mc.f_91073_ == null));
        var screen = assertInstanceOf(DisconnectedScreen.class, mc.f_91080_);
        // The disconnect reason has to be the mod's own translation key.
        assertEquals("disconnect.watched.unmade", ((TranslatableContents) screen.reason().getContents()).getKey());
        // Leaving the disconnected screen returns to the title screen.
        assertInstanceOf(TitleScreen.class, screen.parent());
    }
}
