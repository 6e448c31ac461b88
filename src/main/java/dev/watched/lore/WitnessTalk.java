/*
 * Drives the server side of a conversation with a witness: greet, topics, who and answer each
 * build a page of translated paragraphs and buttons and pass it to show, which sends it to the
 * player as a TalkPayload. Every button carries a tag holding the witness's entity id, an action
 * and sometimes a topic. The client returns that tag on a click, and handle routes it back to one
 * of those page builders. Progress lives in the dossier's "witness" creature tag as a talk counter
 * and one asked_ flag per topic.
 */
package dev.watched.lore;

import dev.watched.advancement.WatchedAdvancements;
import dev.watched.data.PlayerDossier;
import dev.watched.director.HorrorDirector;
import dev.watched.entity.WitnessEntity;
import dev.watched.network.TalkPayload;
import dev.watched.network.WatchedNetwork;
import dev.watched.util.Nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * Builds the witness's conversation pages. Topic answers come from the
 * lang file; the personal line of each answer is built from the
 * player's dossier.
 */
public final class WitnessTalk {

    /**
     * Order sets the order of the topic buttons. Each entry also names the lang keys for its
     * answer lines and the "asked_" flag that counts toward the asked_everything award.
     */
    public static final List<String> TOPICS = List.of(
            "watcher", "harvester", "hollow", "mimic", "lost_child",
            "mannequin", "drowned_king", "ashen_hunter", "smiling_thing",
            "unmaker", "aggressor");

    private WitnessTalk() {}

    /** Open the conversation with a witness. */
    public static void greet(ServerPlayer player, WitnessEntity witness) {
        PlayerDossier dossier = HorrorDirector.dossier(player);
        CompoundTag memory = dossier.creature("witness");
        // The first-visit check reads the counter before it is incremented below. If the order
        // were swapped, the first greeting would never show.
        boolean first = Nbt.getInt(memory, "talks", 0) == 0;
        memory.m_128405_("talks", Nbt.getInt(memory, "talks", 0) + 1);
        WatchedAdvancements.award(player, "the_witness");

        List<Component> body = new ArrayList<>();
        if (first) body.add(line("dialog.watched.witness.greet.first"));
        // The stage is clamped to 1..6, so stage 0 picks greet.stage1 and stage 9 picks
        // greet.stage6.
        body.add(line("dialog.watched.witness.greet.stage"
                + Mth.m_14045_(dossier.stage, 1, 6)));

        show(player, witness, body, List.of(
                button("dialog.watched.witness.trade", witness, "trade", null),
                button("dialog.watched.witness.ask", witness, "topics", null),
                button("dialog.watched.witness.who", witness, "who", null)),
                1);
    }

    /** An action from the client's conversation screen. The witness is
     *  looked up by entity id and must be alive and within 8 blocks,
     *  otherwise the screen is closed. */
    public static void handle(ServerPlayer player, Optional<Tag> payload) {
        if (payload.isEmpty() || !(payload.get() instanceof CompoundTag tag)) {
            close(player);
            return;
        }
        // A tag without an entity id reads as -1, which is expected to find no entity and so
        // closes the screen.
        Entity target = player.f_19853_.m_6815_(Nbt.getInt(tag, "entity", -1));
        if (!(target instanceof WitnessEntity witness) || !witness.m_6084_()
                || witness.m_20270_(player) > 8) {
            close(player);
            return;
        }
        // A missing topic becomes "", which answer rejects by showing the topic list again.
        String topic = Nbt.getString(tag, "topic", "");
        switch (Nbt.getString(tag, "action", "")) {
            case "trade" -> {
                // The conversation screen is closed before the trade screen is opened.
                close(player);
                witness.openTrades(player);
            }
            case "topics" -> topics(player, witness);
            case "who" -> who(player, witness);
            case "topic" -> answer(player, witness, topic, false);
            case "plead" -> answer(player, witness, topic, true);
            case "back" -> greet(player, witness);
            // Unknown actions land here, including "bye" from the goodbye button that show adds to
            // every page.
            default -> close(player);
        }
    }

    private static void topics(ServerPlayer player, WitnessEntity witness) {
        List<TalkPayload.Button> buttons = new ArrayList<>();
        for (String topic : TOPICS) {
            // Topic buttons are 150 wide and laid out in two columns, while the other pages use
            // 200-wide buttons.
            buttons.add(button(Component.m_237115_("dialog.watched.witness."
                    + "topic." + topic), witness, "topic", topic, 150));
        }
        buttons.add(button(Component.m_237115_("dialog.watched.witness.back"),
                witness, "back", null, 150));
        show(player, witness, List.of(line("dialog.watched.witness.ask.body")),
                buttons, 2);
    }

    private static void who(ServerPlayer player, WitnessEntity witness) {
        show(player, witness, List.of(
                line("dialog.watched.witness.who.1"),
                line("dialog.watched.witness.who.2"),
                line("dialog.watched.witness.who.3")), List.of(
                button("dialog.watched.witness.ask", witness, "topics", null),
                button("dialog.watched.witness.back", witness, "back", null)),
                1);
    }

