/*
 * Launches a game with its client, with config switching off the director's own events and
 * encounters and the aggressor, so only what each test starts appears. Tests check what the client
 * shows: the current screen, the render types drawn in the last frame and HUD texture draws
 * recorded by GuiComponent. Entities can be shown on the client alone through show, which adds
 * them with negative ids and no server entity behind them. Each test undoes what it changed (shown
 * entities removed, hand and head emptied, stage set back to 1), since every test shares one
 * player and level.
 */
package dev.watched.client;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.client.screen.WitnessScreen;
import dev.watched.entity.ApparitionEntity;
import dev.watched.entity.WitnessEntity;
import dev.watched.registry.ModEntities;
import dev.watched.registry.ModItems;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Screenshot haunting, the Witness's screen, the Hollow Eye's glow, the renderers and the mask overlay: what the integrated client shows and draws. */
class WatchedClientTest {
    /**
     * Shared by every test, and also the run folder whose screenshots subfolder the screenshot
     * test inspects.
     */
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void begin() throws IOException {
        mc = launch(dir, "{\"eventFrequency\": 0, \"encounterFrequency\": 0, \"aggressorEnabled\": false}").client();
        game.tick(5);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /**
     * Matches by substring of the render type's text, so a bare file name such as "watcher.png" or
     * "outline" is enough.
     */
    static boolean drawn(String texture) {
        return mc.lastFrame.draws.stream().anyMatch(d -> d.type().toString().contains(texture));
    }

    @Test
    void theWitnessConversationCanBeClickedThrough() {
        // A positive command result is taken as the Witness having been brought in.
        assertTrue(game.run("watched encounter Dev witness") > 0);
        WitnessEntity witness = one(WitnessEntity.class);
        // Moved 2 blocks east of the player so the interaction below is within reach.
        witness.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_());
        player.interactOn(witness, InteractionHand.MAIN_HAND);
        // The interaction must have opened a WitnessScreen; pressing "who" must lead to a page
        // whose first body line is the "who.1" text.
        var who = click(assertInstanceOf(WitnessScreen.class, mc.f_91080_), "dialog.watched.witness.who");
        assertEquals("dialog.watched.witness.who.1", ((TranslatableContents) who.page().body().get(0).getContents()).getKey());
        // "back" returns to a page that offers "goodbye", and pressing goodbye closes the screen
        // entirely.
        click(click(who, "dialog.watched.witness.back"), "dialog.watched.witness.goodbye");
        assertEquals(null, mc.f_91080_);
    }

    /** Presses the screen's button with that label; returns the conversation's next page. */
    static WitnessScreen click(WitnessScreen screen, String key) {
        // Buttons are matched by translation key prefix, so any key starting with the given one
        // matches and the first match is pressed.
        for (var widget : screen.renderables()) {
            if (widget instanceof Button b && b.getMessage().getContents() instanceof TranslatableContents t
                    && t.getKey().startsWith(key)) {
                b.press();
                // Returns null when the press left no WitnessScreen open, which lets a caller
                // assert the conversation ended.
                return mc.f_91080_ instanceof WitnessScreen next ? next : null;
            }
        }
        throw new AssertionError("no button " + key + " on " + screen);
    }

    /** Adds a client copy of the type in front of the player, as the client level does for the server's entities. */
    static Entity show(EntityType<?> type, int id, double x) {
        // Created on the client level only; the server knows nothing of this entity.
        Entity e = type.m_20615_(mc.f_91073_);
        e.m_7678_(x, 64, 20, 180, 0);
        // Callers pass negative ids, -99 and from -100 down to -113, kept apart from one another.
        mc.f_91073_.m_104627_(id, e);
        return e;
    }

