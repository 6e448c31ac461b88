package dev.watched.client.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.entity.ApparitionEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientHorrorTest {
    @TempDir
    static Path dir;
    static Launcher game;
    static Minecraft mc;

    @BeforeAll
    static void start() {
        game = Launcher.start(dir, true);
        mc = game.client();
        game.tick(5);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    static void scare(String id) {
        assertTrue(game.run("watched scare Dev " + id) > 0, id);
    }

    static List<String> soundsDuring(int ticks) {
        List<SoundInstance> played = mc.m_91106_().played;
        int from = played.size();
        game.tick(ticks);
        return played.subList(from, played.size()).stream().map(s -> s.m_7904_().toString()).toList();
    }

    static List<GuiComponent.Draw> hud(String texture) {
        return GuiComponent.DRAWS.stream().filter(d -> d.texture() != null && d.texture().m_135815_().contains(texture)).toList();
    }

    @Test
    void explore() {
        scare("shadow");
        scare("phantom");
        scare("fake_player");
        for (Entity e : mc.f_91073_.entityList()) System.out.println("ENT " + e + " " + e.m_19879_());
        game.tick(1);
        mc.lastFrame.draws.forEach(d -> System.out.println("DRAW " + d));
        game.run("watched stage Dev 4");
        game.server().m_129783_().m_8615_(18000);
        game.tick(25);
        System.out.println("STAGE " + ClientHorror.stage + " night " + mc.f_91073_.m_46462_() + " armed " + ClientHorror.screenshotArmed);
        GuiComponent.DRAWS.forEach(d -> System.out.println("HUD " + d));
        scare("flash");
        scare("static");
        scare("name_whisper");
        game.tick(1);
        GuiComponent.DRAWS.forEach(d -> System.out.println("HUD2 " + d));
    }
}
