/*
 * Declares the mod's items as static fields whose initializers register each item as soon as the
 * class initializes, so calling the empty init() inside Reg.during is what actually registers
 * them. Most items go through register(), which applies a factory to a fresh properties() value
 * and hands the result to Reg.register; block items use registerBlock() and spawn eggs use egg().
 * Wrapping a registration in lore() also stores a line count in LORE_LINES, which loreLines()
 * reads back. Two repair tags feed the private Armor record, which supplies the per-slot numbers
 * for the two armor materials. Static fields initialize from top to bottom, so the order of the
 * tags, the materials, LORE_LINES and SPAWN_EGGS matters.
 */
package dev.watched.registry;

import dev.watched.Watched;
import dev.watched.item.BoneChimeItem;
import dev.watched.item.CursedArtifactItem;
import dev.watched.item.DrownedCrownItem;
import dev.watched.item.LedgerItem;
import dev.watched.item.LoreItem;
import dev.watched.item.MirrorShardItem;
import dev.watched.item.RelicWeaponItem;
import dev.watched.item.RitualChalkItem;
import dev.watched.item.WatchedArmorItem;
import dev.watched.lore.LoreLibrary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;

public final class ModItems {

    // --- tags --------------------------------------------------------------

    /** Materials that repair the Drowned Crown. */
    public static final TagKey<Item> REPAIRS_DROWNED_CROWN =
            TagKey.m_203882_(Registry.f_122904_, Watched.id("repairs_drowned_crown"));

    /** Materials that repair the Burlap Mask. */
    public static final TagKey<Item> REPAIRS_BURLAP_MASK =
            TagKey.m_203882_(Registry.f_122904_, Watched.id("repairs_burlap_mask"));

    // --- armor materials ---------------------------------------------------

    private record Armor(String name, int durabilityMultiplier, int helmetDefense,
                         int enchantability, SoundEvent equipSound, float toughness,
                         TagKey<Item> repairs) implements ArmorMaterial {

        /**
         * Base values for the four entries that m_7366_ picks by slot.m_20749_(); an index outside
         * 0 to 3 would throw ArrayIndexOutOfBoundsException.
         */
        private static final int[] DURABILITY = {13, 15, 16, 11};

        /**
         * Multiplies the chosen DURABILITY entry by durabilityMultiplier: CROWN_MATERIAL (33)
         * yields 429, 495, 528 and 363 across the four entries, and BURLAP_MATERIAL (8) yields
         * 104, 120, 128 and 88.
         */
        @Override public int m_7366_(EquipmentSlot slot) { return DURABILITY[slot.m_20749_()] * durabilityMultiplier; }
        /**
         * Only helmetDefense is stored, and the other slots are offsets from it. CHEST and any
         * slot not named, the hand slots included, fall to default and get +2, so the crown gives
         * 3 for head and feet, 4 for legs and 5 for chest, and the mask gives 1, 2 and 3.
         */
        @Override public int m_7365_(EquipmentSlot slot) {
            return switch (slot) {
                case HEAD, FEET -> helmetDefense;
                case LEGS -> helmetDefense + 1;
                default -> helmetDefense + 2;
            };
        }
        @Override public int m_6646_() { return enchantability; }
        @Override public SoundEvent m_7344_() { return equipSound; }
        /**
         * The contents of the record's repairs tag decide which items repair the armor; no item
         * list is kept here.
         */
        @Override public Ingredient m_6230_() { return Ingredient.m_204132_(repairs); }
        /**
         * The prefix is a literal string here, unlike the tag ids above, which are built through
         * Watched.id.
         */
        @Override public String m_6082_() { return "watched:" + name; }
        @Override public float m_6651_() { return toughness; }
        /**
         * Returns a fixed 0 for both materials; unlike toughness, it has no record component that
         * could vary it.
         */
        @Override public float m_6649_() { return 0F; }
    }

    /**
     * Must stay after REPAIRS_DROWNED_CROWN, whose value the record stores when it is constructed.
     */
    public static final ArmorMaterial CROWN_MATERIAL =
            new Armor("drowned_crown", 33, 3, 18, SoundEvents.f_11676_, 2F, REPAIRS_DROWNED_CROWN);

    /**
     * Every number here (multiplier 8, defense 1, enchantability 5, toughness 0) is below the
     * crown's matching value.
     */
    public static final ArmorMaterial BURLAP_MATERIAL =
            new Armor("burlap_mask", 8, 1, 5, SoundEvents.f_11678_, 0F, REPAIRS_BURLAP_MASK);

    // --- lore metadata (lore line count per item) --------------------------

    private static final Map<Item, Integer> LORE_LINES = new HashMap<>();

    /** Number of lore lines recorded for this item; 0 if none. */
    public static int loreLines(Item item) {
        // The map is only filled while the class initializes. Items never passed through lore(),
        // such as ANCIENT_JOURNAL, HOLLOW_FRAGMENT, the block items and the spawn eggs, have no
        // entry and read as 0.
        return LORE_LINES.getOrDefault(item, 0);
    }

