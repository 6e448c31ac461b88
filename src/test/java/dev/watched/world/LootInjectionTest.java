/*
 * Vanilla chest loot is checked with the mod's loot modifier in place: a row of chests tied to a
 * vanilla table is placed, each is opened by the player, and whatever ends up inside is gathered.
 * Dungeon chests must yield ritual chalk, a torn page bound to a PAGE lore entry and research
 * notes bound to a RESEARCH entry. Weaponsmith chests must come out with nothing at all.
 */
package dev.watched.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.item.LoreItem;
import dev.watched.lore.LoreLibrary;
import dev.watched.registry.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's global loot modifier (data/forge + data/watched/loot_modifiers) adds to vanilla chests as they open. */
class LootInjectionTest {
    @Test
    void vanillaDungeonChestsGetNotesPagesAndChalkOthersNothing(@TempDir Path dir) {
        Launcher game = Launcher.start(dir, false);
        try {
            // Forty chests give enough rolls for items that only turn up in some chests to appear
            // at least once.
            List<ItemStack> dungeon = open(game, "minecraft:chests/simple_dungeon", 0, 40);
            assertTrue(dungeon.stream().anyMatch(s -> s.m_150930_(ModItems.RITUAL_CHALK)));
            assertTrue(dungeon.stream().anyMatch(s -> s.m_150930_(ModItems.TORN_PAGE)
                    && LoreLibrary.get(LoreItem.loreId(s)).kind() == LoreLibrary.Kind.PAGE));
            assertTrue(dungeon.stream().anyMatch(s -> s.m_150930_(ModItems.RESEARCH_NOTES)
                    && LoreLibrary.get(LoreItem.loreId(s)).kind() == LoreLibrary.Kind.RESEARCH));
            // The second row sits at z 2 so its chests never land on the dungeon row at z 0.
            assertEquals(List.of(), open(game, "minecraft:chests/village/village_weaponsmith", 2, 40));
        } finally {
            // The world is stopped even when an assertion fails, so the next test's launch is not
            // blocked.
            game.stop();
        }
    }

    /** n chests with the table in a row at z, each opened by the player; what they held. */
    private static List<ItemStack> open(Launcher game, String table, int z, int n) {
        ServerLevel level = game.player().m_9236_();
        List<ItemStack> found = new ArrayList<>();
        for (int x = 0; x < n; x++) {
            BlockPos pos = new BlockPos(x, 64, z);
            level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
            RandomizableContainerBlockEntity chest = (RandomizableContainerBlockEntity) level.m_7702_(pos);
            // Each chest gets its own seed, x plus 1, so the rolls differ between chests yet
            // repeat from run to run.
            chest.m_59626_(new ResourceLocation(table), x + 1);
            // The table is only rolled when the player opens the chest, so the slots are read
            // after this click.
            game.run("useon " + x + " 64 " + z);
            for (int i = 0; i < chest.getContainerSize(); i++) if (!chest.getItem(i).m_41619_()) found.add(chest.getItem(i));
        }
        return found;
    }
}
