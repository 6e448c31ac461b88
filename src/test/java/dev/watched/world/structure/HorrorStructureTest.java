/*
 * Each mod structure is checked through the /place structure command in one server world started
 * before all tests and shared by them. Every test reads the newest entry of level.structures, so
 * each places its structures at its own coordinates well apart from the others. The checks cover
 * blocks, signs, chests still holding a mod loot table, and the creatures found inside the
 * bounding box; a site's rejection on the wrong ground; the rotation of a site near the sea;
 * single-roll chest filling; every named chest table; and the codec's error messages.
 */
package dev.watched.world.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;

import dev.watched.entity.WitnessEntity;
import dev.watched.registry.ModEntities;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each structure file decoded and built by /place structure; its chests filled from their tables; the codec's error path. */
class HorrorStructureTest {
    @TempDir
    static Path dir;
    static Launcher game;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        game = Launcher.start(dir, false);
        level = game.player().m_9236_();
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void placeBuildsEveryStructureWithItsChestsSignsAndResidents() {
        // Each list holds the creature types expected inside that structure; a type appears as
        // often as it should be spawned.
        Map<String, List<EntityType<?>>> residents = new HashMap<>();
        residents.put("watcher_shrine", List.of());
        residents.put("ritual_site", List.of());
        residents.put("cave_sanctuary", List.of());
        residents.put("abandoned_village", List.of(ModEntities.HARVESTER));
        residents.put("forgotten_church", List.of(ModEntities.MANNEQUIN, ModEntities.MANNEQUIN));
        residents.put("ruined_mansion", List.of(ModEntities.MANNEQUIN, ModEntities.MANNEQUIN, ModEntities.MIMIC));
        residents.put("underground_tunnels", List.of(ModEntities.HOLLOW, ModEntities.MIMIC));
        residents.put("ashen_camp", List.of(ModEntities.ASHEN_HUNTER));
        residents.put("drowned_court", List.of(ModEntities.DROWNED_KING));
        residents.put("harvester_burrow", List.of(ModEntities.HARVESTER));
        residents.put("witness_hut", List.of(ModEntities.WITNESS));
        // z is advanced by 200 before each placement, so the first site lands at z 200 and no two
        // sites overlap.
        int z = 0;
        WitnessEntity witness = null;
        for (Map.Entry<String, List<EntityType<?>>> e : residents.entrySet()) {
            String name = e.getKey();
            // the drowned court needs the sea floor, which lies east of x 30000
            int x = name.equals("drowned_court") ? 30100 : 0;
            assertEquals(1, game.run("place structure watched:" + name + " " + x + " 64 " + (z += 200)), name);
            // The structure just placed is taken as the last entry of the list.
            ServerLevel.PlacedStructure placed = level.structures.get(level.structures.size() - 1);
            assertEquals(new ResourceLocation("watched", name), placed.id());
            // Only the first piece's bounding box is scanned, from its minimum corner to its
            // maximum corner inclusive.
            BoundingBox b = placed.pieces().get(0).m_73547_();
            int chests = 0, signs = 0, solid = 0;
            for (BlockPos p : BlockPos.m_121940_(new BlockPos(b.m_162395_(), b.m_162396_(), b.m_162398_()),
                    new BlockPos(b.m_162399_(), b.m_162400_(), b.m_162401_()))) {
                BlockEntity be = level.m_7702_(p);
                // Only chests still holding a table under watched:chests/ count, which means
                // chests not yet opened and filled.
                if (be instanceof RandomizableContainerBlockEntity c
                        && c.getLootTable().toString().startsWith("watched:chests/")) chests++;
                if (be instanceof SignBlockEntity) signs++;
                if (!level.m_8055_(p).m_60795_()) solid++;
            }
            // More than 100 non-air blocks inside the box shows the layout was really built, not
            // just a chest placed.
            assertTrue(chests > 0 && solid > 100, name + " chests " + chests + " blocks " + solid);
            assertTrue(signs > 0 || name.equals("drowned_court"), name + " has no sign");
            // The box corners are whole-block coordinates with inclusive maxima, so 1 is added to
            // each maximum to cover the last blocks; the player is left out.
            List<Entity> inside = level.m_6443_(Entity.class, new AABB(b.m_162395_(), b.m_162396_(), b.m_162398_(),
                    b.m_162399_() + 1, b.m_162400_() + 1, b.m_162401_() + 1), en -> en != game.player());
            List<EntityType<?>> found = inside.stream().<EntityType<?>>map(Entity::m_6095_).toList();
            // The last Witness seen is kept for the trade check after the loop; only the witness
            // hut expects one.
            for (Entity en : inside) if (en instanceof WitnessEntity w) witness = w;
            // The set comparison ignores counts, so the size check below adds that at least as
            // many creatures stand inside as the list names, e.g. the mansion needs its two types
            // and at least 3 creatures.
            assertEquals(new HashSet<>(e.getValue()), new HashSet<>(found), name);
            assertTrue(found.size() >= e.getValue().size(), name);
            // a surface site stands on the ground: its origin is the first free y of the flat terrain
            if (!name.matches("underground_tunnels|cave_sanctuary|drowned_court")) assertEquals(64, placed.origin().m_123342_(), name);
        }
        // the Witness's one map leads to a structure tagged watched:on_forgotten_maps
        witness.openTrades(game.player());
        List<MerchantOffer> offers = witness.m_6616_();
        // The map offer is expected to be the last one the Witness lists.
        assertTrue(offers.get(offers.size() - 1).getResult().m_150930_(Items.f_42573_));
    }

