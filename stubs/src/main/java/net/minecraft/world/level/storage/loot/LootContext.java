// Stand-in for Minecraft's LootContext: the table being rolled, and its random.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final RandomSource random;
    private final ResourceLocation queriedLootTableId;

    public LootContext(RandomSource random, ResourceLocation queriedLootTableId) {
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    /** getRandom */
    public RandomSource m_230907_() {
        return random;
    }

    /** Forge: the id of the table being rolled. */
    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
