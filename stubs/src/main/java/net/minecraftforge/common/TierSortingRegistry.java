// Stand-in for Forge's TierSortingRegistry: whether a tool tier is high enough to get a block's drops.
package net.minecraftforge.common;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.block.state.BlockState;

public final class TierSortingRegistry {
    private TierSortingRegistry() {
    }

    /** The tier's level must reach the block's needed level (vanilla's needs_stone/iron/diamond_tool blocks). */
    public static boolean isCorrectTierForDrops(Tier tier, BlockState state) {
        ResourceLocation id = Registry.f_122824_.m_7981_(state.m_60734_());
        String p = id == null ? "" : id.m_135815_();
        int needed = p.matches("obsidian|crying_obsidian|respawn_anchor|ancient_debris|netherite_block") ? 3
                : p.matches(".*(diamond|emerald|gold)_(ore|block)|.*redstone_ore|raw_gold_block") ? 2
                : p.matches(".*(iron|lapis|copper)_(ore|block)|raw_(iron|copper)_block") ? 1 : 0;
        return tier.m_6604_() >= needed;
    }
}