    // --- books & papers ----------------------------------------------------

    public static final Item ANCIENT_JOURNAL = register("ancient_journal",
            props -> new LoreItem(LoreLibrary.Kind.JOURNAL, props),
            properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));

    public static final Item RESEARCH_NOTES = register("research_notes",
            props -> new LoreItem(LoreLibrary.Kind.RESEARCH, props),
            properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));

    public static final Item TORN_PAGE = register("torn_page",
            props -> new LoreItem(LoreLibrary.Kind.PAGE, props), properties().m_41487_(16));

    public static final Item WATCHERS_LEDGER = register("watchers_ledger", LedgerItem::new,
            properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());

    // --- cursed artifacts --------------------------------------------------

    public static final Item HOLLOW_EYE = lore(register("hollow_eye",
            props -> new CursedArtifactItem(CursedArtifactItem.Curse.HOLLOW_EYE, props),
            properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()), 2);

    public static final Item GRINNING_IDOL = lore(register("grinning_idol",
            props -> new CursedArtifactItem(CursedArtifactItem.Curse.GRINNING_IDOL, props),
            properties().m_41487_(1).m_41497_(Rarity.RARE)), 2);

    public static final Item MIRROR_SHARD = lore(register("mirror_shard", MirrorShardItem::new,
            properties().m_41503_(24).m_41497_(Rarity.RARE)), 2);

    public static final Item BONE_CHIME = lore(register("bone_chime", BoneChimeItem::new,
            properties().m_41503_(32).m_41497_(Rarity.UNCOMMON)), 2);

    public static final Item RITUAL_CHALK = lore(register("ritual_chalk", RitualChalkItem::new,
            properties().m_41503_(24)), 1);

    public static final Item TATTERED_DOLL = lore(register("tattered_doll", Item::new,
            properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)), 1);

    public static final Item WARD_CHARM = lore(register("ward_charm", Item::new,
            properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)), 1);

    public static final Item CHILDS_RIBBON = lore(register("childs_ribbon", Item::new,
            properties().m_41487_(1).m_41497_(Rarity.RARE)), 1);

    // --- the relic kit -----------------------------------------------------

    public static final Item IRON_NAIL_CHARM = lore(register("iron_nail_charm", Item::new,
            properties().m_41487_(1)), 1);

    public static final Item STORMGLASS_CHARM = lore(register("stormglass_charm", Item::new,
            properties().m_41487_(1).m_41497_(Rarity.RARE)), 1);

    public static final Item HARVEST_SICKLE = lore(register("harvest_sickle",
            props -> new RelicWeaponItem(RelicWeaponItem.Relic.HARVEST_SICKLE, Tiers.IRON, 3F, -1.9F, props),
            properties().m_41503_(420).m_41497_(Rarity.UNCOMMON)), 1);

    public static final Item ASHEN_CLEAVER = lore(register("ashen_cleaver",
            props -> new RelicWeaponItem(RelicWeaponItem.Relic.ASHEN_CLEAVER, Tiers.DIAMOND, 5.5F, -3.0F, props),
            properties().m_41486_().m_41497_(Rarity.RARE)), 1);

    public static final Item TIDEBREAKER = lore(register("tidebreaker",
            props -> new RelicWeaponItem(RelicWeaponItem.Relic.TIDEBREAKER, Tiers.DIAMOND, 4F, -2.4F, props),
            properties().m_41497_(Rarity.EPIC)), 1);

    public static final Item WATCHERBANE = lore(register("watcherbane",
            props -> new RelicWeaponItem(RelicWeaponItem.Relic.WATCHERBANE, Tiers.NETHERITE, 4F, -2.4F, props),
            properties().m_41486_().m_41497_(Rarity.EPIC)), 1);

    // --- armor -------------------------------------------------------------

    public static final Item BURLAP_MASK = lore(register("burlap_mask",
            props -> new WatchedArmorItem(BURLAP_MATERIAL, true, props), properties()), 1);

    /**
     * Unlike BURLAP_MASK, no material is passed here; DrownedCrownItem is built from the
     * properties alone.
     */
    public static final Item DROWNED_CROWN = lore(register("drowned_crown", DrownedCrownItem::new,
            properties().m_41497_(Rarity.EPIC)), 2);

    // --- crafting ingredients ---------------------------------------------

    public static final Item HOLLOW_FRAGMENT = register("hollow_fragment", Item::new,
            properties().m_41497_(Rarity.UNCOMMON));

    public static final Item PORCELAIN_SHARD = register("porcelain_shard", Item::new, properties());

    public static final Item ABYSSAL_PEARL = register("abyssal_pearl", Item::new,
            properties().m_41497_(Rarity.RARE));

    /**
     * Unlike the other ingredients in this section, TORN_COLLAR and BLANK_PAGE go through lore()
     * and report 1 and 2 lines.
     */
    public static final Item TORN_COLLAR = lore(register("torn_collar", Item::new,
            properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)), 1);

    public static final Item BLANK_PAGE = lore(register("blank_page", Item::new,
            properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()), 2);

    // --- blocks in item form ----------------------------------------------

    public static final Item ASH_PILE = registerBlock("ash_pile", ModBlocks.ASH_PILE, properties());

    /**
     * Reads ModBlocks.WATCHER_ALTAR at this point; the item's name is the literal passed here and
     * is not taken from the block.
     */
    public static final Item WATCHER_ALTAR = registerBlock("watcher_altar", ModBlocks.WATCHER_ALTAR,
            properties().m_41497_(Rarity.RARE));

    // --- spawn eggs --------------------------------------------------------

    public static final Item WATCHER_SPAWN_EGG = egg("watcher_spawn_egg", () -> ModEntities.WATCHER);
    public static final Item HARVESTER_SPAWN_EGG = egg("harvester_spawn_egg", () -> ModEntities.HARVESTER);
    public static final Item HOLLOW_SPAWN_EGG = egg("hollow_spawn_egg", () -> ModEntities.HOLLOW);
    public static final Item MIMIC_SPAWN_EGG = egg("mimic_spawn_egg", () -> ModEntities.MIMIC);
    public static final Item LOST_CHILD_SPAWN_EGG = egg("lost_child_spawn_egg", () -> ModEntities.LOST_CHILD);
    public static final Item MANNEQUIN_SPAWN_EGG = egg("mannequin_spawn_egg", () -> ModEntities.MANNEQUIN);
    public static final Item DROWNED_KING_SPAWN_EGG = egg("drowned_king_spawn_egg", () -> ModEntities.DROWNED_KING);
    public static final Item ASHEN_HUNTER_SPAWN_EGG = egg("ashen_hunter_spawn_egg", () -> ModEntities.ASHEN_HUNTER);
    public static final Item SMILING_THING_SPAWN_EGG = egg("smiling_thing_spawn_egg", () -> ModEntities.SMILING_THING);
    public static final Item UNMAKER_SPAWN_EGG = egg("unmaker_spawn_egg", () -> ModEntities.UNMAKER);
    public static final Item WITNESS_SPAWN_EGG = egg("witness_spawn_egg", () -> ModEntities.WITNESS);
    /**
     * SPAWN_EGGS further down names all twelve egg fields, so a new egg must be added there as
     * well; that list reads the fields by simple name and has to stay after them.
     */
    public static final Item AGGRESSOR_SPAWN_EGG = egg("aggressor_spawn_egg", () -> ModEntities.AGGRESSOR);

    // --- registration helpers ---------------------------------------------

    private static Item.Properties properties() {
        // Creates fresh Properties on every call, so settings chained onto one item never reach
        // another; every item starts from the same m_41491_(ModCreativeTab.TAB) call.
        return new Item.Properties().m_41491_(ModCreativeTab.TAB);
    }

    /** Records the item's lore line count and returns it unchanged. */
    private static Item lore(Item item, int lines) {
        // LORE_LINES must be declared above the first field that calls lore(), because static
        // fields initialize in textual order. A second call for the same item overwrites the
        // earlier count.
        LORE_LINES.put(item, lines);
        return item;
    }

    private static Item register(String name, Function<Item.Properties, Item> factory,
                                 Item.Properties properties) {
        // The factory runs here, and Reg.register returns that same instance, so the static field
        // and the LORE_LINES key both hold the object that was registered.
        return Reg.register(Registry.f_122904_, name, factory.apply(properties));
    }

    private static Item registerBlock(String name, Block block,
                                      Item.Properties properties) {
        // Builds the BlockItem directly with the given properties instead of going through a
        // factory.
        return Reg.register(Registry.f_122904_, name, new BlockItem(block, properties));
    }

    private static Item egg(String name, Supplier<EntityType<? extends Mob>> type) {
        // The Supplier delays reading the ModEntities field until the egg asks for its type, so
        // the entity types need not exist while items register. Both colour arguments are 0xFFFFFF
        // for every egg.
        return register(name,
                props -> new ForgeSpawnEggItem(type, 0xFFFFFF, 0xFFFFFF, props), properties());
    }

    /** Every spawn egg. */
    public static final List<Item> SPAWN_EGGS = List.of(
            WATCHER_SPAWN_EGG, HARVESTER_SPAWN_EGG, HOLLOW_SPAWN_EGG, MIMIC_SPAWN_EGG,
            LOST_CHILD_SPAWN_EGG, MANNEQUIN_SPAWN_EGG, DROWNED_KING_SPAWN_EGG,
            ASHEN_HUNTER_SPAWN_EGG, SMILING_THING_SPAWN_EGG, UNMAKER_SPAWN_EGG,
            WITNESS_SPAWN_EGG, AGGRESSOR_SPAWN_EGG);

    private ModItems() {
    }

    /**
     * The body is empty: calling it forces class initialization if that hasn't happened yet, which
     * runs every register() above once. Outside Reg.during, Reg.register throws, and the failure
     * surfaces as an ExceptionInInitializerError.
     */
    public static void init() {
    }
}
