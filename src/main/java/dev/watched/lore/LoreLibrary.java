package dev.watched.lore;

import dev.watched.advancement.WatchedAdvancements;
import dev.watched.data.PlayerDossier;
import dev.watched.data.WatchedState;
import dev.watched.network.WatchedNetwork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/**
 * The mod's lore texts, by id.
 *
 * The prose itself lives under the {@code lore.watched.<id>.*} translation keys;
 * this class says how many pages each has and what kind of thing it is.
 */
public final class LoreLibrary {

    public enum Kind { JOURNAL, RESEARCH, PAGE }

    /** {@code pages} is how many pageN keys exist, for N in 1..pages. */
    public record Entry(String id, Kind kind, int pages) {
        /**
         * For example, id "miner_log" with field "page2" gives "lore.watched.miner_log.page2".
         */
        public String key(String field) { return "lore.watched." + id + "." + field; }
    }

    /**
     * Insertion order is kept, so all(), ofKind() and random() follow the declaration order below.
     * A repeated id replaces the earlier entry in its original slot.
     */
    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    static {
        // ---- journals ---------------------------------------------------------
        journal("farmer_diary", 4);
        journal("priest_sermon", 4);
        journal("lady_of_the_house", 5);
        journal("miner_log", 4);
        journal("hermit_testament", 5);
        journal("cult_ledger", 4);
        journal("sailor_log", 4);
        journal("hunter_journal", 4);
        journal("storm_chaser", 3);
        journal("last_entry", 4);

        // ---- research notes ---------------------------------------------------
        research("notes_watcher", 3);
        research("notes_harvester", 2);
        research("notes_hollow", 2);
        research("notes_mimic", 2);
        research("notes_lost_child", 2);
        research("notes_mannequin", 2);
        research("notes_drowned_king", 2);
        research("notes_ashen_hunter", 2);
        research("notes_smiling_thing", 2);

        // ---- single pages -----------------------------------------------------
        page("page_offering");
        page("page_collar");
        page("page_stages");
        page("page_windows");
        page("page_names");
        page("page_trees");
        page("page_bell");
    }

    private LoreLibrary() {}

    private static void journal(String id, int p) { ENTRIES.put(id, new Entry(id, Kind.JOURNAL, p)); }
    private static void research(String id, int p) { ENTRIES.put(id, new Entry(id, Kind.RESEARCH, p)); }
    private static void page(String id) { ENTRIES.put(id, new Entry(id, Kind.PAGE, 1)); }

    public static Entry get(String id) { return ENTRIES.get(id); }

    /**
     * Returns a copy, so callers cannot change the table.
     */
    public static List<Entry> all() { return List.copyOf(ENTRIES.values()); }

    public static List<Entry> ofKind(Kind kind) {
        return ENTRIES.values().stream().filter(e -> e.kind == kind).toList();
    }

    /** A uniformly random entry of the given kind. */
    public static Entry random(Kind kind, RandomSource random) {
        List<Entry> options = ofKind(kind);
        // Assumes the kind has at least one entry.
        return options.get(random.m_188503_(options.size()));
    }

    /**
     * The full page list for an entry, page1..pageN rendered as components,
     * with the title and author prepended to page 1.
     */
    public static List<Component> pages(Entry entry) {
        List<Component> out = new ArrayList<>();
        // Page numbers run from 1 to pages inclusive, matching the pageN keys.
        for (int i = 1; i <= entry.pages; i++) {
            Component body = Component.m_237115_(entry.key("page" + i));
            // Only page 1 gets the title and author before its body.
            if (i == 1) {
                body = Component.m_237119_()
                    .m_7220_(Component.m_237115_(entry.key("title"))
                        .m_130940_(ChatFormatting.BOLD)).m_130946_("\n")
                    .m_7220_(Component.m_237115_(entry.key("author"))
                        .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC))
                    .m_130946_("\n\n").m_7220_(body);
            }
            out.add(body);
        }
        return out;
    }

    /**
     * Sends the entry to the player as a book. The first time a player reads an
     * entry it is recorded in their dossier, and research notes award the
     * bestiary advancements.
     */
    public static void read(ServerPlayer player, Entry entry) {
        // The book is sent on every call; only the bookkeeping below depends on a first read.
        WatchedNetwork.book(player, pages(entry));

        PlayerDossier d =
            WatchedState.get(player.f_19853_.m_7654_()).dossier(player);
        // first is true only when this id had not been recorded before.
        boolean first = d.loreRead.add(entry.id);
        if (first) {
            // Repeat reads never reach this call.
            WatchedState.get(player.f_19853_.m_7654_()).m_77762_();
            if (entry.kind == Kind.RESEARCH) {
                WatchedAdvancements.award(player, "know_thy_enemy");
                // Research is counted by the "notes_" prefix, which every research id in this
                // table has.
                long studied = d.loreRead.stream().filter(id -> id.startsWith("notes_")).count();
                // Uses >= so that extra "notes_" ids in loreRead still qualify.
                if (studied >= LoreLibrary.ofKind(LoreLibrary.Kind.RESEARCH).size()) {
                    WatchedAdvancements.award(player, "the_complete_bestiary");
                }
            }
        }
    }
}
