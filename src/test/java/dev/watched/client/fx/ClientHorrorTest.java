/*
 * Launches a game with its client and config that stops the director choosing events and
 * encounters itself, then forces scares by id through /watched scare and checks what the client
 * got. Sounds are compared from a mark, the size of the client's played list taken before a scare;
 * chat, client-level entities, last-frame draws and HUD draws recorded by GuiComponent are read
 * directly. With OrderAnnotation, the disconnect test's @Order(Integer.MAX_VALUE) runs it after
 * the rest, which carry no order and so come earlier.
 */
package dev.watched.client.fx;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.entity.ApparitionEntity;
import dev.watched.network.WatchedNetwork;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The client side of the scares (effects, HUD, silencing, the unmade screen), started through /watched scare as a player would. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientHorrorTest {
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void begin() throws IOException {
        // No scares or encounters of the director's own choosing: only the forced ones below.
        mc = launch(dir, "{\"eventFrequency\": 0, \"encounterFrequency\": 0}").client();
        game.tick(5);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /**
     * Fails naming the id when the command returns 0, meaning no scare ran.
     */
    static void scare(String id) {
        assertTrue(game.run("watched scare Dev " + id) > 0, id);
    }

    /** The sounds the client played since a mark (the played list's size), after ticking on. */
    static List<String> heard(int mark, int ticks) {
        // Ticks first so the sounds scheduled by earlier scares get to play, then returns ids from
        // the mark on, leaving out sounds from before.
        game.tick(ticks);
        var played = mc.m_91106_().played;
        return played.subList(mark, played.size()).stream().map(s -> s.m_7904_().toString()).toList();
    }

    static List<GuiComponent.Draw> hud(String what) {
        // Ticks once so the HUD is drawn for the current state, then keeps draws whose texture or
        // text contains the given string.
        game.tick(1);
        return GuiComponent.DRAWS.stream().filter(d -> String.valueOf(d.texture()).contains(what)
                || String.valueOf(d.text()).contains(what)).toList();
    }

    /** The scare's line, just before the command's feedback. */
    static String chatKey() {
        List<Component> chat = mc.f_91065_.m_93076_().messages();
        // The newest line is the command's own feedback, so the scare's line is the
        // second-to-last.
        return ((TranslatableContents) chat.get(chat.size() - 2).getContents()).getKey();
    }

    @Test
    void soundScaresPlayAndCrackOnTheClient() {
        // One mark for all five scares; their sounds are counted together after 100 ticks.
        int mark = mc.m_91106_().played.size();
        scare("whisper");
        scare("fake_mob");
        scare("footsteps_behind");
        // The knock scare gets a block placed 5 blocks east of the player.
        var door = player.m_20183_().m_7918_(5, 0, 0);
        level.m_7731_(door, Blocks.f_50488_.m_49966_(), 3);
        scare("knock");
        // The fake_break scare gets a block 8 blocks north; a tick later the client shows exactly
        // one breaking block, gone again by the end.
        level.m_7731_(player.m_20183_().m_7918_(0, 0, -8), Blocks.f_50652_.m_49966_(), 3);
        scare("fake_break");
        game.tick(1);
        assertEquals(1, mc.f_91073_.breaking.size());
        List<String> heard = heard(mark, 100);
        // Expected: the whisper first, then an entity sound from fake_mob, at least 4 steps,
        // exactly 5 knocks and exactly 10 hit sounds.
        assertEquals("watched:ambient.whisper", heard.get(0));
        assertTrue(heard.get(1).startsWith("minecraft:entity."), heard::toString);
        assertTrue(heard.stream().filter(s -> s.endsWith(".step")).count() >= 4, heard::toString);
        assertEquals(5, heard.stream().filter(s -> s.equals("watched:ambient.knock")).count());
        assertEquals(10, heard.stream().filter(s -> s.endsWith(".hit")).count(), heard::toString);
        assertTrue(mc.f_91073_.breaking.isEmpty());
    }

    @Test
    void chatScaresShowFakeLines() {
        scare("fake_chat");
        // The fake lines use the keys of ordinary player chat and of a join notice.
        assertEquals("chat.type.text", chatKey());
        scare("fake_join");
        assertEquals("multiplayer.player.joined", chatKey());
    }

    @Test
    void figuresAppearInTheClientLevelAndAreDrawn() {
        scare("shadow");
        scare("phantom");
        scare("fake_player");
        // Only client-side figures have negative ids, which separates them from the server's
        // entities.
        List<Entity> added = mc.f_91073_.entityList().stream().filter(e -> e.m_19879_() < 0).toList();
        // shadow and phantom give apparitions with forms 0 and 1 in that order; fake_player adds
        // one RemotePlayer.
        assertEquals(List.of(0, 1), added.stream().filter(e -> e instanceof ApparitionEntity)
                .map(e -> ((ApparitionEntity) e).form).toList());
        assertEquals(1, added.stream().filter(e -> e instanceof RemotePlayer).count());
        game.tick(1);
        assertTrue(mc.lastFrame.draws.stream().anyMatch(d -> d.type().toString().contains("shadow_figure.png")));
        // After 420 more ticks every apparition has left the client level.
        game.tick(420);
        assertTrue(mc.f_91073_.entityList().stream().noneMatch(e -> e instanceof ApparitionEntity));
    }

    @Test
    void hudDrawsDreadAndScreamers() {
        assertTrue(hud("dread_vignette").isEmpty());
        // At day time 18000 and stage 4, after 20 ticks, the dread vignette is drawn at alpha
        // 0.12.
        level.m_8615_(18000);
        game.run("watched stage Dev 4");
        game.tick(20);
        assertEquals(0.12f, hud("dread_vignette").get(0).alpha(), 1e-4);
        scare("flash");
        // flash draws a face texture at full alpha.
        assertEquals(1f, hud("face_").get(0).alpha());
        scare("static");
        assertFalse(hud("static.png").isEmpty());
        scare("name_whisper");
        // The name text appears only after 30 ticks.
        game.tick(30);
        assertFalse(hud("... Dev ...").isEmpty());
        // A block 2 blocks east gives lights_out something to act on; afterwards the vignette
        // alpha rises to 0.6.
        level.m_7731_(player.m_20183_().m_7918_(2, 0, 0), Blocks.f_50081_.m_49966_(), 3);
        scare("lights_out");
        assertEquals(0.6f, hud("dread_vignette").get(0).alpha(), 1e-4);
        // Back to stage 1 so later tests see no dread.
        game.run("watched stage Dev 1");
    }

    @Test
    void silenceMutesAllButTheModsSounds() {
        // The zombie is made on the server level and placed 3 blocks east; the call on it below is
        // expected to produce its ambient sound.
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6027_(player.m_20185_() + 3, 64, player.m_20189_());
        int mark = mc.m_91106_().played.size();
        scare("silence");
        scare("footsteps_behind");
        scare("whisper");
        zombie.m_8032_();
        // Within 60 ticks of the silence, the mod's whisper plays but footsteps and the zombie
        // sound are kept out.
        List<String> silenced = heard(mark, 60);
        assertTrue(silenced.contains("watched:ambient.whisper"));
        assertFalse(silenced.stream().anyMatch(s -> s.endsWith(".step")));
        assertFalse(silenced.contains("minecraft:entity.zombie.ambient"), "the server's hostile sound is muted too");
        // Same mark with 220 more ticks, so the list spans all 280 ticks; a breath sound must come
        // in that time.
        assertTrue(heard(mark, 220).contains("watched:ambient.breath"));
        // A new mark after the silence; footsteps and the zombie's sound must be heard again.
        mark = mc.m_91106_().played.size();
        scare("footsteps_behind");
        zombie.m_8032_();
        List<String> after = heard(mark, 60);
        assertTrue(after.stream().anyMatch(s -> s.endsWith(".step")));
        assertTrue(after.contains("minecraft:entity.zombie.ambient"));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void unmadeDisconnectShowsTheUnmadeScreen() {
        // Sends scare 16 over the network with no command; a disconnect with a plain "Timed out"
        // reason must then show the unmade key on the DisconnectedScreen.
        WatchedNetwork.scare(player, 16, player.m_20182_(), 0, "");
        player.f_8906_.m_9829_(new ClientboundDisconnectPacket(Component.m_237113_("Timed out")));
        var screen = assertInstanceOf(DisconnectedScreen.class, mc.f_91080_);
        assertEquals("disconnect.watched.unmade", ((TranslatableContents) screen.reason().getContents()).getKey());
    }
}
