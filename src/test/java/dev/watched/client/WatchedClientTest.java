package dev.watched.client;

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
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** K4, K6 to K9, tooltips and the mask overlay: what the integrated client shows and draws. */
class WatchedClientTest {
    @TempDir
    static Path dir;
    static Launcher game;
    static Minecraft mc;
    static ServerLevel level;

    @BeforeAll
    static void start() throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/watched.json"),
                "{\"eventFrequency\": 0, \"encounterFrequency\": 0, \"aggressorEnabled\": false}");
        game = Launcher.start(dir, true);
        mc = game.client();
        level = game.server().m_129783_();
        game.tick(5);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    static void hold(ItemStack stack) {
        game.player().m_21008_(InteractionHand.MAIN_HAND, stack);
        game.tick(1);
    }

    static boolean drawn(String texture) {
        return mc.lastFrame.draws.stream().anyMatch(d -> d.type().toString().contains(texture));
    }

    @Test
    void theLedgerOpensTheBookViewer() {
        hold(new ItemStack(ModItems.WATCHERS_LEDGER));
        game.player().m_21205_().m_41682_(level, game.player(), InteractionHand.MAIN_HAND);
        var book = assertInstanceOf(BookViewScreen.class, mc.f_91080_);
        assertTrue(book.pageCount() > 0);
        assertFalse(book.pageText().getString().isBlank());
        mc.m_91152_(null);
    }

    @Test
    void theWitnessConversationCanBeClickedThrough() {
        assertTrue(game.run("watched encounter Dev witness") > 0);
        WitnessEntity witness = level.m_6443_(WitnessEntity.class, game.player().m_20191_().m_82400_(200), e -> true).get(0);
        witness.m_6034_(game.player().m_20185_() + 2, game.player().m_20186_(), game.player().m_20189_());
        game.player().interactOn(witness, InteractionHand.MAIN_HAND);
        var who = click(assertInstanceOf(WitnessScreen.class, mc.f_91080_), "dialog.watched.witness.who");
        assertEquals("dialog.watched.witness.who.1", ((TranslatableContents) who.page().body().get(0).getContents()).getKey());
        click(click(who, "dialog.watched.witness.back"), "dialog.watched.witness.goodbye");
        assertEquals(null, mc.f_91080_);
    }

    /** Presses the screen's button with that label; returns the conversation's next page. */
    static WitnessScreen click(WitnessScreen screen, String key) {
        for (var widget : screen.renderables()) {
            if (widget instanceof Button b && b.getMessage().getContents() instanceof TranslatableContents t
                    && t.getKey().startsWith(key)) {
                b.press();
                return mc.f_91080_ instanceof WitnessScreen next ? next : null;
            }
        }
        throw new AssertionError("no button " + key + " on " + screen);
    }

    /** Adds a client copy of the type in front of the player, as the client level does for the server's entities. */
    static Entity show(EntityType<?> type, int id, double x) {
        Entity e = type.m_20615_(mc.f_91073_);
        e.m_7678_(x, 64, 20, 180, 0);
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
        for (int i = 0; i < types.size(); i++) shown.add(show(types.get(i), -100 - i, i * 3 - 20));
        game.tick(2);
        var dispatcher = mc.getEntityRenderDispatcher();
        for (Entity e : shown) {
            assertTrue(dispatcher.renderers().containsKey(e.m_6095_()), e::toString);
            // The Unmaker shows itself only after its omen.
            if (e.m_6095_() != ModEntities.UNMAKER) assertTrue(drawn(dispatcher.m_114382_(e).m_5478_(e).toString()), e::toString);
        }
        shown.forEach(Entity::m_146870_);
    }

    @Test
    void hollowEyeMakesHorrorMobsGlow() {
        Entity mob = show(ModEntities.HOLLOW, -99, 0);
        game.tick(1);
        assertFalse(drawn("outline"));
        hold(new ItemStack(ModItems.HOLLOW_EYE));
        assertTrue(drawn("outline"));
        mob.m_146870_();
        hold(ItemStack.f_41583_);
    }

    @Test
    void loreLinesJoinTheTooltip() {
        List<Component> lines = new ItemStack(ModItems.HOLLOW_EYE).m_41651_(mc.f_91074_, TooltipFlag.Default.NORMAL);
        assertEquals(List.of("item.watched.hollow_eye.lore1", "item.watched.hollow_eye.lore2"), lines.subList(1, 3).stream()
                .map(c -> ((TranslatableContents) c.getContents()).getKey()).toList());
    }

    @Test
    void theBurlapMaskCoversTheScreenWhileWorn() {
        game.player().m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.BURLAP_MASK));
        game.tick(1);
        assertTrue(GuiComponent.DRAWS.stream().anyMatch(d -> String.valueOf(d.texture()).endsWith("burlap_mask.png")));
        // The crown is worn on the head too, but leaves the view clear.
        game.player().m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.DROWNED_CROWN));
        game.tick(1);
        assertTrue(GuiComponent.DRAWS.stream().noneMatch(d -> String.valueOf(d.texture()).endsWith("burlap_mask.png")));
        game.player().m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
    }

    @Test
    void screenshotsInStagesThreeToFiveAreHaunted() {
        for (int i = 0; i < 5; i++) mc.takeScreenshot();
        assertEquals(null, phantom());
        game.run("watched stage Dev 5");
        game.tick(20);
        for (int i = 0; i < 40 && phantom() == null; i++) mc.takeScreenshot();
        ApparitionEntity phantom = phantom();
        assertTrue(phantom != null && phantom.steadfast);
        // The announced file ("Saved screenshot as <name>") is written only after the figure is in view.
        List<Component> chat = mc.f_91065_.m_93076_().messages();
        Object name = ((TranslatableContents) chat.get(chat.size() - 1).getContents()).getArgs()[0];
        File shot = new File(dir.toFile(), "screenshots/" + ((Component) name).getString());
        shot.delete();
        game.tick(2);
        assertTrue(drawn("watcher.png"));
        assertFalse(shot.exists());
        game.tick(1);
        assertTrue(shot.exists());
        assertTrue(phantom.m_213877_());
        game.run("watched stage Dev 1");
    }

    static ApparitionEntity phantom() {
        return mc.f_91073_.entityList().stream().filter(e -> e instanceof ApparitionEntity).map(e -> (ApparitionEntity) e)
                .findFirst().orElse(null);
    }
}
