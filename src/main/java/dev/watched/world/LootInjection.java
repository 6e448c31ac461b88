/*
 * Rolls extra drops for a loot table id and passes each one to the consumer. Every roll is
 * independent, so one chest can receive several extras. Tables in NOTES can roll both research
 * notes and torn pages. Tables in PAGES roll only pages. Two specific tables add a relic roll.
 */
package dev.watched.world;

import dev.watched.item.LoreItem;
import dev.watched.lore.LoreLibrary;
import dev.watched.registry.ModItems;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** Adds collectible texts and relics to ordinary vanilla chests. */
public final class LootInjection {
    /**
     * These tables get the 18% research-note roll and also take part in the page roll.
     */
    private static final Set<String> NOTES = Set.of(
            "minecraft:chests/simple_dungeon",
            "minecraft:chests/abandoned_mineshaft",
            "minecraft:chests/stronghold_library",
            "minecraft:chests/ancient_city",
            "minecraft:chests/woodland_mansion",
            "minecraft:chests/shipwreck_map");
    /**
     * These tables take part only in the 22% page roll.
     */
    private static final Set<String> PAGES = Set.of(
            "minecraft:chests/village/village_cartographer",
            "minecraft:chests/village/village_temple",
            "minecraft:chests/desert_pyramid",
            "minecraft:chests/jungle_temple",
            "minecraft:chests/igloo_chest",
            "minecraft:chests/ruined_portal",
            "minecraft:chests/pillager_outpost",
            "minecraft:chests/underwater_ruin_big");

    private LootInjection() {}

    public static void addDrops(String lootTable, RandomSource random, Consumer<ItemStack> drops) {
        // Because && short-circuits, a random float is drawn only for a matching table, so the
        // number of draws depends on the table.
        if (NOTES.contains(lootTable) && random.m_188501_() < 0.18F) {
            LoreLibrary.Entry entry = LoreLibrary.random(LoreLibrary.Kind.RESEARCH, random);
            drops.accept(LoreItem.of(ModItems.RESEARCH_NOTES, entry.id()));
        }
        // A simple_dungeon chest, for example, rolls notes at 0.18, a page at 0.22 and chalk at
        // 0.08, each independently.
        if ((NOTES.contains(lootTable) || PAGES.contains(lootTable)) && random.m_188501_() < 0.22F) {
            LoreLibrary.Entry entry = LoreLibrary.random(LoreLibrary.Kind.PAGE, random);
            drops.accept(LoreItem.of(ModItems.TORN_PAGE, entry.id()));
        }
        // Both single-table relic rolls use ids that are also in NOTES, so those chests can
        // collect up to three extras.
        if (lootTable.equals("minecraft:chests/ancient_city") && random.m_188501_() < 0.10F) {
            drops.accept(new ItemStack(ModItems.MIRROR_SHARD));
        }
        if (lootTable.equals("minecraft:chests/simple_dungeon") && random.m_188501_() < 0.08F) {
            drops.accept(new ItemStack(ModItems.RITUAL_CHALK));
        }
    }
}
