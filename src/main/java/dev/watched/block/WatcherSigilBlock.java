/*
 * Defines a thin block that sticks to a floor, ceiling or wall, with state made of an attachment
 * face, a facing, a glyph index and a ward flag. The face and facing pick both the outline shape
 * and, through supportDirection, the neighbour the sigil rests on. That one direction is shared by
 * m_7898_, m_7417_ and stateFor, so placement checks and removal after losing support agree. Only
 * warded sigils stay silent in m_214162_, and only they count when isWarded scans a box around a
 * position.
 */
package dev.watched.block;

import dev.watched.registry.ModBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin sigil on a floor, wall or ceiling.
 *
 * <p>The {@code FACE} property decides which surface it is attached to and
 * {@code FACING} which way it points. {@code GLYPH} picks one of four
 * inscriptions.
 *
 * <p>A {@code WARD} sigil is found by {@link #isWarded} and gives off no particles.
 */
public class WatcherSigilBlock extends Block {

    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.f_61376_;
    public static final EnumProperty<Direction> FACING = BlockStateProperties.f_61374_;
    /**
     * Holds 0 to 3; stateFor wraps any int into this range before setting it.
     */
    public static final IntegerProperty GLYPH = IntegerProperty.m_61631_("glyph", 0, 3);
    public static final BooleanProperty WARD = BooleanProperty.m_61465_("ward");

    /**
     * Each shape fills the whole 16-unit cell on two axes and is 0.5 thick on the third, lying
     * against the side where the support block is.
     */
    private static final VoxelShape FLOOR = Block.m_49796_(0, 0, 0, 16, 0.5, 16);
    private static final VoxelShape CEILING = Block.m_49796_(0, 15.5, 0, 16, 16, 16);
    /**
     * With FACING north, supportDirection points south, so this slab sits at z 15.5 to 16, the
     * south side of the cell.
     */
    private static final VoxelShape WALL_NORTH = Block.m_49796_(0, 0, 15.5, 16, 16, 16);
    private static final VoxelShape WALL_SOUTH = Block.m_49796_(0, 0, 0, 16, 16, 0.5);
    private static final VoxelShape WALL_WEST = Block.m_49796_(15.5, 0, 0, 16, 16, 16);
    private static final VoxelShape WALL_EAST = Block.m_49796_(0, 0, 0, 0.5, 16, 16);

    public WatcherSigilBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state is floor-attached, facing north, glyph 0, unwarded.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACE, AttachFace.FLOOR).m_61124_(FACING, Direction.NORTH)
                .m_61124_(GLYPH, 0).m_61124_(WARD, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // All four properties must be declared here, or the m_61124_ calls in the constructor and
        // stateFor could not set them.
        builder.m_61104_(FACE, FACING, GLYPH, WARD);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(FACE)) {
            case FLOOR -> FLOOR;
            case CEILING -> CEILING;
            case WALL -> switch (state.m_61143_(FACING)) {
                case SOUTH -> WALL_SOUTH;
                case WEST -> WALL_WEST;
                case EAST -> WALL_EAST;
                // Any other FACING value, NORTH included, falls back to the north wall shape.
                default -> WALL_NORTH;
            };
        };
    }

    /** Direction from the sigil to the block it is attached to. */
    public static Direction supportDirection(BlockState state) {
        return switch (state.m_61143_(FACE)) {
            case FLOOR -> Direction.DOWN;
            case CEILING -> Direction.UP;
            // A wall sigil faces away from its support, e.g. FACING east means the support is to
            // the west.
            case WALL -> state.m_61143_(FACING).m_122424_();
        };
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction toSupport = supportDirection(state);
        BlockPos support = pos.m_121945_(toSupport);
        // Asks the support block about its face that points back at the sigil; a floor sigil at y
        // 64 checks the block at y 63 through its upward face.
        return level.m_8055_(support).m_60783_(level, support, toSupport.m_122424_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour,
                                  LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Only an update from the support side can remove the sigil, and only if the state no
        // longer passes m_60710_; then the default state of Blocks.f_50016_ takes its place.
        return direction == supportDirection(state) && !state.m_60710_(level, pos)
                ? Blocks.f_50016_.m_49966_()
                : state;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Unwarded sigils now and then give off a particle.
        if (state.m_61143_(WARD) || random.m_188503_(40) != 0) {
            return;
        }
        // x and z fall anywhere across the cell, y between 0.1 and 0.6 above its base, with zero
        // speed.
        level.m_7106_(ParticleTypes.f_123783_,
                pos.m_123341_() + random.m_188500_(), pos.m_123342_() + 0.1 + random.m_188500_() * 0.5,
                pos.m_123343_() + random.m_188500_(), 0, 0, 0);
    }

    /**
     * Build a sigil state for an attachment face, or {@code null} when there is
     * nothing solid to stick it to.
     */
    @Nullable
    public static BlockState stateFor(LevelReader level, BlockPos pos, Direction toSupport,
                                      int glyph, boolean ward, Direction horizontalFacing) {
        AttachFace face;
        Direction facing = horizontalFacing;
        // Floor and ceiling sigils keep the caller's horizontalFacing.
        if (toSupport == Direction.DOWN) {
            face = AttachFace.FLOOR;
        } else if (toSupport == Direction.UP) {
            face = AttachFace.CEILING;
        } else {
            face = AttachFace.WALL;
            // Setting facing opposite to toSupport makes supportDirection return toSupport again,
            // e.g. toSupport east gives FACING west, whose opposite is east.
            facing = toSupport.m_122424_();
        }
        // floorMod wraps glyph so 5 becomes 1 and -1 becomes 3.
        BlockState state = ModBlocks.WATCHER_SIGIL.m_49966_()
                .m_61124_(FACE, face).m_61124_(FACING, facing)
                .m_61124_(GLYPH, Math.floorMod(glyph, 4))
                .m_61124_(WARD, ward);
        return state.m_60710_(level, pos) ? state : null;
    }

    /** Whether a warding sigil lies within {@code radius} blocks horizontally and two blocks vertically. */
    public static boolean isWarded(Level level, BlockPos center, int radius) {
        // One mutable cursor is reset for each probe instead of building a new position per block.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Reads (2r+1)² × 5 blocks at most, e.g. 245 for radius 3; a radius of 0 checks only the
        // five-block column, and a negative radius reads nothing and returns false.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -2; dy <= 2; dy++) {
                    cursor.m_122178_(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
                    BlockState state = level.m_8055_(cursor);
                    // Stops at the first warded sigil; unwarded sigils and other blocks are passed
                    // over.
                    if (state.m_60713_(ModBlocks.WATCHER_SIGIL) && state.m_61143_(WARD)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
