/*
 * Starts a game in a temporary folder and checks that each listed id loads from the server's
 * advancement manager with exactly one criterion, "triggered", and a title that resolves to real
 * text. It then checks that using the ledger item completes "what_it_knows" for the player. The
 * game is stopped in a finally block, so a failed assertion still shuts it down.
 */
package dev.watched.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.Watched;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Every advancement the code awards exists with its "triggered" criterion; reading the ledger makes one. */
class WatchedAdvancementsTest {
    @Test
    void theAdvancementsTheCodeAwardsAreMade(@TempDir Path dir) {
        Launcher game = Launcher.start(dir, false);
        try {
            ServerPlayer player = game.player();
            ServerAdvancementManager manager = game.server().m_129889_();
            // Each name is passed as the assertion message, so a failure names the advancement
            // that broke.
            for (String name : List.of("a_gift_for_the_child", "appeasement", "asked_everything", "at_the_window",
                    "closer", "did_you_leave_that_open", "douse_the_hunter", "eye_for_an_eye", "follow_the_crying",
                    "give_it_back", "home_invasion", "it_smiled", "it_took_them", "know_thy_enemy", "lights_out",
                    "long_live_the_king", "not_a_scarecrow", "sleep_tight", "smile_back", "something_was_there",
                    "still_here", "that_wasnt_there", "the_complete_bestiary", "the_crown_sinks", "the_dark_moved",
                    "the_hunt_begins", "the_witness", "treasure", "unmade", "what_it_knows")) {
                Advancement a = manager.m_136041_(Watched.id(name));
                assertNotNull(a, name);
                assertEquals(List.of("triggered"), a.getCriteria(), name);
                // A title still beginning with "advancement." would mean its translation key came
                // back unresolved.
                assertFalse(a.getTitle().getString().startsWith("advancement."), name);
            }
            Advancement ledger = manager.m_136041_(Watched.id("what_it_knows"));
            // Checked before the item is used, so the later assertion proves the use awarded it
            // rather than the player starting with it.
            assertFalse(player.m_8960_().getOrStartProgress(ledger).isDone());
            game.run("item watched:watchers_ledger");
            // A command result of 1 is taken as the use having gone through.
            assertEquals(1, game.run("use"));
            assertTrue(player.m_8960_().getOrStartProgress(ledger).isDone());
        } finally {
            game.stop();
        }
    }
}
