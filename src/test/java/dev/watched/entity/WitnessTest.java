/*
 * Drives the Witness's talk pages and trades the way a client would. greet spawns a Witness and
 * right-clicks it; click sends a button's action tag back through WatchedNetwork and ticks once;
 * page reads the newest TalkPayload sent. greet sets the static witness field, which the tests
 * read afterwards, so each test calls greet before using it. Text is compared by translation key
 * through key.
 */
package dev.watched.entity;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.entity.ai.Sight;
import dev.watched.network.TalkActionPayload;
import dev.watched.network.TalkPayload;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModItems;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Witness greets on a right-click, answers the buttons the client sends back, and trades. */
class WitnessTest {
    /**
     * Set by each greet call to the Witness of the current test.
     */
    static WitnessEntity witness;

    @BeforeAll
    static void begin() throws Exception {
        start(Files.createTempDirectory("witness"), "{\"enabled\": false}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /** A fresh Witness visit, the player right-clicking it from two blocks off; the greeting page. */
    static TalkPayload greet() {
        fresh(6000, 0, 0);
        assertEquals(1, game.run("watched encounter Dev witness"));
        witness = one(WitnessEntity.class);
        // Two blocks off along +X at y 64. The last test shows that 20 blocks off is out of reach.
        player.m_6034_(witness.m_20185_() + 2, 64, witness.m_20189_());
        assertEquals(InteractionResult.SUCCESS, player.interactOn(witness, InteractionHand.MAIN_HAND));
        return page();
    }

    static TalkPayload page() {
        List<TalkPayload> pages = sent(TalkPayload.class);
        // Throws IndexOutOfBoundsException if no page has been sent yet, since the index is then
        // -1.
        return pages.get(pages.size() - 1);
    }

    /** The client's click: the button's action tag goes back to the server, handled on its next tick. */
    static TalkPayload click(CompoundTag action) {
        WatchedNetwork.sendToServer(new TalkActionPayload(action));
        // The one tick lets the server handle the action before the newest page is read. Without
        // it, page would return the page from before the click.
        game.tick(1);
        return page();
    }

    static String key(Component c) {
        // A literal component fails this cast, so only translated text can be checked this way.
        return ((TranslatableContents) c.getContents()).getKey();
    }

    @Test
    void tradeButtonOpensItsOffersAndAMapWhichSellOutAndRestockNextDay() {
        // The structure is placed before the Witness appears; its last offer is then expected to
        // be the forgotten map.
        assertEquals(1, game.run("place structure watched:ritual_site 200 64 0"));
        TalkPayload greeting = greet();
        assertEquals("dialog.watched.witness.trade", key(greeting.buttons().get(0).label()));
        // The trade button closes the talk screen and opens 15 offers; the map is the last one, at
        // index 14.
        assertTrue(click(greeting.buttons().get(0).action()).closes());
        assertTrue(witness.m_35306_());
        assertEquals(15, witness.m_6616_().size());
        ItemStack map = witness.m_6616_().get(14).getResult();
        assertTrue(map.m_150930_(Items.f_42573_));
        assertEquals("item.watched.forgotten_map", key(map.m_41786_()));
        run("give Dev minecraft:emerald 30");
        // press returns 1 for a completed trade and 0 otherwise. Offer 0 can be bought twice and
        // is then sold out, with 6 of its item in slot 0.
        assertEquals(1, game.run("press 0"));
        assertEquals(1, game.run("press 0"));
        assertEquals(0, game.run("press 0"), "sold out");
        assertEquals(6, player.m_150109_().m_8020_(0).m_41613_());
        assertTrue(Sight.hasCharm(player, ModItems.WARD_CHARM));
        // Offer 13 also asks for a blank page, which the player does not have.
        assertEquals(0, game.run("press 13"), "no blank page to pay with");
        // 9 emeralds and 2 maps pay for offer 14.
        run("give Dev minecraft:emerald 9", "give Dev minecraft:map 2");
        assertEquals(1, game.run("press 14"));
        // Sets the time to 6000 on the next day (24000 later), with one tick to apply the restock.
        // Offer 0 can be bought again, but the single map offer stays sold out.
        level.m_8615_(24000 + 6000);
        game.tick(1);
        run("give Dev minecraft:emerald 15");
        assertEquals(1, game.run("press 0"), "restocked the next day");
        assertEquals(0, game.run("press 14"), "the one map is not");
    }

    @Test
    void talkPagesFollowTheButtonsAndCloseWhenTheWitnessIsOutOfReach() {
        TalkPayload greeting = greet();
        assertEquals(List.of("dialog.watched.witness.greet.first", "dialog.watched.witness.greet.stage1"),
                greeting.body().stream().map(WitnessTest::key).toList());
        assertEquals("bye", greeting.exit().action().m_128461_("action"));
        assertEquals(1, dossier().creatureInt("witness", "talks"));
        // Button 1 opens 12 topic buttons in two columns. Topic 9 is refused at first, and the
        // first button on the refusal page gives the first Unmaker answer.
        TalkPayload topics = click(greeting.buttons().get(1).action());
        assertEquals(12, topics.buttons().size());
        assertEquals(2, topics.columns());
        TalkPayload refused = click(topics.buttons().get(9).action());
        assertEquals("dialog.watched.witness.unmaker.refuse", key(refused.body().get(0)));
        TalkPayload answer = click(refused.buttons().get(0).action());
        assertEquals("dialog.watched.witness.unmaker.1", key(answer.body().get(0)));
        // Once the player is 20 blocks off, the next click closes the talk instead of turning the
        // page.
        player.m_6034_(witness.m_20185_() + 20, 64, witness.m_20189_());
        assertTrue(click(answer.buttons().get(0).action()).closes());
        // A null action tag also gets a closing page.
        assertTrue(click(null).closes());
    }
}
