/*
 * Keeps everything known about one player: story progress, where they sleep, build and roam, their
 * pets, their kill and tool tallies, and counts of how they meet the Watcher. Event handlers feed
 * it through the record* methods and bump, which keep each history list and heat map within a
 * fixed size. recomputeBase turns the bed list and both heat maps into a single estimated base
 * position. save writes every field into one compound, and load reads them back under the same
 * keys, falling back to the field defaults for any key that is missing.
 */
package dev.watched.data;

import dev.watched.util.Nbt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.ChunkPos;

/**
 * Everything the mod has learned about one player.
 */
public final class PlayerDossier {

    /**
     * Identity of the dossier, fixed at construction; save writes it under "id" and load rebuilds
     * the dossier from that key.
     */
    public final UUID playerId;
    /** Last known name (for book text). */
    public String playerName = "";

    // ───────────────────────────── identity / arc ─────────────────────────────

    /** Current threat stage. */
    public int stage = 1;
    /** Accumulates from things that make the Watcher take an interest. */
    public double attention;
    /** Which finale, if any, is currently in force. */
    public int finale = FINALE_NONE;
    /**
     * finale holds one of these four values; it is stored as a plain int and load falls back to
     * FINALE_NONE when the key is absent.
     */
    public static final int FINALE_NONE = 0, FINALE_PET_TAKEN = 1, FINALE_DISGUISED = 2, FINALE_HUNTING = 3;

    /** Absolute game-day the mod first met this player. */
    public long firstDay = -1;
    /** If non-negative, the Watcher is dormant until this game-day. */
    public long dormantUntilDay = -1;
    /** If non-negative, the Watcher leaves the player in peace until this game-day. */
    public long peaceUntilDay = -1;
    /** How many times the player has driven the Watcher off. */
    public int cycles;
    public int huntNights;

    // ───────────────────────────── how the player lives ─────────────────────────────

    /** Recorded spawn point, if any. */
    @Nullable public BlockPos spawnPoint;
    /** Bed locations, most recent first. */
    public final List<BlockPos> beds = new ArrayList<>();
    /** Chunks the player spends time in. */
    public final Map<Long, Integer> visitHeat = new HashMap<>();
    /** 8x8 block cells containing placed blocks → where the build actually is. */
    public final Map<Long, Integer> buildHeat = new HashMap<>();
    /** Containers the player opened, most recent first. */
    public final List<BlockPos> storage = new ArrayList<>();
    /** Centre of mass of the player's actual base, if one exists. */
    @Nullable public BlockPos baseCenter;
    /** Where lights were placed recently, oldest first. */
    public final List<LightMark> lightTrail = new ArrayList<>();
    /** Plants harvested recently. */
    public final List<BlockPos> recentHarvests = new ArrayList<>();
    /**
     * Game time of the last recordHarvest call; it stays 0 until the first harvest, or after
     * loading a save that lacks it.
     */
    public long lastHarvestTime;

    // ───────────────────────────── creatures, weapons, gear ─────────────────────────────

    public final Map<UUID, PetRecord> pets = new LinkedHashMap<>();
    /**
     * String-keyed tallies are grown with bump and read with top, topN and countOf; each map is
     * saved as a compound of ints under its own key.
     */
    public final Map<String, Integer> kills = new HashMap<>();
    public final Map<String, Integer> weaponUse = new HashMap<>();
    public final Map<String, Integer> blocksMined = new HashMap<>();
    public final Map<String, Integer> blocksPlaced = new HashMap<>();
    public final Map<String, Integer> valuedItems = new HashMap<>();

    // ───────────────────────────── behaviour tallies ─────────────────────────────

    public long ticksTotal;
    /**
     * Tick counters are longs so long play sessions cannot overflow them; they are saved under the
     * short t_* keys.
     */
    public long ticksUnderground;
    public long ticksAlone;
    public long ticksNight;
    public long ticksInBase;
    public int deaths;
    public int sleeps;
    public int torchesPlaced;
    public int campfiresLit;
    public int cropsHarvested;
    public int sightings;        // times seen at all
    public int staredDown;       // times the player looked it in the eye
    public int approached;       // times it came close
    public int attackedWatcher;  // times the player fought it
    public int fled;             // times it backed off because the player ran at it
    public int ignored;          // times it was in range but not watched
    public int smilesSeen;       // times it offered the forced smile
    public int watchedBack;      // times it looked at the player unprompted
    /** Accumulated health the Watcher has lost to this player's weapons. */
    public float watcherHealthScar;

