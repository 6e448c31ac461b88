// Stand-in for Minecraft's BlockTags: the vanilla block tags the mod names, with contents matched by block id.
package net.minecraft.tags;

import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;

/**
 * Tags match minecraft ids by name pattern rather than vanilla's tag data, so some members differ
 * from vanilla.
 */
public final class BlockTags {
    public static final TagKey<Block> f_13089_ = tag("wool", p -> p.endsWith("_wool"));
    public static final TagKey<Block> f_13090_ = tag("planks", p -> p.endsWith("_planks"));
    public static final TagKey<Block> f_13095_ = tag("wooden_doors", p -> p.endsWith("_door") && !p.startsWith("iron"));
    public static final TagKey<Block> f_13096_ = tag("wooden_stairs", p -> p.endsWith("_stairs") && isWood(p));
    public static final TagKey<Block> f_13097_ = tag("wooden_slabs", p -> p.endsWith("_slab") && isWood(p));
    public static final TagKey<Block> f_13106_ = tag("logs", p -> p.endsWith("_log") || p.endsWith("_wood")
            || p.endsWith("_stem") || p.endsWith("_hyphae"));
    public static final TagKey<Block> f_13030_ = tag("stairs", p -> p.endsWith("_stairs"));
    public static final TagKey<Block> f_13031_ = tag("slabs", p -> p.endsWith("_slab"));
    public static final TagKey<Block> f_13035_ = tag("leaves", p -> p.endsWith("_leaves"));
    /**
     * Vanilla flowers also holds allium, lily_of_the_valley, wither_rose and the tall flowers.
     */
    public static final TagKey<Block> f_13041_ = tag("flowers", p -> p.equals("dandelion") || p.equals("poppy")
            || p.endsWith("_tulip") || p.equals("cornflower") || p.equals("azure_bluet") || p.equals("oxeye_daisy"));
    public static final TagKey<Block> f_13049_ = tag("impermeable", p -> p.endsWith("glass"));
    public static final TagKey<Block> f_13070_ = tag("wither_immune", p -> p.equals("bedrock") || p.contains("portal")
            || p.equals("barrier") || p.contains("command_block") || p.equals("end_gateway") || p.equals("structure_block"));
    public static final TagKey<Block> f_144265_ = tag("candles", p -> p.equals("candle") || p.endsWith("_candle"));
    public static final TagKey<Block> f_144268_ = tag("candle_cakes", p -> p.endsWith("candle_cake"));
    /**
     * Any id starting with a wood name counts, oak_leaves included, though vanilla mines leaves
     * with a hoe.
     */
    public static final TagKey<Block> f_144280_ = tag("mineable/axe", p -> isWood(p) || p.endsWith("_log") || p.endsWith("_planks")
            || p.equals("chest") || p.equals("barrel") || p.equals("crafting_table") || p.equals("bookshelf")
            || p.endsWith("_fence") || p.endsWith("_fence_gate") || p.endsWith("_door") && !p.startsWith("iron"));
    public static final TagKey<Block> f_198156_ = tag("terracotta", p -> p.endsWith("terracotta") && !p.contains("glazed"));

    private static final String[] WOODS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove",
            "crimson", "warped"};

    private static boolean isWood(String p) {
        for (String w : WOODS) {
            if (p.startsWith(w + "_")) return true;
        }
        return false;
    }

    private static TagKey<Block> tag(String path, Predicate<String> rule) {
        return TagKey.vanilla(Registry.f_122901_, path, rule);
    }

    private BlockTags() {
    }
}
