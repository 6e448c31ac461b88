/*
 * Runs the /watched subcommands on one shared server as the operator Dev, with a second operator
 * Op2 and a non-operator Guest. Each test checks three things: the integer the command returns,
 * the dossier or session state in HorrorDirector, and the chat lines each player got. Before every
 * command, run empties all three players' packet lists, so an assertion on chat sees only what
 * that command sent. No test order is fixed and Dev's dossier carries over between tests, so each
 * test first sets the stage or tension it needs.
 */
package dev.watched.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import dev.watched.WatchedConfig;
import dev.watched.data.PlayerDossier;
import dev.watched.director.HorrorDirector;
import dev.watched.director.Session;
import dev.watched.registry.ModItems;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /watched typed by the operator "Dev" through the launcher, plus a second operator and a non-operator. */
class WatchedCommandTest {
    /**
     * Shared by every test and created once in start.
     */
    static Launcher game;
    static ServerPlayer dev, op, guest;

    @BeforeAll
    static void start() throws Exception {
        game = Launcher.start(Files.createTempDirectory("cmd"), false);
        dev = game.player();
        op = join("Op2");
        guest = join("Guest");
        // Op2 only becomes an operator after joining, which means it gets the bracketed echo that
        // operators see. Guest never gets operator status.
        game.server().m_6846_().setOp(op.m_36316_(), true);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /**
     * Builds a player with a random UUID, attaches a packet listener and adds the player to the
     * level and the player list. The listener object is not kept; chat reads the player's sent
     * packets through p.f_8906_.
     */
    static ServerPlayer join(String name) {
        ServerPlayer p = new ServerPlayer(game.server(), game.server().m_129783_(), new GameProfile(UUID.randomUUID(), name), null);
        new ServerGamePacketListenerImpl(game.server(), new Connection(), p);
        game.server().m_129783_().m_7967_(p);
        game.server().m_6846_().add(p);
        return p;
    }

    /** The chat lines a player got since the last call. */
    static List<String> chat(ServerPlayer p) {
        List<String> out = new ArrayList<>();
        // Only system chat packets are turned into text, and every other packet type is skipped.
        p.f_8906_.sent.forEach(s -> { if (s instanceof ClientboundSystemChatPacket c) out.add(c.content().getString()); });
        // Clearing the list is what makes two calls in a row return separate lines.
        p.f_8906_.sent.clear();
        return out;
    }

    /**
     * Drains all three players first and then returns the command's own result.
     */
    static int run(String command) {
        chat(dev);
        chat(op);
        chat(guest);
        return game.run(command);
    }

    @Test
    void status() {
        PlayerDossier d = HorrorDirector.dossier(dev);
        // The status command returns the stage as its numeric result.
        assertEquals(d.stage, run("watched status @s"));
        // Attention is printed with one decimal and tension is rounded to a whole number. For
        // example, attention 0 and tension 10 print as "attention 0.0, tension 10".
        assertEquals(List.of(String.format("Dev: stage %d, attention %.1f, tension %.0f, sightings %d, finale %d, cycles %d",
                d.stage, d.attention, HorrorDirector.session(dev).tension, d.sightings, d.finale, d.cycles)), chat(dev));
    }

    @Test
    void stageIsSetAndToldToOtherOperators() {
        // The dormant flag is set first to show that setting a stage removes it.
        HorrorDirector.dossier(dev).flags.add("dormant");
        assertEquals(6, run("watched stage Dev 6"));
        // Stage 6 also sets finale to 3.
        assertEquals(3, HorrorDirector.dossier(dev).finale);
        assertEquals(5, run("watched stage Dev 5"));
        PlayerDossier d = HorrorDirector.dossier(dev);
        assertEquals(5, d.stage);
        // Dropping back to stage 5 sets attention to exactly 380 and resets finale to 0.
        assertEquals(380, d.attention);
        assertEquals(0, d.finale);
        // The dormant flag goes, and both day markers are set back to -1.
        assertTrue(!d.flags.contains("dormant") && d.dormantUntilDay == -1 && d.peaceUntilDay == -1);
        assertEquals(List.of("Set Dev to stage 5"), chat(dev));
        // Operators see the source's name and the message inside brackets, while the non-operator
        // sees nothing.
        assertEquals(List.of("[Dev: Set Dev to stage 5]"), chat(op));
        assertEquals(List.of(), chat(guest));
    }

    @Test
    void aForcedStageHoldsUnderAnotherPacing() {
        // The pacing is halved inside the try block and set back to 1.0 in finally, so the other
        // tests sharing this config see 1.0 even when an assertion fails.
        WatchedConfig.get().stagePacing = 0.5;
        try {
            HorrorDirector.dossier(dev).firstDay = 0;
            // Adds ten 24000-tick days after firstDay 0, which gives the pacing days to work on.
            // Even so, the forced stage must still read 3 after 40 ticks.
            run("time add 240000");
            assertEquals(3, run("watched stage Dev 3"));
            game.tick(40);
            assertEquals(3, HorrorDirector.dossier(dev).stage);
        } finally {
            WatchedConfig.get().stagePacing = 1.0;
        }
    }

    @Test
    void scareFiresOrFailsAndIdsAreSuggested() {
        assertEquals(1, run("watched scare Dev whisper"));
        assertEquals(List.of("Scare whisper fired"), chat(dev));
        // An id that cannot fire returns 0 and gets a "could not fire here" line.
        assertEquals(0, run("watched scare Dev nothing"));
        assertEquals(List.of("Scare nothing could not fire here"), chat(dev));
        CommandDispatcher<CommandSourceStack> dispatcher = new Commands().getDispatcher();
        // Completion for "fo" has to offer exactly the two footsteps ids, in this order.
        assertEquals(List.of("footsteps_above", "footsteps_behind"), dispatcher.getCompletionSuggestions(
                dispatcher.parse("watched scare Dev fo", game.source())).join().getList().stream().map(Suggestion::text).toList());
    }

    @Test
    void encounterSpawnsTheCreatureOrFails() {
        assertEquals(1, run("watched encounter Dev hollow"));
        assertEquals(List.of("Encounter hollow started"), chat(dev));
        // The session's encounterId must resolve through m_8791_ to an entity.
        assertNotNull(game.server().m_129783_().m_8791_(HorrorDirector.session(dev).encounterId));
        assertEquals(0, run("watched encounter Dev nothing"));
        assertEquals(List.of("Encounter nothing could not start here"), chat(dev));
    }

    @Test
    void sightingPlacesTheWatcher() {
        assertEquals(1, run("watched sighting Dev"));
        assertEquals(List.of("The Watcher is in sight"), chat(dev));
        assertNotNull(game.server().m_129783_().m_8791_(HorrorDirector.session(dev).watcherId));
    }

    @Test
    void tensionSetsTheSession() {
        // The tension command returns the value it set.
        assertEquals(55, run("watched tension Dev 55"));
        assertEquals(55, HorrorDirector.session(dev).tension);
        assertEquals(List.of("Set the tension of Dev to 55"), chat(dev));
    }

    @Test
    void ledgerIsGivenSilently() {
        assertEquals(1, run("watched ledger Dev"));
        assertTrue(dev.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == ModItems.WATCHERS_LEDGER));
        // The ledger is handed over without any chat line.
        assertEquals(List.of(), chat(dev));
    }