    // ───────────────────────────── per-creature descriptors ─────────────────────────────

    public final Map<String, CompoundTag> creatures = new HashMap<>();

    /** Accessor for a creature's descriptor record, created on first touch. */
    public CompoundTag creature(String creatureId) {
        // Reading a creature through any accessor below also creates an empty record for it, and
        // that record will then be written by save.
        return creatures.computeIfAbsent(creatureId, k -> new CompoundTag());
    }

    /**
     * Returns 0 when the key is absent.
     */
    public int creatureInt(String creatureId, String key) {
        return Nbt.getInt(creature(creatureId), key, 0);
    }

    /**
     * Read-modify-write: a missing key counts as 0, so creatureAdd("x", "k", 3) on a fresh record
     * stores 3.
     */
    public void creatureAdd(String creatureId, String key, int by) {
        CompoundTag c = creature(creatureId);
        c.m_128405_(key, Nbt.getInt(c, key, 0) + by);
    }

    /**
     * Longs and ints share one compound, so callers must read a key back with the same width it
     * was written with (creatureLong for values set here).
     */
    public void creatureSet(String creatureId, String key, long value) {
        creature(creatureId).m_128356_(key, value);
    }

    public long creatureLong(String creatureId, String key) {
        return Nbt.getLong(creature(creatureId), key, 0L);
    }

    // ───────────────────────────── lore read so far ─────────────────────────────

    public final Set<String> loreRead = new LinkedHashSet<>();
    public final Set<String> flags = new LinkedHashSet<>();

    public PlayerDossier(UUID id) {
        this.playerId = id;
    }

    // ───────────────────────────── derived helpers ─────────────────────────────

    public static void bump(Map<String, Integer> map, String key, int by) {
        // A missing key starts at by; an existing one is summed, so bump(m, "zombie", 1) twice
        // leaves 2.
        map.merge(key, by, Integer::sum);
    }

