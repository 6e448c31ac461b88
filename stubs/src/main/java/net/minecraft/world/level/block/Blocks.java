// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under their ids.
package net.minecraft.world.level.block;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Several entries are plain Blocks where Minecraft uses richer classes. Gravel never falls here.
 * Grass block and podzol have no SNOWY property, and the grass block does not tick randomly to
 * spread. The furnace has no FACING or LIT property and gives no light. The water cauldron has no
 * LEVEL property.
 */
public class Blocks {
    private static final ParticleOptions FLAME = new SimpleParticleType("flame");
    private static final ParticleOptions SOUL_FLAME = new SimpleParticleType("soul_fire_flame");
    private static final ParticleOptions DUST = new SimpleParticleType("dust");
    private static final VoxelShape CARPET = Block.m_49796_(0, 0, 0, 16, 1, 16);
    private static final VoxelShape WALL = Block.m_49796_(4, 0, 4, 12, 16, 12);
    private static final Material DECORATION = Material.f_76310_, STONE = Material.f_76278_, METAL = Material.f_76279_;

    /** AIR */
    public static final Block f_50016_ = reg("air", new AirBlock(p(Material.AIR).m_60910_()));
    /** WATER */
    public static final Block f_49990_ = reg("water", new LiquidBlock(Fluids.f_76193_, Fluids.f_76192_,
            p(Material.WATER).m_60910_().m_60978_(100)));
    /** LAVA */
    public static final Block f_49991_ = reg("lava", new LiquidBlock(Fluids.f_76195_, Fluids.f_76194_,
            p(Material.LAVA).m_60910_().m_60978_(100).m_60953_(s -> 15)));
    /** BEDROCK */
    public static final Block f_50752_ = solid("bedrock", STONE, -1);
    /** COBBLESTONE */
    public static final Block f_50652_ = solid("cobblestone", STONE, 2);
    /** MOSSY_COBBLESTONE */
    public static final Block f_50079_ = solid("mossy_cobblestone", STONE, 2);
    /** GRAVEL */
    public static final Block f_49994_ = reg("gravel", new Block(p(Material.SAND).m_60978_(0.6F).m_60918_(SoundType.GRAVEL)));
    /** DIRT */
    public static final Block f_50493_ = dirt("dirt");
    /** COARSE_DIRT */
    public static final Block f_50546_ = dirt("coarse_dirt");
    /** PODZOL */
    public static final Block f_50599_ = dirt("podzol");
    /** ROOTED_DIRT */
    public static final Block f_152549_ = dirt("rooted_dirt");
    /** GRASS_BLOCK */
    public static final Block f_50440_ = reg("grass_block", new Block(p(Material.GRASS).m_60978_(0.6F).m_60918_(SoundType.GRASS)));
    /** MOSS_BLOCK */
    public static final Block f_152544_ = reg("moss_block", new Block(p(Material.GRASS).m_60978_(0.1F).m_60918_(SoundType.GRASS)));
    /** DIRT_PATH */
    public static final Block f_152481_ = shaped("dirt_path", p(Material.DIRT).m_60978_(0.65F), Block.m_49796_(0, 0, 0, 16, 15, 16));
    /** SOUL_SOIL */
    public static final Block f_50136_ = reg("soul_soil", new Block(p(Material.SAND).m_60978_(0.5F)));
    /** OAK_PLANKS */
    public static final Block f_50705_ = wood("oak_planks");
    /** SPRUCE_PLANKS */
    public static final Block f_50741_ = wood("spruce_planks");
    /** DARK_OAK_PLANKS */
    public static final Block f_50745_ = wood("dark_oak_planks");
    /** SPRUCE_LOG */
    public static final Block f_50000_ = log("spruce_log");
    /** DARK_OAK_LOG */
    public static final Block f_50004_ = log("dark_oak_log");
    /** STRIPPED_SPRUCE_LOG */
    public static final Block f_50005_ = log("stripped_spruce_log");
    /** STRIPPED_DARK_OAK_LOG */
    public static final Block f_50009_ = log("stripped_dark_oak_log");
    /** STRIPPED_OAK_LOG */
    public static final Block f_50010_ = log("stripped_oak_log");
    /** SPRUCE_STAIRS */
    public static final Block f_50269_ = stairs("spruce_stairs", f_50741_);
    /** DARK_OAK_STAIRS */
    public static final Block f_50373_ = stairs("dark_oak_stairs", f_50745_);
    /** SPRUCE_SLAB */
    public static final Block f_50399_ = reg("spruce_slab", new SlabBlock(p(Material.WOOD).m_60978_(2).m_60918_(SoundType.f_56736_)));
    /** DARK_OAK_SLAB */
    public static final Block f_50403_ = reg("dark_oak_slab", new SlabBlock(p(Material.WOOD).m_60978_(2).m_60918_(SoundType.f_56736_)));
    /** OAK_FENCE */
    public static final Block f_50132_ = fence("oak_fence");
    /** SPRUCE_FENCE */
    public static final Block f_50479_ = fence("spruce_fence");
    /** DARK_OAK_FENCE */
    public static final Block f_50483_ = fence("dark_oak_fence");
    /** SPRUCE_DOOR */
    public static final Block f_50484_ = door("spruce_door");
    /** DARK_OAK_DOOR */
    public static final Block f_50488_ = door("dark_oak_door");
    /** SPRUCE_SIGN */
    public static final Block f_50149_ = sign("spruce_sign");
    /** DARK_OAK_SIGN */
    public static final Block f_50153_ = sign("dark_oak_sign");
    /** SPRUCE_TRAPDOOR */
    public static final Block f_50715_ = shaped("spruce_trapdoor", p(Material.WOOD).m_60978_(3).m_60955_(), Block.m_49796_(0, 0, 0, 16, 3, 16));
    /** DARK_OAK_PRESSURE_PLATE */
    public static final Block f_50172_ = shaped("dark_oak_pressure_plate", p(Material.WOOD).m_60910_().m_60978_(0.5F), Block.m_49796_(1, 0, 1, 15, 1, 15));
    /** BOOKSHELF */
    public static final Block f_50078_ = wood("bookshelf");
    /** CRAFTING_TABLE */
    public static final Block f_50091_ = wood("crafting_table");
    /** NOTE_BLOCK */
    public static final Block f_50065_ = wood("note_block");
    /** CHEST */
    public static final Block f_50087_ = reg("chest", new ChestBlock(p(Material.WOOD).m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    /** BARREL */
    public static final Block f_50618_ = reg("barrel", new BarrelBlock(p(Material.WOOD).m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    /** LECTERN */
    public static final Block f_50624_ = reg("lectern", new LecternBlock(p(Material.WOOD).m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    /** LADDER */
    public static final Block f_50155_ = reg("ladder", new LadderBlock(p(DECORATION).m_60978_(0.4F).m_60918_(SoundType.f_56736_).m_60955_()));
    /** RAIL */
    public static final Block f_50156_ = reg("rail", new RailBlock(p(DECORATION).m_60910_().m_60978_(0.7F).m_60918_(SoundType.METAL)));
    /** FURNACE */
    public static final Block f_50094_ = reg("furnace", new Block(p(STONE).m_60999_().m_60978_(3.5F)));
    /** WHITE_BED */
    public static final Block f_50066_ = bed("white_bed");
    /** PINK_BED */
    public static final Block f_50020_ = bed("pink_bed");
    /** GRAY_BED */
    public static final Block f_50021_ = bed("gray_bed");
    /** BROWN_BED */
    public static final Block f_50026_ = bed("brown_bed");
    /** BLACK_BED */
    public static final Block f_50029_ = bed("black_bed");
    /** PINK_CARPET */
    public static final Block f_50342_ = carpet("pink_carpet");
    /** GRAY_CARPET */
    public static final Block f_50343_ = carpet("gray_carpet");
    /** COBWEB */
    public static final Block f_50033_ = reg("cobweb", new Block(p(Material.WEB).m_60910_().m_60999_().m_60978_(4)));
    /** GRASS */
    public static final Block f_50034_ = plant("grass", Material.f_76302_);
    /** TALL_GRASS */
    public static final Block f_50359_ = plant("tall_grass", Material.f_76302_);
    /** DEAD_BUSH */
    public static final Block f_50036_ = plant("dead_bush", Material.f_76302_);
    /** HANGING_ROOTS */
    public static final Block f_152548_ = plant("hanging_roots", Material.f_76302_);
    /** WITHER_ROSE */
    public static final Block f_50070_ = plant("wither_rose", Material.f_76300_);
    /** SEAGRASS: always in water */
    public static final Block f_50037_ = reg("seagrass", new Shaped(p(Material.REPLACEABLE_WATER_PLANT).m_60910_().m_60966_(), null, true));
    /** WHEAT */
    public static final Block f_50092_ = reg("wheat", new CropBlock(crop()));
    /** CARROTS */
    public static final Block f_50249_ = reg("carrots", new CropBlock(crop()));
    /** POTATOES */
    public static final Block f_50250_ = reg("potatoes", new CropBlock(crop()));
    /** BEETROOTS */
    public static final Block f_50444_ = reg("beetroots", new BeetrootBlock(crop()));
    /** FARMLAND */
    public static final Block f_50093_ = reg("farmland", new FarmBlock(p(Material.DIRT).m_60978_(0.6F).m_60918_(SoundType.GRAVEL)));
    /** HAY_BLOCK */
    public static final Block f_50335_ = reg("hay_block", new RotatedPillarBlock(p(Material.GRASS).m_60978_(0.5F).m_60918_(SoundType.GRASS)));
    /** CARVED_PUMPKIN */
    public static final Block f_50143_ = reg("carved_pumpkin", new CarvedPumpkinBlock(p(Material.f_76285_).m_60978_(1).m_60918_(SoundType.f_56736_)));
    /** JACK_O_LANTERN */
    public static final Block f_50144_ = reg("jack_o_lantern", new CarvedPumpkinBlock(p(Material.f_76285_).m_60978_(1)
            .m_60918_(SoundType.f_56736_).m_60953_(s -> 15)));
    /** TORCH */
    public static final Block f_50081_ = reg("torch", new TorchBlock(torch(14), FLAME));
    /** WALL_TORCH */
    public static final Block f_50082_ = reg("wall_torch", new WallTorchBlock(torch(14).m_60916_(f_50081_), FLAME));
    /** SOUL_TORCH */
    public static final Block f_50139_ = reg("soul_torch", new TorchBlock(torch(10), SOUL_FLAME));
    /** SOUL_WALL_TORCH */
    public static final Block f_50140_ = reg("soul_wall_torch", new WallTorchBlock(torch(10).m_60916_(f_50139_), SOUL_FLAME));
    /** REDSTONE_TORCH */
    public static final Block f_50174_ = reg("redstone_torch", new TorchBlock(torch(7), DUST));
    /** REDSTONE_WALL_TORCH */
    public static final Block f_50175_ = reg("redstone_wall_torch", new WallTorchBlock(torch(7).m_60916_(f_50174_), DUST));
    /** LANTERN */
    public static final Block f_50681_ = reg("lantern", new LanternBlock(lantern(15)));
    /** SOUL_LANTERN */
    public static final Block f_50682_ = reg("soul_lantern", new LanternBlock(lantern(10)));
    /** CAMPFIRE */
    public static final Block f_50683_ = reg("campfire", new CampfireBlock(campfire(15)));
    /** SOUL_CAMPFIRE */
    public static final Block f_50684_ = reg("soul_campfire", new CampfireBlock(campfire(10)));
    /** CANDLE */
    public static final Block f_152482_ = candle("candle");
    /** WHITE_CANDLE */
    public static final Block f_152483_ = candle("white_candle");
    /** GRAY_CANDLE */
    public static final Block f_152516_ = candle("gray_candle");
    /** RED_CANDLE */
    public static final Block f_152523_ = candle("red_candle");
    /** BLACK_CANDLE */
    public static final Block f_152524_ = candle("black_candle");
    /** SEA_LANTERN */
    public static final Block f_50386_ = reg("sea_lantern", new Block(p(Material.GLASS).m_60978_(0.3F).m_60918_(SoundType.GLASS).m_60953_(s -> 15)));
    /** MAGMA_BLOCK */
    public static final Block f_50450_ = reg("magma_block", new Block(p(STONE).m_60999_().m_60978_(0.5F).m_60953_(s -> 3)));
    /** GOLD_BLOCK */
    public static final Block f_50074_ = reg("gold_block", new Block(p(METAL).m_60999_().m_60913_(3, 6).m_60918_(SoundType.METAL)));
    /** COAL_BLOCK */
    public static final Block f_50353_ = solid("coal_block", STONE, 5);
    /** OBSIDIAN */
    public static final Block f_50080_ = solid("obsidian", STONE, 50);
    /** BRICKS */
    public static final Block f_50076_ = solid("bricks", STONE, 2);
    /** STONE_BRICKS */
    public static final Block f_50222_ = solid("stone_bricks", STONE, 1.5F);
    /** MOSSY_STONE_BRICKS */
    public static final Block f_50223_ = solid("mossy_stone_bricks", STONE, 1.5F);
    /** CRACKED_STONE_BRICKS */
    public static final Block f_50224_ = solid("cracked_stone_bricks", STONE, 1.5F);
    /** CHISELED_STONE_BRICKS */
    public static final Block f_50225_ = solid("chiseled_stone_bricks", STONE, 1.5F);
    /** SMOOTH_STONE */
    public static final Block f_50387_ = solid("smooth_stone", STONE, 2);
    /** SMOOTH_STONE_SLAB */
    public static final Block f_50602_ = slab("smooth_stone_slab");
    /** COBBLESTONE_WALL */
    public static final Block f_50274_ = shaped("cobblestone_wall", p(STONE).m_60978_(2), WALL);
    /** BONE_BLOCK */
    public static final Block f_50453_ = reg("bone_block", new RotatedPillarBlock(p(STONE).m_60999_().m_60978_(2)));
    /** SKELETON_SKULL */
    public static final Block f_50310_ = reg("skeleton_skull", new SkullBlock(p(DECORATION).m_60978_(1)));
    /** CAULDRON */
    public static final Block f_50256_ = reg("cauldron", new Block(p(METAL).m_60999_().m_60978_(2).m_60955_()));
    /** WATER_CAULDRON */
    public static final Block f_152476_ = reg("water_cauldron", new Block(p(METAL).m_60999_().m_60978_(2).m_60955_()));
    /** BELL */
    public static final Block f_50680_ = reg("bell", new BellBlock(p(METAL).m_60978_(5).m_60918_(SoundType.METAL)));
    /** IRON_BARS */
    public static final Block f_50183_ = reg("iron_bars", new IronBarsBlock(p(METAL).m_60999_().m_60978_(5).m_60918_(SoundType.METAL).m_60955_()));
    /** GLASS (the mod names only its item) */
    public static final Block GLASS = reg("glass", new GlassBlock(p(Material.GLASS).m_60978_(0.3F).m_60918_(SoundType.GLASS).m_60955_()));
    /** GLASS_PANE */
    public static final Block f_50185_ = pane("glass_pane");
    /** MAGENTA_STAINED_GLASS_PANE */
    public static final Block f_50363_ = pane("magenta_stained_glass_pane");
    /** CYAN_STAINED_GLASS_PANE */
    public static final Block f_50370_ = pane("cyan_stained_glass_pane");
    /** PURPLE_STAINED_GLASS_PANE */
    public static final Block f_50371_ = pane("purple_stained_glass_pane");
    /** PRISMARINE */
    public static final Block f_50377_ = solid("prismarine", STONE, 1.5F);
    /** PRISMARINE_BRICKS */
    public static final Block f_50378_ = solid("prismarine_bricks", STONE, 1.5F);
    /** DARK_PRISMARINE */
    public static final Block f_50379_ = solid("dark_prismarine", STONE, 1.5F);
    /** DARK_PRISMARINE_STAIRS */
    public static final Block f_50382_ = stairs("dark_prismarine_stairs", f_50379_);
    /** PRISMARINE_BRICK_SLAB */
    public static final Block f_50384_ = slab("prismarine_brick_slab");
    /** BLACKSTONE */
    public static final Block f_50730_ = solid("blackstone", STONE, 1.5F);
    /** BLACKSTONE_WALL */
    public static final Block f_50732_ = shaped("blackstone_wall", p(STONE).m_60999_().m_60978_(1.5F), WALL);
    /** BLACKSTONE_SLAB */
    public static final Block f_50733_ = slab("blackstone_slab");
    /** POLISHED_BLACKSTONE */
    public static final Block f_50734_ = solid("polished_blackstone", STONE, 2);
    /** POLISHED_BLACKSTONE_BRICKS */
    public static final Block f_50735_ = solid("polished_blackstone_bricks", STONE, 1.5F);
    /** CRACKED_POLISHED_BLACKSTONE_BRICKS */
    public static final Block f_50736_ = solid("cracked_polished_blackstone_bricks", STONE, 1.5F);
    /** POLISHED_BLACKSTONE_STAIRS */
    public static final Block f_50707_ = stairs("polished_blackstone_stairs", f_50734_);
    /** POLISHED_BLACKSTONE_BRICK_SLAB */
    public static final Block f_50738_ = slab("polished_blackstone_brick_slab");
    /** GILDED_BLACKSTONE */
    public static final Block f_50505_ = solid("gilded_blackstone", STONE, 1.5F);
    /** SMOOTH_BASALT */
    public static final Block f_50542_ = solid("smooth_basalt", STONE, 1.25F);
    /** COBBLED_DEEPSLATE */
    public static final Block f_152551_ = solid("cobbled_deepslate", STONE, 3.5F);
    /** POLISHED_DEEPSLATE */
    public static final Block f_152555_ = solid("polished_deepslate", STONE, 3.5F);
    /** DEEPSLATE_TILES */
    public static final Block f_152559_ = solid("deepslate_tiles", STONE, 3.5F);
    /** DEEPSLATE_TILE_STAIRS */
    public static final Block f_152560_ = stairs("deepslate_tile_stairs", f_152559_);
    /** DEEPSLATE_TILE_WALL */
    public static final Block f_152562_ = shaped("deepslate_tile_wall", p(STONE).m_60999_().m_60978_(3.5F), WALL);
    /** DEEPSLATE_BRICKS */
    public static final Block f_152589_ = solid("deepslate_bricks", STONE, 3.5F);
    /** CRACKED_DEEPSLATE_BRICKS */
    public static final Block f_152594_ = solid("cracked_deepslate_bricks", STONE, 3.5F);

    private static Block reg(String id, Block block) {
        return Registry.f_122824_.register(new ResourceLocation("minecraft", id), block);
    }

    private static Properties p(Material material) {
        return Properties.m_60939_(material);
    }

    private static Block solid(String id, Material material, float strength) {
        return reg(id, new Block(p(material).m_60999_().m_60978_(strength)));
    }

    private static Block dirt(String id) {
        return reg(id, new Block(p(Material.DIRT).m_60978_(0.5F).m_60918_(SoundType.GRAVEL)));
    }

    /**
     * Bookshelf, crafting table and note block all come from here as plain blocks of strength 2.
     * In Minecraft their strengths are 1.5, 2.5 and 0.8, and the note block carries instrument,
     * note and powered properties.
     */
    private static Block wood(String id) {
        return reg(id, new Block(p(Material.WOOD).m_60978_(2).m_60918_(SoundType.f_56736_)));
    }

    private static Block log(String id) {
        return reg(id, new RotatedPillarBlock(p(Material.WOOD).m_60978_(2).m_60918_(SoundType.f_56736_)));
    }

    /**
     * Only material and destroy time come from the base block. Minecraft builds stairs from a full
     * copy of the base's properties, which also keeps its sound, explosion resistance and tool
     * requirement.
     */
    private static Block stairs(String id, Block base) {
        return reg(id, new StairBlock(base.m_49966_(), p(base.properties().material()).m_60978_(base.properties().destroyTime())));
    }

    private static Block slab(String id) {
        return reg(id, new SlabBlock(p(STONE).m_60999_().m_60978_(2)));
    }

    private static Block fence(String id) {
        return reg(id, new FenceBlock(p(Material.WOOD).m_60978_(2).m_60918_(SoundType.f_56736_)));
    }

    private static Block door(String id) {
        return reg(id, new DoorBlock(p(Material.WOOD).m_60978_(3).m_60918_(SoundType.f_56736_).m_60955_()));
    }

    private static Block sign(String id) {
        return reg(id, new StandingSignBlock(p(Material.WOOD).m_60910_().m_60978_(1).m_60918_(SoundType.f_56736_)));
    }

    private static Block bed(String id) {
        return reg(id, new BedBlock(p(Material.CLOTH_DECORATION).m_60918_(SoundType.f_56736_).m_60978_(0.2F).m_60955_()));
    }

    private static Block carpet(String id) {
        return shaped(id, p(Material.CLOTH_DECORATION).m_60978_(0.1F).m_60918_(SoundType.WOOL), CARPET);
    }

    /**
     * Each plant here is a single plain block. Minecraft's tall grass is a two-block plant with a
     * HALF property, and its wither rose withers entities that touch it.
     */
    private static Block plant(String id, Material material) {
        return reg(id, new Block(p(material).m_60910_().m_60966_().m_60918_(SoundType.GRASS)));
    }

    private static Block pane(String id) {
        return reg(id, new IronBarsBlock(p(Material.GLASS).m_60978_(0.3F).m_60918_(SoundType.GLASS).m_60955_()));
    }

    private static Block candle(String id) {
        return reg(id, new CandleBlock(p(DECORATION).m_60978_(0.1F).m_60955_().m_60953_(CandleBlock::light)));
    }

    private static Properties crop() {
        return p(Material.f_76300_).m_60910_().m_60966_().randomTicks().m_60918_(SoundType.GRASS);
    }

    /**
     * Light is constant, so the redstone torches always give 7. In Minecraft they have a LIT
     * property and shine only while lit.
     */
    private static Properties torch(int light) {
        return p(DECORATION).m_60910_().m_60966_().m_60918_(SoundType.f_56736_).m_60953_(s -> light);
    }

    private static Properties lantern(int light) {
        return p(METAL).m_60999_().m_60978_(3.5F).m_60918_(SoundType.f_56762_).m_60955_().m_60953_(s -> light);
    }

    private static Properties campfire(int light) {
        ToIntFunction<BlockState> lit = s -> s.m_61143_(CampfireBlock.f_51227_) ? light : 0;
        return p(Material.WOOD).m_60978_(2).m_60918_(SoundType.f_56736_).m_60955_().m_60953_(lit);
    }

    /**
     * Trapdoor, pressure plate, walls, carpets and dirt path come from here with one fixed outline
     * and no state properties. Minecraft's trapdoors have facing, open and half, its pressure
     * plates a powered state, and its walls change shape as they connect.
     */
    private static Block shaped(String id, Properties properties, VoxelShape shape) {
        return reg(id, new Shaped(properties, shape, false));
    }

    /** A plain block with its own outline, or one that always stands in water. */
    private static final class Shaped extends Block {
        private final VoxelShape shape;
        private final boolean wet;

        Shaped(Properties properties, VoxelShape shape, boolean wet) {
            super(properties);
            this.shape = shape;
            this.wet = wet;
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return shape != null ? shape : super.m_5940_(state, level, pos, context);
        }

        @Override
        public FluidState m_5888_(BlockState state) {
            return wet ? Fluids.f_76193_.m_76145_() : super.m_5888_(state);
        }
    }
}