    @Test
    void aSurfaceSiteOnWaterIsRejectedAndTheSeaFloorTakesTheCourt() {
        // A return of 0 means the command refused the site: the hut over the sea at x 30200, and
        // the court on land at x 200.
        assertEquals(0, game.run("place structure watched:witness_hut 30200 64 0"));
        assertEquals(0, game.run("place structure watched:drowned_court 200 64 0"));
        // this site draws rotation 1: the church is built west of x 29990 on land, though its unrotated area reaches the sea
        assertEquals(1, game.run("place structure watched:forgotten_church 29990 64 0"));
        // The box's largest x below 30000 shows the rotated church kept entirely on land.
        assertTrue(level.structures.get(level.structures.size() - 1).pieces().get(0).m_73547_().m_162399_() < 30000);
    }

    @Test
    void theCourtsSeagrassGrowsOnlyWhereWaterStood() {
        // this site draws rotation 0 (local cells are offsets from the origin) and plants falling on the east chest, a column and the platform
        assertEquals(1, game.run("place structure watched:drowned_court 30100 64 -600"));
        BlockPos o = level.structures.get(level.structures.size() - 1).origin();
        // The chest is expected at offset 4, 0, 10 from the origin, which holds only because this
        // site is unrotated.
        assertTrue(level.m_7702_(o.m_7918_(4, 0, 10)) instanceof RandomizableContainerBlockEntity);
        // The whole patch from offset 8, 0, 15 to 14, 0, 20 must be the plant block.
        for (BlockPos p : BlockPos.m_121940_(o.m_7918_(8, 0, 15), o.m_7918_(14, 0, 20))) assertEquals(Blocks.f_50379_, level.m_8055_(p).m_60734_(), p.toString());
        // Stepping z by 4 from 3 to 19 checks the five column cells at x 3, none of which may hold
        // that block.
        for (int z = 3; z <= 19; z += 4) assertFalse(level.m_8055_(o.m_7918_(3, 0, z)).m_60713_(Blocks.f_50037_), "column at z " + z);
    }

    @Test
    void aGableRoofClosesAlongItsRidge() {
        assertEquals(1, game.run("place structure watched:witness_hut 0 64 3000"));
        ServerLevel.PlacedStructure placed = level.structures.get(level.structures.size() - 1);
        BoundingBox b = placed.pieces().get(0).m_73547_();
        // the hut's roof (z 3 to 9 from y 4) ends in a plank ridge cap at y 8 over the middle of its 13 by 13 footprint
        BlockPos ridge = new BlockPos((b.m_162395_() + b.m_162399_()) / 2, placed.origin().m_123342_() + 8, (b.m_162398_() + b.m_162401_()) / 2);
        assertEquals(Blocks.f_50741_, level.m_8055_(ridge).m_60734_());
    }

