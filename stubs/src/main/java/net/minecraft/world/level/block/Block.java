// Stand-in for Minecraft's Block: a block kind with its state definition and default state.
package net.minecraft.world.level.block;

import net.minecraft.world.item.context.BlockPlaceContext;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    /** stateDefinition, built once through {@link #m_7926_}. */
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** createBlockStateDefinition: subclasses add their properties. */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) {
        defaultState = state;
    }

    /** defaultBlockState */
    public final BlockState m_49966_() {
        return defaultState;
    }

    /** getStateDefinition */
    public StateDefinition<Block, BlockState> m_49965_() {
        return f_49792_;
    }

    /** box: a shape from pixel coordinates (0..16). */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /** getStateForPlacement: the state a block item puts down (null: none fits) */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    /** isRandomlyTicking */
    public boolean m_6724_(BlockState state) {
        return properties.isRandomlyTicking();
    }

    /** animateTick: client-side particles. */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    /** dropResources: drops the block's item at the position (no loot tables here). */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                @Nullable Entity entity, ItemStack tool) {
        Block block = state.m_60734_();
        if (level.f_46443_ || block.properties.noLoot()) return;
        Block source = block.properties.dropsLike() != null ? block.properties.dropsLike() : block;
        Item item = source.m_5456_();
        if (item != null && item != Item.m_41439_(Blocks.f_50016_)) {
            // Minecraft pops each drop with a small random offset, and only when the doTileDrops
            // game rule is on; here one item lands at the exact centre with no rule check.
            level.m_7967_(new net.minecraft.world.entity.item.ItemEntity(level, pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(item)));
        }
    }

    /** This block's registry id, or null while it is not registered. */
    @Nullable
    private ResourceLocation id() {
        ResourceLocation id = Registry.f_122824_.m_7981_(this);
        return id != null && Registry.f_122824_.m_7745_(id) == this ? id : null;
    }

    /** getDescriptionId: "block.<namespace>.<path>" */
    public String m_7705_() {
        ResourceLocation id = id();
        // Minecraft's block registry is defaulted to air, so an unregistered block there reads as
        // air's id; this stub returns "block.unregistered" instead.
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getName */
    public MutableComponent m_49954_() {
        return Component.m_237115_(m_7705_());
    }

    /** asItem */
    @Override
    public Item m_5456_() {
        return Item.m_41439_(this);
    }

    @Override
    public String toString() {
        ResourceLocation id = id();
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
