// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container that may hold a loot table still to roll.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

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

    /** The items, or the loot table still to roll. */
    @Override
    public void save(CompoundTag tag) {
        super.save(tag);
        if (lootTable == null) return;
        tag.m_128359_("LootTable", lootTable.toString());
        tag.m_128356_("LootTableSeed", lootTableSeed);
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        if (tag.m_128441_("LootTable")) m_59626_(new ResourceLocation(tag.m_128461_("LootTable")), tag.m_128454_("LootTableSeed"));
    }

    @Nullable
    public ResourceLocation getLootTable() {
        return lootTable;
    }

    /** unpackLootTable: rolls the loot table into the slots, once (the table is then forgotten). */
    public void unpackLootTable(@Nullable Player player) {
        if (lootTable == null || level == null || level.f_46443_) return;
        ResourceLocation table = lootTable;
        lootTable = null;
        RandomSource random = lootTableSeed == 0L ? level.f_46441_ : RandomSource.m_216335_(lootTableSeed);
        LootTable.load(table).fill(this, new LootContext(random, table));
        m_6596_();
    }

    /** A chest's or barrel's use: the player opens the container there (on the server). */
    public static InteractionResult open(Level level, BlockPos pos, Player player) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof RandomizableContainerBlockEntity c) c.startOpen(player);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** Host path: a player opens the container; its loot is rolled and its screen shows the contents. */
    public void startOpen(Player player) {
        unpackLootTable(player);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (!s.m_41619_()) shown.append(shown.length() > 0 ? ", " : "").append(s);
        }
        System.out.println("[screen] " + getBlockState().m_60734_() + " at " + worldPosition.m_123341_() + " "
                + worldPosition.m_123342_() + " " + worldPosition.m_123343_() + ": " + (shown.length() > 0 ? shown : "empty"));
    }
}
