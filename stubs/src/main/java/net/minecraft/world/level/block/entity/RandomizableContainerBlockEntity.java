// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container that may hold a loot table still to roll.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    @Nullable
    protected ResourceLocation lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state, size);
    }

    /** setLootTable: rolled into the items when the container is first opened. */
    public void m_59626_(ResourceLocation table, long seed) {
        this.lootTable = table;
        this.lootTableSeed = seed;
        m_6596_();
    }

    @Nullable
    public ResourceLocation getLootTable() {
        return lootTable;
    }

    public long getLootTableSeed() {
        return lootTableSeed;
    }

    /** Forgets the loot table once it has been rolled. */
    public void clearLootTable() {
        lootTable = null;
    }
}
