// Stand-in for Minecraft's BlockBehaviour: a block's properties and the overridable behaviour hooks.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import com.google.common.collect.ImmutableMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Most hooks behave as in Minecraft, but this stub's getFluidState, rotate and face sturdiness
 * work differently, and its Properties drops some settings it is given.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    public BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    /** use: a player right-clicks the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** getShape: the outline shape, the full cube by default. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    /** getCollisionShape: the outline shape unless the block has no collision. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** getVisualShape: what a visual ray meets, the collision shape unless the block is see-through. */
    public VoxelShape visualShape(BlockState state, BlockGetter level, BlockPos pos) {
        return m_5939_(state, level, pos, CollisionContext.m_82749_());
    }

    /** canSurvive at the position. */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** updateShape: the state after a neighbour on side {@code direction} changed. */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour,
                              LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    /** randomTick (only for randomly ticking states). */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** entityInside: an entity overlaps the block. */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** getFluidState: water for a waterlogged state, else empty. */
    public FluidState m_5888_(BlockState state) {
        // Minecraft's base getFluidState always gives the empty fluid, and waterlogged blocks
        // override it; this stub gives water for any state whose WATERLOGGED value is true.
        return state.m_61138_(BlockStateProperties.WATERLOGGED) && state.m_61143_(BlockStateProperties.WATERLOGGED)
                ? Fluids.f_76193_.m_76145_() : Fluids.f_76191_.m_76145_();
    }

    /** rotate: turns horizontal facings, 16-step rotations, axes and rail shapes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Minecraft's base rotate returns the state unchanged and leaves turning to subclasses;
        // this stub turns every property the Rotation maps, and keeps a turned value only if the
        // property allows it.
        if (rotation == Rotation.NONE) return state;
        BlockState result = state;
        for (Property p : state.getValues().keySet()) {
            Comparable v = state.m_61143_(p);
            Comparable turned = rotation.turn(p, v);
            if (turned != v && p.getPossibleValues().contains(turned)) result = result.m_61124_(p, turned);
        }
        return result;
    }

    /** Whether the face of this state toward {@code direction} is a full sturdy face. */
    public boolean faceSturdy(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Minecraft checks the support shape of the named face; this stub ignores the direction
        // and only asks whether the whole collision shape is the full cube.
        return state.m_60838_(level, pos);
    }

    public static class Properties {
        Material material;
        MaterialColor color;
        boolean hasCollision = true;
        boolean requiresTool;
        boolean noLoot;
        boolean randomlyTicking;
        float destroyTime;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        Block dropsLike;

        private Properties(Material material, MaterialColor color) {
            this.material = material;
            this.color = color;
        }

        /** of(material, colour) */
        public static Properties m_60944_(Material material, MaterialColor color) {
            return new Properties(material, color);
        }

        /** of(material) */
        public static Properties m_60939_(Material material) {
            return new Properties(material, material.color());
        }

        /** noCollission */
        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }

        /** instabreak */
        public Properties m_60966_() {
            return m_60913_(0, 0);
        }

        /** sound */
        public Properties m_60918_(SoundType sound) {
            soundType = sound;
            return this;
        }

        /** noLootTable */
        public Properties m_222994_() {
            noLoot = true;
            return this;
        }

        /** strength (destroy time and explosion resistance alike) */
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroy, float resistance) {
            // The resistance argument is ignored in this stub, whereas Minecraft keeps it as the
            // block's explosion resistance.
            destroyTime = destroy;
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            // Does nothing in this stub; Minecraft marks the block as not occluding.
            return this;
        }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() {
            requiresTool = true;
            return this;
        }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            lightEmission = light;
            return this;
        }

        /** dropsLike */
        public Properties m_60916_(Block block) {
            dropsLike = block;
            return this;
        }

        public Properties randomTicks() {
            randomlyTicking = true;
            return this;
        }

        public Material material() {
            return material;
        }

        public float destroyTime() {
            return destroyTime;
        }

        public boolean isRandomlyTicking() {
            return randomlyTicking;
        }

        public boolean noLoot() {
            return noLoot;
        }

        public boolean requiresTool() {
            return requiresTool;
        }

        public Block dropsLike() {
            return dropsLike;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, ImmutableMap<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState asState();

        /** getBlock */
        public Block m_60734_() {
            return owner;
        }

        /** is(block) */
        public boolean m_60713_(Block block) {
            return owner == block;
        }

        /** is(tag) */
        public boolean m_204336_(TagKey<Block> tag) {
            return tag.contains(owner);
        }

        /** isAir */
        public boolean m_60795_() {
            return owner.properties().material() == Material.AIR;
        }

        /** getMaterial */
        public Material m_60767_() {
            return owner.properties().material();
        }

        /** getFluidState */
        public FluidState m_60819_() {
            return owner.m_5888_(asState());
        }

        /** getLightEmission */
        public int m_60791_() {
            return owner.properties().lightEmission.applyAsInt(asState());
        }

        /** getSoundType */
        public SoundType m_60827_() {
            return owner.properties().soundType;
        }

        /** getDestroySpeed */
        public float m_60800_(BlockGetter level, BlockPos pos) {
            return owner.properties().destroyTime;
        }

        /** canSurvive: asks the block's override. */
        public boolean m_60710_(LevelReader level, BlockPos pos) {
            return owner.m_7898_(asState(), level, pos);
        }

        /** isFaceSturdy */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) {
            return owner.faceSturdy(asState(), level, pos, direction);
        }

        /** rotate */
        public BlockState m_60717_(Rotation rotation) {
            return owner.m_6843_(asState(), rotation);
        }

        /** getCollisionShape with no entity */
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return owner.m_5939_(asState(), level, pos, CollisionContext.m_82749_());
        }

        /** isCollisionShapeFullBlock */
        public boolean m_60838_(BlockGetter level, BlockPos pos) {
            // Compares by reference with the full-cube shape, so a separately built shape that
            // covers the full cube gives false; Minecraft compares the geometry.
            return m_60812_(level, pos) == Shapes.m_83144_();
        }

        /** isRedstoneConductor: a solid full block */
        public boolean m_60804_(BlockGetter level, BlockPos pos) {
            return m_60767_().isSolidBlocking() && m_60838_(level, pos);
        }

        /** hasBlockEntity */
        public boolean m_155947_() {
            return owner instanceof EntityBlock;
        }

        public boolean isRandomlyTicking() {
            return owner.m_6724_(asState());
        }

        public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.m_6227_(asState(), level, hit.m_82425_(), player, hand, hit);
        }

        public BlockState updateShape(Direction direction, BlockState neighbour, LevelAccessor level,
                                      BlockPos pos, BlockPos neighbourPos) {
            return owner.m_7417_(asState(), direction, neighbour, level, pos, neighbourPos);
        }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
            owner.m_213898_(asState(), level, pos, random);
        }

        public void entityInside(Level level, BlockPos pos, Entity entity) {
            owner.m_7892_(asState(), level, pos, entity);
        }
    }
}