    @Test
    void aStructureChestFillsFromItsTableWhenFirstOpened() {
        assertEquals(1, game.run("place structure watched:witness_hut 0 64 -3000"));
        BoundingBox b = level.structures.get(level.structures.size() - 1).pieces().get(0).m_73547_();
        RandomizableContainerBlockEntity chest = null;
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(b.m_162395_(), b.m_162396_(), b.m_162398_()),
                new BlockPos(b.m_162399_(), b.m_162400_(), b.m_162401_()))) {
            if (level.m_7702_(p) instanceof RandomizableContainerBlockEntity c) chest = c;
        }
        assertEquals(new ResourceLocation("watched", "chests/witness_hut"), chest.getLootTable());
        // Before the first opening the chest still carries its table and holds nothing.
        assertTrue(chest.isEmpty());
        BlockPos at = chest.getBlockPos();
        String useOn = "useon " + at.m_123341_() + " " + at.m_123342_() + " " + at.m_123343_();
        assertEquals(1, game.run(useOn));
        // Opening clears the table, and that cleared table is what keeps a second opening from
        // rolling again.
        assertEquals(null, chest.getLootTable());
        List<String> first = contents(chest);
        assertFalse(first.isEmpty());
        game.run(useOn);
        // Contents are compared slot by slot, so a re-roll that moved or changed anything would
        // fail.
        assertEquals(first, contents(chest), "rolled once");
    }

    @Test
    void everyChestTableTheCodeNamesExistsAndNamesOnlyKnownItems() {
        Set<String> named = new HashSet<>();
        for (String t : List.of("watcher_shrine", "ritual_site", "abandoned_house", "abandoned_farmhouse", "church_nave",
                "church_crypt", "mansion_library", "mansion_common", "mansion_nursery", "mansion_vault", "tunnels",
                "tunnels_camp", "cave_sanctuary", "ashen_camp", "drowned_court", "harvester_burrow", "witness_hut",
                "raised_court")) {
            // The raw JSON is read from the data resources; a missing table throws here and fails
            // the test.
            String json = ResourceManager.DATA.getResource(new ResourceLocation("watched", "loot_tables/chests/" + t + ".json")).orElseThrow();
            for (var pool : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("pools")) {
                for (var entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    // Entries without a name, such as empty entries, name no item and are skipped.
                    if (!entry.getAsJsonObject().has("name")) continue;
                    String item = entry.getAsJsonObject().get("name").getAsString();
                    // Each named item must resolve in the item registry, so a misspelt or
                    // unregistered id fails with the table and item in the message.
                    assertTrue(Registry.f_122827_.m_6612_(new ResourceLocation(item)).isPresent(), t + ": " + item);
                    named.add(item);
                }
            }
            // The command must give at least one item, which shows the table also loads and rolls
            // in game.
            assertTrue(game.run("loot give Dev loot watched:chests/" + t) > 0, t);
        }
        // the items nothing but loot gives
        assertTrue(named.containsAll(List.of("watched:hollow_fragment", "watched:porcelain_shard", "watched:abyssal_pearl",
                "watched:ancient_journal", "watched:drowned_crown", "watched:tidebreaker", "watched:harvest_sickle")));
        // their books come out as enchanted books storing one enchantment
        for (String t : List.of("church_crypt", "mansion_library", "mansion_vault")) {
            ResourceLocation id = new ResourceLocation("watched", "chests/" + t);
            ItemStack book = ItemStack.f_41583_;
            // The table is rolled up to 500 times and the loop stops at the first roll holding an
            // enchanted book.
            for (int i = 0; i < 500 && book.m_41619_(); i++) {
                book = LootTable.load(id).getRandomItems(new LootContext(level.f_46441_, id)).stream()
                        .filter(s -> s.m_41720_() == Items.f_42690_).findFirst().orElse(ItemStack.f_41583_);
            }
            // The book's stored-enchantment list, read as compound tags, must hold exactly one
            // entry.
            assertEquals(1, book.m_41784_().m_128437_("StoredEnchantments", 10).size(), t);
        }
    }

    private static List<String> contents(RandomizableContainerBlockEntity c) {
        List<String> out = new ArrayList<>();
        // Each line carries its slot number, so contents match only when the same items sit in the
        // same slots.
        for (int i = 0; i < c.getContainerSize(); i++) if (!c.getItem(i).m_41619_()) out.add(i + ": " + c.getItem(i));
        return out;
    }

    @Test
    void codecReportsABadOrMissingField() {
        // The shared prefix holds every field but layout and is left open, so each case appends
        // its own ending and closing brace.
        String ok = "{\"biomes\": \"#watched:has_structure/x\", \"spawn_overrides\": {}, \"step\": \"surface_structures\",";
        assertTrue(HorrorStructure.CODEC.parse(JsonParser.parseString(ok + "\"layout\": \"witness_hut\"}")).result().isPresent());
        DataResult<HorrorStructure> missing = HorrorStructure.CODEC.parse(JsonParser.parseString(ok + "\"max_y\": 9}"));
        // The exact message names the missing key.
        assertEquals("No key layout", missing.errorMessage().orElse(""));
        DataResult<HorrorStructure> bad = HorrorStructure.CODEC.parse(
                JsonParser.parseString(ok + "\"layout\": \"witness_hut\", \"min_y\": \"deep\"}"));
        // Only the start of the message is fixed: the bad field's name comes first, and the rest
        // of the text comes from the integer decoder.
        assertTrue(bad.errorMessage().orElse("").startsWith("min_y: "), bad.toString());
    }
}
