package dev.watched.client.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.entity.AggressorEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** K11 (fury, doom, heartbeat), K3 near the Unmaker, and its catch ending in the unmade screen. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DoomClientTest {
    @TempDir
    static Path dir;
    static Launcher game;
    static Minecraft mc;

    @BeforeAll
    static void start() throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/watched.json"),
                "{\"eventFrequency\": 0, \"encounterFrequency\": 0, \"aggressorEnabled\": false}");
        game = Launcher.start(dir, true);
        mc = game.client();
        game.server().m_129783_().m_8615_(18000);
    }

    static int ticksUntil(int max, BooleanSupplier done) {
        for (int t = 0; t < max; t++) {
            if (done.getAsBoolean()) return t;
            game.tick(1);
        }
        throw new AssertionError("not within " + max + " ticks");
    }

    static boolean hudFills(int rgb) {
        return GuiComponent.DRAWS.stream().anyMatch(d -> d.kind().equals("fill") && (d.color() & 0xFFFFFF) == rgb);
    }

    @Test
    @Order(1)
    void furyRisesWhileTheAggressorDemands() {
        game.player().m_150109_().m_36054_(new ItemStack(Items.f_42415_));
        assertTrue(game.run("watched encounter Dev aggressor") > 0);
        ticksUntil(1200, () -> ClientHorror.fury > 0.1f);
        assertTrue(hudFills(0xAA0000));
        game.server().m_129783_().m_6443_(AggressorEntity.class, game.player().m_20191_().m_82400_(128), e -> true)
                .forEach(e -> e.m_146870_());
        ticksUntil(200, () -> ClientHorror.fury < 0.01f);
    }

    @Test
    @Order(2)
    void theUnmakerSilencesDoomsAndTakes() {
        assertTrue(game.run("watched encounter Dev unmaker") > 0);
        ticksUntil(100, () -> ClientHorror.doom > 0.1f && hudFills(0x180004));
        int mark = mc.m_91106_().played.size();
        game.run("watched scare Dev footsteps_behind");
        game.tick(60);
        assertTrue(mc.m_91106_().played.subList(mark, mc.m_91106_().played.size()).stream()
                .allMatch(s -> s.m_7904_().m_135827_().equals("watched")));
        ticksUntil(2000, () -> mc.m_91106_().played.stream().anyMatch(s -> s.m_7904_().toString().equals("watched:ambient.heartbeat")));
        ticksUntil(2000, () -> ClientHorror.takenTicks > 10);
        var skin = mc.f_91074_.m_108560_();
        assertTrue(hudFills(0) && GuiComponent.DRAWS.stream().anyMatch(d -> skin.equals(d.texture())));
        ticksUntil(200, () -> mc.f_91073_ == null);
        var screen = assertInstanceOf(DisconnectedScreen.class, mc.f_91080_);
        assertEquals("disconnect.watched.unmade", ((TranslatableContents) screen.reason().getContents()).getKey());
        assertInstanceOf(TitleScreen.class, screen.parent());
    }
}