    @Test
    void everyModEntityIsDrawnByItsRenderer() {
        List<EntityType<?>> types = List.of(ModEntities.WATCHER, ModEntities.HARVESTER, ModEntities.HOLLOW,
                ModEntities.MIMIC, ModEntities.LOST_CHILD, ModEntities.MANNEQUIN, ModEntities.DROWNED_KING,
                ModEntities.ASHEN_HUNTER, ModEntities.SMILING_THING, ModEntities.UNMAKER, ModEntities.WITNESS,
                ModEntities.AGGRESSOR, ModEntities.ASH_BOMB, ModEntities.APPARITION);
        List<Entity> shown = new ArrayList<>();
        // 14 types get ids -100 to -113 and x positions from -20 in steps of 3 up to 19, so no two
        // share a spot.
        for (int i = 0; i < types.size(); i++) shown.add(show(types.get(i), -100 - i, i * 3 - 20));
        game.tick(2);
        var dispatcher = mc.getEntityRenderDispatcher();
        for (Entity e : shown) {
            // Every type must have a renderer, and all but the Unmaker must have its texture
            // appear among the last frame's draws.
            assertTrue(dispatcher.renderers().containsKey(e.m_6095_()), e::toString);
            // The Unmaker shows itself only after its omen.
            if (e.m_6095_() != ModEntities.UNMAKER) assertTrue(drawn(dispatcher.m_114382_(e).m_5478_(e).toString()), e::toString);
        }
        // Removed so these figures do not show up in later tests' frames.
        shown.forEach(Entity::m_146870_);
    }

    @Test
    void hollowEyeMakesHorrorMobsGlow() {
        Entity mob = show(ModEntities.HOLLOW, -99, 0);
        game.tick(1);
        // Without the eye in hand the frame holds no outline draw for the Hollow.
        assertFalse(drawn("outline"));
        hold(ModItems.HOLLOW_EYE, 1);
        game.tick(1);
        // Holding the eye is enough for the next frame to outline it.
        assertTrue(drawn("outline"));
        mob.m_146870_();
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    @Test
    void theBurlapMaskCoversTheScreenWhileWorn() {
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.BURLAP_MASK));
        game.tick(1);
        // The mask's full-screen texture is drawn through MaskOverlay's helmet overlay within one
        // tick.
        assertTrue(GuiComponent.DRAWS.stream().anyMatch(d -> String.valueOf(d.texture()).endsWith("burlap_mask.png")));
        // The crown is worn on the head too, but leaves the view clear.
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.DROWNED_CROWN));
        game.tick(1);
        // With the crown on the head instead, the same check must find no mask draw.
        assertTrue(GuiComponent.DRAWS.stream().noneMatch(d -> String.valueOf(d.texture()).endsWith("burlap_mask.png")));
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
    }

    @Test
    void screenshotsInStagesThreeToFiveAreHaunted() {
        // Five screenshots at the player's starting stage must bring no figure.
        for (int i = 0; i < 5; i++) game.run("screenshot");
        assertEquals(null, phantom());
        // Stage 5 lies in the haunted range of three to five named by the test.
        game.run("watched stage Dev 5");
        game.tick(20);
        // Stops at the first screenshot that brings a figure; 40 is only the cap.
        for (int i = 0; i < 40 && phantom() == null; i++) game.run("screenshot");
        ApparitionEntity phantom = phantom();
        // The figure brought by a screenshot must be marked steadfast.
        assertTrue(phantom != null && phantom.steadfast);
        // The announced file ("Saved screenshot as <name>") is written only after the figure is in view.
        List<Component> chat = mc.f_91065_.m_93076_().messages();
        // The last chat message is the screenshot notice; its first argument is the file name as a
        // component.
        Object name = ((TranslatableContents) chat.get(chat.size() - 1).getContents()).getArgs()[0];
        File shot = new File(dir.toFile(), "screenshots/" + ((Component) name).getString());
        // Deleted so that the file existing later shows it was written after this point.
        shot.delete();
        game.tick(2);
        // After two ticks the figure has been drawn but the file is not yet written; one tick more
        // writes it.
        assertTrue(drawn("watcher.png"));
        assertFalse(shot.exists());
        game.tick(1);
        assertTrue(shot.exists());
        assertTrue(phantom.m_213877_());
        // Set back to stage 1 so other tests do not run haunted.
        game.run("watched stage Dev 1");
    }

    /**
     * The first ApparitionEntity in the client level, or null when there is none.
     */
    static ApparitionEntity phantom() {
        return mc.f_91073_.entityList().stream().filter(e -> e instanceof ApparitionEntity).map(e -> (ApparitionEntity) e)
                .findFirst().orElse(null);
    }
}