    private static void answer(ServerPlayer player, WitnessEntity witness,
                               String topic, boolean pleaded) {
        // This guards against topic strings from the client that are not in TOPICS.
        if (!TOPICS.contains(topic)) {
            topics(player, witness);
            return;
        }
        PlayerDossier dossier = HorrorDirector.dossier(player);
        CompoundTag memory = dossier.creature("witness");

        // The unmaker topic is refused until the player pleads once.
        if (topic.equals("unmaker") && !pleaded
                && !Nbt.getBoolean(memory, "asked_unmaker", false)) {
            // The plead button sends the same topic with action "plead". That reaches the code
            // below, which sets asked_unmaker, so later visits skip this refusal.
            show(player, witness, List.of(line("dialog.watched.witness.unmaker.refuse")),
                    List.of(button("dialog.watched.witness.plead", witness, "plead", topic),
                            button("dialog.watched.witness.back_topics", witness, "topics", null)),
                    1);
            return;
        }

        // The flag is set only after the refusal check, so being refused never counts as having
        // asked.
        memory.m_128379_("asked_" + topic, true);
        // All eleven flags are checked on every answer, so the award is requested on each answer
        // once every topic has been asked.
        if (TOPICS.stream().allMatch(t -> Nbt.getBoolean(memory, "asked_" + t, false))) {
            WatchedAdvancements.award(player, "asked_everything");
        }

        List<Component> body = new ArrayList<>();
        body.add(line("dialog.watched.witness." + topic + ".1"));
        body.add(line("dialog.watched.witness." + topic + ".2"));
        // The personal line is shown in gray italics, after the two fixed lines from the lang
        // file.
        body.add(personal(dossier, topic).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        show(player, witness, body, List.of(
                button("dialog.watched.witness.back_topics", witness, "topics", null),
                button("dialog.watched.witness.back", witness, "back", null)),
                2);
    }

    /** The part of each answer that belongs to this player alone. */
    private static MutableComponent personal(PlayerDossier dossier, String topic) {
        return switch (topic) {
            // When there are sightings, the count and the current stage are passed as arguments to
            // the translation.
            case "watcher" -> dossier.sightings == 0
                    ? Component.m_237115_("dialog.watched.witness.watcher.personal.none")
                    : Component.m_237110_(
                            "dialog.watched.witness.watcher.personal",
                            dossier.sightings, dossier.stage);
            case "unmaker" -> {
                int caught = dossier.creatureInt("unmaker", "caught");
                int survived = dossier.creatureInt("unmaker", "survived");
                // Being caught takes precedence: a player who was both caught and survived gets
                // the caught line.
                if (caught > 0) {
                    yield Component.m_237115_("dialog.watched.witness.unmaker.personal.caught");
                } else if (survived > 0) {
                    yield Component.m_237115_("dialog.watched.witness.unmaker.personal.survived");
                }
                yield Component.m_237115_("dialog.watched.witness.unmaker.personal.none");
            }
            case "aggressor" -> {
                int paid = dossier.creatureInt("aggressor", "paid");
                int refused = dossier.creatureInt("aggressor", "refused");
                // Refusal takes precedence over payment. A player who refused twice and paid five
                // times gets the refused line with 2.
                if (refused > 0) {
                    yield Component.m_237110_(
                            "dialog.watched.witness.aggressor.personal.refused", refused);
                } else if (paid > 0) {
                    yield Component.m_237110_(
                            "dialog.watched.witness.aggressor.personal.paid", paid);
                }
                yield Component.m_237115_("dialog.watched.witness.aggressor.personal.none");
            }
            // A topic counts as met only if the dossier has a creature tag for it and that tag is
            // not empty.
            default -> Component.m_237115_(dossier.creatures.containsKey(topic)
                    && !dossier.creature(topic).m_128456_()
                    ? "dialog.watched.witness.met"
                    : "dialog.watched.witness.not_met");
        };
    }

    private static void show(ServerPlayer player, WitnessEntity witness,
                             List<Component> paragraphs,
                             List<TalkPayload.Button> buttons, int columns) {
        // Every page gets the same goodbye exit button. Its "bye" action falls to the default
        // branch of handle and closes the screen.
        TalkPayload.Button goodbye = button("dialog.watched.witness.goodbye",
                witness, "bye", null);
        // The witness's display name becomes the title. Because it is set, the payload opens or
        // replaces the screen instead of closing it.
        WatchedNetwork.talk(player, new TalkPayload(witness.m_5446_(), paragraphs,
                buttons, goodbye, columns));
    }

    private static void close(ServerPlayer player) {
        // CLOSE has no title, which the client treats as closing the screen.
        WatchedNetwork.talk(player, TalkPayload.CLOSE);
    }

    private static Component line(String key) {
        return Component.m_237115_(key);
    }

    private static TalkPayload.Button button(String key, WitnessEntity witness,
                                             String action, @Nullable String topic) {
        return button(Component.m_237115_(key), witness, action, topic, 200);
    }

    private static TalkPayload.Button button(Component label, WitnessEntity witness,
                                             String action, @Nullable String topic,
                                             int width) {
        CompoundTag tag = new CompoundTag();
        // The entity id is what handle uses to find this witness again when the button comes back.
        tag.m_128405_("entity", witness.m_19879_());
        tag.m_128359_("action", action);
        // The topic key is written only for topic and plead buttons. Every other button omits it
        // and reads back as "".
        if (topic != null) tag.m_128359_("topic", topic);
        return new TalkPayload.Button(label, width, tag);
    }
}
