// Stand-in for Minecraft's Items: the vanilla items the mod names, registered in the item registry.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /**
     * White wool here, like glowstone, shroomlight and glow lichen below, is a plain item, so
     * using it on a block passes and places nothing; in Minecraft these place their blocks.
     */
    public static final Item f_41870_ = register("white_wool", new Item(new Item.Properties()));
    public static final Item f_41904_ = register("glass", new BlockItem(Blocks.GLASS, new Item.Properties()));
    public static final Item f_42000_ = register("torch", new StandingAndWallBlockItem(Blocks.f_50081_, Blocks.f_50082_, new Item.Properties()));
    public static final Item f_42053_ = register("soul_torch", new StandingAndWallBlockItem(Blocks.f_50139_, Blocks.f_50140_, new Item.Properties()));
    public static final Item f_42054_ = register("glowstone", new Item(new Item.Properties()));
    public static final Item f_42055_ = register("jack_o_lantern", new BlockItem(Blocks.f_50144_, new Item.Properties()));
    public static final Item f_42251_ = register("sea_lantern", new BlockItem(Blocks.f_50386_, new Item.Properties()));
    /**
     * Unlike Minecraft's armour, this helmet is a plain item that gives no attribute modifiers
     * when worn; flint and steel, the trident and the other tools here likewise lack their own use
     * actions.
     */
    public static final Item f_42285_ = register("golden_helmet", new Item(new Item.Properties().m_41503_(77)));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item f_42401_ = register("string", new Item(new Item.Properties()));
    public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    /**
     * fireResistant keeps nothing in this stub, whereas in Minecraft it makes the item's dropped
     * entity immune to fire and lava.
     */
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties().m_41486_()));
    public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties().m_41486_()));
    /**
     * No food is set, so unlike in Minecraft these apples can't be eaten.
     */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42453_ = register("oak_boat", new BoatItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42499_ = register("bone_meal", new Item(new Item.Properties()));
    public static final Item f_42500_ = register("bone", new Item(new Item.Properties()));
    public static final Item f_42516_ = register("paper", new Item(new Item.Properties()));
    public static final Item f_42522_ = register("map", new Item(new Item.Properties()));
    public static final Item f_42534_ = register("gold_nugget", new Item(new Item.Properties()));
    public static final Item f_42573_ = register("filled_map", new MapItem(new Item.Properties()));
    public static final Item f_42613_ = register("fire_charge", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42656_ = register("name_tag", new Item(new Item.Properties()));
    public static final Item f_42690_ = register("enchanted_book", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42713_ = register("trident", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42716_ = register("heart_of_the_sea", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42736_ = register("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42749_ = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item f_42778_ = register("lantern", new BlockItem(Blocks.f_50681_, new Item.Properties()));
    public static final Item f_42779_ = register("soul_lantern", new BlockItem(Blocks.f_50682_, new Item.Properties()));
    public static final Item f_42781_ = register("campfire", new BlockItem(Blocks.f_50683_, new Item.Properties()));
    public static final Item f_42782_ = register("soul_campfire", new BlockItem(Blocks.f_50684_, new Item.Properties()));
    public static final Item f_42783_ = register("shroomlight", new Item(new Item.Properties()));
    public static final Item f_42792_ = register("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_151049_ = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item f_151056_ = register("glow_lichen", new Item(new Item.Properties()));
    public static final Item f_151079_ = register("glow_berries", new Item(new Item.Properties()));
    public static final Item f_220224_ = register("echo_shard", new Item(new Item.Properties()));

    static {
        // The wall torches are placed from the standing torches' items.
        Item.f_41373_.putIfAbsent(Blocks.f_50082_, f_42000_);
        Item.f_41373_.putIfAbsent(Blocks.f_50140_, f_42053_);
        // Items that only the mod's loot tables name.
        for (String name : new String[]{"book", "bread", "candle", "coal", "kelp", "rotten_flesh", "wheat_seeds"}) {
            register(name, new Item(new Item.Properties()));
        }
    }

    private static Item register(String name, Item item) {
        return Registry.f_122827_.register(new ResourceLocation("minecraft", name), item);
    }
}