    @Test
    void resetForgetsThePlayer() {
        run("watched stage Dev 4");
        Session s = HorrorDirector.session(dev);
        assertEquals(1, run("watched reset Dev"));
        // Reset puts the dossier back to stage 1, while the session object stays equal to the one
        // from before.
        assertEquals(1, HorrorDirector.dossier(dev).stage);
        assertEquals(s, HorrorDirector.session(dev));
        assertEquals(List.of("Reset everything the Watched knows of Dev"), chat(dev));
        assertEquals(List.of("[Dev: Reset everything the Watched knows of Dev]"), chat(op));
    }

    @Test
    void refusals() {
        List<String> told = new ArrayList<>();
        // This source has permission level 0, so the watched node is not available to it at all.
        // The parse fails as an unknown command instead of giving a permission message.
        CommandSourceStack low = new CommandSourceStack(m -> told.add(m.getString()), "Guest", 0, game.server(), guest);
        assertEquals(0, new Commands().performCommand(low, "watched status Dev"));
        assertEquals(List.of("Unknown or incomplete command, see below for error", "watched status Dev<--[HERE]"), told);
        // Stage 2 is set first so the last assertion can show that none of the failed commands
        // below changed it.
        run("watched stage Dev 2");
        assertEquals(0, run("watched status Nobody"));
        assertEquals(List.of("No player was found"), chat(dev));
        assertEquals(0, run("watched stage Dev 7"));
        // The maximum stage is 6. The error context shows up to ten characters before the bad
        // argument, then the argument itself, so "stage Dev " becomes "...stage Dev 7".
        assertEquals(List.of("Integer must not be more than 6, found 7", "...stage Dev 7<--[HERE]"), chat(dev));
        assertEquals(0, run("watched tension Dev 101"));
        // The tension limit is 100, and the context is cut the same way, to "nsion Dev " plus the
        // argument.
        assertEquals(List.of("Integer must not be more than 100, found 101", "...nsion Dev 101<--[HERE]"), chat(dev));
        // Leaving out the stage number gives the incomplete-command error.
        assertEquals(0, run("watched stage Dev"));
        assertEquals("Unknown or incomplete command, see below for error", chat(dev).get(0));
        assertEquals(2, HorrorDirector.dossier(dev).stage);
    }
}