    public static Optional<String> top(Map<String, Integer> map) {
        // Picks the highest count and returns empty for an empty map; with HashMap iteration
        // order, which key wins a tie is not fixed.
        return map.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey);
    }

    public static List<Map.Entry<String, Integer>> topN(Map<String, Integer> map, int n) {
        // Sorts by count descending and keeps the first n as an unmodifiable list; a negative n
        // makes limit throw.
        return map.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(n).toList();
    }

    public Optional<String> mostKilled() { return top(kills); }
    public Optional<String> favouriteWeapon() { return top(weaponUse); }
    public int countOf(Map<String, Integer> map) {
        // Total of all counts in the map, summed as an int.
        int n = 0; for (int v : map.values()) n += v; return n;
    }

    /** Mark a chunk of time spent near a position. */
    public void recordVisit(BlockPos pos) {
        // Keys by 16-block chunk: block x=37, z=-5 gives chunk (2, -1), packed into one long.
        long key = ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        visitHeat.merge(key, 1, Integer::sum);
        // Once more than 512 chunks are tracked, every count is halved and the ones that drop to
        // zero are removed, which lets old places fade.
        if (visitHeat.size() > 512) decayHeat(visitHeat);
    }

    public void recordPlacement(BlockPos pos) {
        // The same long packing is used here for 8-block cells: x=37 becomes 37>>3 = 4, so keys
        // here are not chunk coordinates and must be unpacked times 8.
        long key = ChunkPos.m_45589_(pos.m_123341_() >> 3, pos.m_123343_() >> 3);
        buildHeat.merge(key, 1, Integer::sum);
        if (buildHeat.size() > 512) decayHeat(buildHeat);
    }

    private void decayHeat(Map<Long, Integer> heat) {
        // Halving runs before removal, so an entry at 1 becomes 0 and is dropped, while an entry
        // at 5 keeps 2. If most entries are still at least 2, the size can stay above 512, and the
        // next new key halves everything again.
        heat.replaceAll((k, v) -> v / 2);
        heat.values().removeIf(v -> v <= 0);
    }

    public void recordBed(BlockPos pos) {
        // Removing the equal position first keeps the list free of duplicates and moves a reused
        // bed to the front; the list holds at most 5 beds.
        beds.remove(pos);
        beds.add(0, pos.m_7949_());
        while (beds.size() > 5) beds.remove(beds.size() - 1);
    }

    public void recordStorage(BlockPos pos) {
        storage.remove(pos);
        // Same move-to-front rule as beds, keeping at most 32 containers.
        storage.add(0, pos.m_7949_());
        while (storage.size() > 32) storage.remove(storage.size() - 1);
    }

    public void recordLight(String dimension, BlockPos pos, long gameTime) {
        // Any older mark at the same position is dropped whatever its dimension; new marks go at
        // the end and the oldest are trimmed from the front down to 48.
        lightTrail.removeIf(m -> m.pos.equals(pos));
        lightTrail.add(new LightMark(dimension, pos.m_7949_(), gameTime));
        while (lightTrail.size() > 48) lightTrail.remove(0);
    }

    public void recordHarvest(BlockPos pos, long gameTime) {
        // Harvests are appended without deduplication, so one spot can appear several times; only
        // the newest 24 are kept.
        recentHarvests.add(pos.m_7949_());
        while (recentHarvests.size() > 24) recentHarvests.remove(0);
        lastHarvestTime = gameTime;
    }

    /** Recompute where the base probably is: weighted blend of hottest build cell, bed and busiest chunk. */
    public void recomputeBase() {
        // Weights are 3 for the hottest build cell (needs at least 24 placements), 2 for the
        // newest bed, and 1 for the busiest chunk (needs at least 60 visits). Example: build cell
        // (10, -3) at 30 adds x 252, z -60, weight 3; bed at (90, 70, -20) adds x 180, z -40,
        // weight 5; a visit peak of 50 is ignored; so the centre is (86.4, 70, -20).
        Optional<Map.Entry<Long, Integer>> build = buildHeat.entrySet().stream().max(Map.Entry.comparingByValue());
        Optional<Map.Entry<Long, Integer>> visit = visitHeat.entrySet().stream().max(Map.Entry.comparingByValue());
        double x = 0, z = 0, weight = 0;
        if (build.isPresent() && build.get().getValue() >= 24) {
            long k = build.get().getKey();
            x += (new ChunkPos(k).f_45578_ * 8 + 4) * 3.0; z += (new ChunkPos(k).f_45579_ * 8 + 4) * 3.0; weight += 3;
        }
        if (!beds.isEmpty()) { BlockPos b = beds.get(0); x += b.m_123341_() * 2.0; z += b.m_123343_() * 2.0; weight += 2; }
        if (visit.isPresent() && visit.get().getValue() >= 60) {
            long k = visit.get().getKey();
            x += new ChunkPos(k).f_45578_ * 16 + 8; z += new ChunkPos(k).f_45579_ * 16 + 8; weight += 1;
        }
        // A busy chunk alone only reaches weight 1, so without a qualifying build cell or a bed
        // there is no base.
        if (weight < 2) { baseCenter = null; return; }
        // Height comes only from the newest bed; with no bed it is fixed at 64.
        int y = beds.isEmpty() ? 64 : beds.get(0).m_123342_();
        baseCenter = new BlockPos(x / weight, y, z / weight);
    }

    public boolean hasBase() { return baseCenter != null; }

    /** The chunks this player actually goes to, busiest first. */
    public List<BlockPos> frequentPlaces(int max) {
        // Each chunk becomes its centre column at y 64: chunk (2, -1) gives (40, 64, -8).
        return visitHeat.entrySet().stream()
                .sorted(Map.Entry.<Long, Integer>comparingByValue().reversed())
                .limit(max)
                .map(e -> new BlockPos(new ChunkPos(e.getKey()).f_45578_ * 16 + 8, 64, new ChunkPos(e.getKey()).f_45579_ * 16 + 8))
                .toList();
    }

    /** The living pet the player loves most. */
    @Nullable
    public PetRecord favouritePet() {
        // Dead pets are skipped, and null means no living pet. A name adds 36000 ticks, so an
        // unnamed pet with 40000 ticks beats a named one with 3000 (39000).
        return pets.values().stream().filter(p -> p.alive)
                .max(Comparator.comparingDouble(PetRecord::affection)).orElse(null);
    }

    // ===================== serialization =====================

    public CompoundTag save() {
        // Every key written here must match the one read in load.
        CompoundTag t = new CompoundTag();
        Nbt.putUUID(t, "id", playerId);
        t.m_128359_("name", playerName);
        t.m_128405_("stage", stage);
        t.m_128347_("attention", attention);
        t.m_128405_("finale", finale);
        t.m_128356_("first_day", firstDay);
        t.m_128356_("dormant_until", dormantUntilDay);
        t.m_128356_("peace_until", peaceUntilDay);
        t.m_128405_("cycles", cycles);
        t.m_128405_("hunt_nights", huntNights);
        t.m_128350_("watcher_scar", watcherHealthScar);
        // Spawn and base are written only when set; load reads them as optional, so a missing key
        // becomes null again.
        if (spawnPoint != null) t.m_128356_("spawn", spawnPoint.m_121878_());
        t.m_128365_("beds", posList(beds));
        t.m_128365_("storage", posList(storage));
        t.m_128365_("harvests", posList(recentHarvests));
        if (baseCenter != null) t.m_128356_("base", baseCenter.m_121878_());
        t.m_128356_("last_harvest", lastHarvestTime);
        t.m_128365_("visit_heat", longMap(visitHeat));
        t.m_128365_("build_heat", longMap(buildHeat));
        ListTag marks = new ListTag();
        for (LightMark m : lightTrail) {
            CompoundTag c = new CompoundTag();
            c.m_128359_("dim", m.dimension); c.m_128356_("pos", m.pos.m_121878_()); c.m_128356_("time", m.time);
            marks.add(c);
        }
        t.m_128365_("light_trail", marks);
        ListTag pl = new ListTag();
        for (PetRecord p : pets.values()) pl.add(p.save());
        t.m_128365_("pets", pl);
        t.m_128365_("kills", stringMap(kills));
        t.m_128365_("weapons", stringMap(weaponUse));
        t.m_128365_("mined", stringMap(blocksMined));
        t.m_128365_("placed", stringMap(blocksPlaced));
        t.m_128365_("valued", stringMap(valuedItems));
        t.m_128356_("t_total", ticksTotal);
        t.m_128356_("t_under", ticksUnderground);
        t.m_128356_("t_alone", ticksAlone);
        t.m_128356_("t_night", ticksNight);
        t.m_128356_("t_base", ticksInBase);
        t.m_128405_("deaths", deaths);
        t.m_128405_("sleeps", sleeps);
        t.m_128405_("torches", torchesPlaced);
        t.m_128405_("campfires", campfiresLit);
        t.m_128405_("crops", cropsHarvested);
        t.m_128405_("sightings", sightings);
        t.m_128405_("stared", staredDown);
        t.m_128405_("approached", approached);
        t.m_128405_("attacked", attackedWatcher);
        t.m_128405_("fled", fled);
        t.m_128405_("ignored", ignored);
        t.m_128405_("smiles", smilesSeen);
        t.m_128405_("watched_back", watchedBack);
        CompoundTag cr = new CompoundTag();
        // Each creature record is stored under its creature id inside one "creatures" compound.
        creatures.forEach(cr::m_128365_);
        t.m_128365_("creatures", cr);
        t.m_128365_("lore", stringList(loreRead));
        t.m_128365_("flags", stringList(flags));
        return t;
    }

    public static PlayerDossier load(CompoundTag t) {
        // Defaults mirror the field initialisers (stage 1, day markers -1), so an older save that
        // lacks a key loads as a fresh dossier would.
        PlayerDossier d = new PlayerDossier(Nbt.getUUID(t, "id").orElse(new UUID(0, 0)));
        d.playerName = Nbt.getString(t, "name", "");
        d.stage = Nbt.getInt(t, "stage", 1);
        d.attention = Nbt.getDouble(t, "attention", 0);
        d.finale = Nbt.getInt(t, "finale", FINALE_NONE);
        d.firstDay = Nbt.getLong(t, "first_day", -1);
        d.dormantUntilDay = Nbt.getLong(t, "dormant_until", -1);
        d.peaceUntilDay = Nbt.getLong(t, "peace_until", -1);
        d.cycles = Nbt.getInt(t, "cycles", 0);
        d.huntNights = Nbt.getInt(t, "hunt_nights", 0);
        d.watcherHealthScar = Nbt.getFloat(t, "watcher_scar", 0f);
        // Positions are stored as packed longs and unpacked again here.
        d.spawnPoint = Nbt.optLong(t, "spawn").map(BlockPos::m_122022_).orElse(null);
        d.baseCenter = Nbt.optLong(t, "base").map(BlockPos::m_122022_).orElse(null);
        readPosList(Nbt.getList(t, "beds"), d.beds);
        readPosList(Nbt.getList(t, "storage"), d.storage);
        readPosList(Nbt.getList(t, "harvests"), d.recentHarvests);
        d.lastHarvestTime = Nbt.getLong(t, "last_harvest", 0);
        // Both heat maps are read with the same helper; their keys are stored as decimal strings.
        readLongMap(t.m_128469_("visit_heat"), d.visitHeat);
        readLongMap(t.m_128469_("build_heat"), d.buildHeat);
        for (Tag raw : Nbt.getList(t, "light_trail")) {
            if (raw instanceof CompoundTag c) {
                d.lightTrail.add(new LightMark(Nbt.getString(c, "dim", "minecraft:overworld"),
                        BlockPos.m_122022_(Nbt.getLong(c, "pos", 0)), Nbt.getLong(c, "time", 0)));
            }
        }
        for (Tag raw : Nbt.getList(t, "pets")) {
            // Pets are keyed by their own id, so a later entry with the same id replaces an
            // earlier one.
            if (raw instanceof CompoundTag c) { PetRecord p = PetRecord.load(c); d.pets.put(p.id, p); }
        }
        readStringMap(t.m_128469_("kills"), d.kills);
        readStringMap(t.m_128469_("weapons"), d.weaponUse);
        readStringMap(t.m_128469_("mined"), d.blocksMined);
        readStringMap(t.m_128469_("placed"), d.blocksPlaced);
        readStringMap(t.m_128469_("valued"), d.valuedItems);
        d.ticksTotal = Nbt.getLong(t, "t_total", 0);
        d.ticksUnderground = Nbt.getLong(t, "t_under", 0);
        d.ticksAlone = Nbt.getLong(t, "t_alone", 0);
        d.ticksNight = Nbt.getLong(t, "t_night", 0);
        d.ticksInBase = Nbt.getLong(t, "t_base", 0);
        d.deaths = Nbt.getInt(t, "deaths", 0);
        d.sleeps = Nbt.getInt(t, "sleeps", 0);
        d.torchesPlaced = Nbt.getInt(t, "torches", 0);
        d.campfiresLit = Nbt.getInt(t, "campfires", 0);
        d.cropsHarvested = Nbt.getInt(t, "crops", 0);
        d.sightings = Nbt.getInt(t, "sightings", 0);
        d.staredDown = Nbt.getInt(t, "stared", 0);
        d.approached = Nbt.getInt(t, "approached", 0);
        d.attackedWatcher = Nbt.getInt(t, "attacked", 0);
        d.fled = Nbt.getInt(t, "fled", 0);
        d.ignored = Nbt.getInt(t, "ignored", 0);
        d.smilesSeen = Nbt.getInt(t, "smiles", 0);
        d.watchedBack = Nbt.getInt(t, "watched_back", 0);
        CompoundTag cr = t.m_128469_("creatures");
        // Every creature key is read back as a compound.
        for (String k : cr.m_128431_()) d.creatures.put(k, cr.m_128469_(k).m_6426_());
        // Non-string list entries are skipped; the insertion order of the list is kept by the
        // LinkedHashSet.
        for (Tag raw : Nbt.getList(t, "lore")) Nbt.asString(raw).ifPresent(d.loreRead::add);
        for (Tag raw : Nbt.getList(t, "flags")) Nbt.asString(raw).ifPresent(d.flags::add);
        return d;
    }

    // ---- shared codec helpers ----
    private static ListTag posList(List<BlockPos> list) {
        ListTag t = new ListTag();
        // Each position is written as one packed long, in list order, so most-recent-first lists
        // keep their order.
        for (BlockPos p : list) t.add(LongTag.m_128882_(p.m_121878_()));
        return t;
    }

    private static void readPosList(ListTag t, List<BlockPos> out) {
        // Appends to out rather than clearing it; entries that are not longs are skipped.
        for (Tag raw : t) Nbt.asLong(raw).ifPresent(l -> out.add(BlockPos.m_122022_(l)));
    }

    private static CompoundTag longMap(Map<Long, Integer> map) {
        CompoundTag t = new CompoundTag();
        // Compound keys must be strings, so the long keys are written as decimal text.
        map.forEach((k, v) -> t.m_128405_(Long.toString(k), v));
        return t;
    }

    private static void readLongMap(CompoundTag t, Map<Long, Integer> out) {
        for (String k : t.m_128431_()) {
            // Keys that do not parse as a long are silently dropped.
            try { out.put(Long.parseLong(k), Nbt.getInt(t, k, 0)); } catch (NumberFormatException ignored) {}
        }
    }

    private static CompoundTag stringMap(Map<String, Integer> map) {
        CompoundTag t = new CompoundTag();
        map.forEach(t::m_128405_);
        return t;
    }

    private static void readStringMap(CompoundTag t, Map<String, Integer> out) {
        // Adds entries on top of whatever out already holds; values that are missing or unreadable
        // become 0.
        for (String k : t.m_128431_()) out.put(k, Nbt.getInt(t, k, 0));
    }

    private static ListTag stringList(Set<String> set) {
        ListTag t = new ListTag();
        // Written in set iteration order, which load restores into a LinkedHashSet.
        for (String s : set) t.add(StringTag.m_129297_(s));
        return t;
    }

    // ===================== nested records =====================

    public record LightMark(String dimension, BlockPos pos, long time) {}

    /**
     * A pet the player keeps, with the time they have spent together.
     */
    public static final class PetRecord {
        public final UUID id;
        public String type = "";
        public String name = "";
        public long ticksTogether;
        public long firstSeen;
        public boolean alive = true;
        /**
         * -1 while the pet has no recorded day of death; load uses the same default.
         */
        public long diedOnDay = -1;

        public PetRecord(UUID id) { this.id = id; }

        public double affection() {
            // Affection is measured in ticks: 20 ticks per second times 60 times 30 gives 36000
            // for having a name.
            return ticksTogether + (name.isEmpty() ? 0 : 20 * 60 * 30); // a name is worth 30 min
        }

        /**
         * Called from PlayerDossier.save for each pet; its keys must match load below.
         */
        CompoundTag save() {
            CompoundTag c = new CompoundTag();
            Nbt.putUUID(c, "id", id);
            c.m_128359_("type", type);
            c.m_128359_("name", name);
            c.m_128356_("together", ticksTogether);
            c.m_128356_("first", firstSeen);
            c.m_128379_("alive", alive);
            c.m_128356_("died", diedOnDay);
            return c;
        }

        static PetRecord load(CompoundTag c) {
            // A missing "alive" key loads as true, so a pet record without it counts as living.
            PetRecord p = new PetRecord(Nbt.getUUID(c, "id").orElse(new UUID(0, 0)));
            p.type = Nbt.getString(c, "type", "");
            p.name = Nbt.getString(c, "name", "");
            p.ticksTogether = Nbt.getLong(c, "together", 0);
            p.firstSeen = Nbt.getLong(c, "first", 0);
            p.alive = Nbt.getBoolean(c, "alive", true);
            p.diedOnDay = Nbt.getLong(c, "died", -1);
            return p;
        }
    }
}
