// Stand-in for Minecraft's BlockItem: the item form of a block.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.putIfAbsent(block, this);
    }

    /** getBlock */
    public Block m_40614_() {
        return block;
    }

    /** getDescriptionId: the block's. */
    @Override
    public String m_5524_() {
        ResourceLocation id = Registry.f_122824_.m_7981_(block);
        return "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
}
