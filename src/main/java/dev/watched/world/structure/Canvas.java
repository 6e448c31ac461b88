package dev.watched.world.structure;

import dev.watched.Watched;
import dev.watched.block.WatcherSigilBlock;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Builds a structure piece in rotated local coordinates, clipping writes to the chunk box
 * being generated. Positional random choices come from the piece seed plus the local position.
 */
public final class Canvas {
    private final WorldGenLevel level;
    private final BoundingBox chunkBox;
    private final BlockPos origin;
    private final int rotation;
    private final long seed;
    private final RandomSource random;

    public Canvas(WorldGenLevel level, BoundingBox chunkBox, BlockPos origin, int rotation, long seed) {
        this.level = level;
        this.chunkBox = chunkBox;
        this.origin = origin;
        // Masking keeps any int in 0 to 3: -1 becomes 3, 5 becomes 1.
        this.rotation = rotation & 3;
        this.seed = seed;
        this.random = RandomSource.m_216335_(seed);
    }

    public WorldGenLevel level() {
        return level;
    }

    /** Piece-seeded stream; prefer {@link #chance} for anything positional. */
    public RandomSource random() {
        return random;
    }

    public Rotation minecraftRotation() {
        return switch (rotation) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /** Local (east, up, south) → world position, rotated as a unit. */
    public BlockPos world(int x, int y, int z) {
        int wx;
        int wz;
        switch (rotation) {
            case 1 -> {
                // Rotation 1 maps local east (1,0,0) to world offset (0,0,1) and local south to
                // (-1,0,0).
                wx = -z;
                wz = x;
            }
            case 2 -> {
                wx = -x;
                wz = -z;
            }
            case 3 -> {
                wx = z;
                wz = -x;
            }
            default -> {
                wx = x;
                wz = z;
            }
        }
        return origin.m_7918_(wx, y, wz);
    }

    /** Rotates local directions the same way geometry is rotated; vertical stays vertical. */
    public Direction dir(Direction local) {
        // Horizontal directions use the same Rotation as minecraftRotation, so blocks and their
        // facing stay consistent.
        return local.m_122434_().m_122478_() ? local : minecraftRotation().m_55954_(local);
    }

    public boolean inChunk(int x, int y, int z) {
        return chunkBox.m_71051_(world(x, y, z));
    }

    /** Local position keeps decay stable per block, independent of how the chunks were visited. */
    public boolean chance(int x, int y, int z, float probability) {
        // The result depends only on seed and local position. Low 24 bits over 2^24 give a value
        // in [0,1), so probability 1 always passes and 0 never does.
        long h = seed ^ (x * -7046029254386353131L) ^ (y * -4417276706812531889L)
                ^ (z * 1609587929392839161L);
        h ^= h >>> 33;
        h *= -49064778989728563L;
        h ^= h >>> 33;
        return ((h & 0xFFFFFF) / 16777216.0f) < probability;
    }

    /** Deterministic index choice for a local position (palette mixing). */
    public int pick(int x, int y, int z, int bound) {
        long h = seed * 31 + (long) x * 7919 + (long) y * 104729 + (long) z * 1299709;
        h ^= h >>> 29;
        h *= -4658895280553007687L;
        h ^= h >>> 32;
        // floorMod keeps the result in [0, bound). A bound of 0 throws ArithmeticException, which
        // is what an empty palette in fillMixed leads to.
        return (int) Math.floorMod(h, (long) bound);
    }

    public void set(int x, int y, int z, BlockState state) {
        BlockPos pos = world(x, y, z);
        // Writes outside the current chunk box are dropped, since other chunks are drawn on their
        // own passes.
        if (!chunkBox.m_71051_(pos)) return;
        // Rotates the state with the same rotation as the position, so facings match the geometry.
        BlockState rotated = state.m_60717_(minecraftRotation());
        level.m_7731_(pos, rotated, 2);
        // Schedule a fluid tick so placed fluids start flowing.
        if (!rotated.m_60819_().m_76178_()) {
            // Delay 0 makes the fluid tick on the next scheduled pass.
            level.m_186469_(pos, rotated.m_60819_().m_76152_(), 0);
        }
    }

    public void set(int x, int y, int z, Block block) {
        set(x, y, z, block.m_49966_());
    }

    /** Either the block or air, decided deterministically. */
    public void decayed(int x, int y, int z, BlockState state, float keepChance) {
        // Keeping a block or placing air is decided positionally, so decay also clears whatever
        // was there before.
        if (chance(x, y, z, keepChance)) {
            set(x, y, z, state);
        } else {
            set(x, y, z, Blocks.f_50016_);
        }
    }

    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    set(x, y, z, state);
                }
            }
        }
    }

    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        fill(x1, y1, z1, x2, y2, z2, block.m_49966_());
    }

    public void clear(int x1, int y1, int z1, int x2, int y2, int z2) {
        fill(x1, y1, z1, x2, y2, z2, Blocks.f_50016_);
    }

    /** Mixes the palette per block position. */
    public void fillMixed(int x1, int y1, int z1, int x2, int y2, int z2, BlockState... palette) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    set(x, y, z, palette[pick(x, y, z, palette.length)]);
                }
            }
        }
    }

    /** Only the side faces of a box; wear applies to every block placed. */
    public void walls(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state, float keepChance) {
        // Unlike fill, the bounds are not reordered; corners must be given low to high or nothing
        // is placed.
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    // Only the x and z faces count, so every layer forms a ring and top and bottom
                    // are not capped.
                    boolean edge = x == x1 || x == x2 || z == z1 || z == z2;
                    if (edge) decayed(x, y, z, state, keepChance);
                }
            }
        }
    }

    /**
     * A footing filled downward from the given position until solid ground, at most 24 blocks,
     * so sloped terrain does not leave the structure hanging.
     */
    public void foundation(int x, int y, int z, BlockState state) {
        BlockPos pos = world(x, y, z);
        // Only the column is clipped: its Y is replaced with the box's m_162396_ so the footing
        // can run below the box.
        if (!chunkBox.m_71051_(new BlockPos(pos.m_123341_(), chunkBox.m_162396_(), pos.m_123343_()))) return;
        BlockPos.MutableBlockPos cursor = pos.m_122032_();
        // 24 steps at most, even if ground is never reached.
        for (int i = 0; i < 24; i++) {
            BlockState current = level.m_8055_(cursor);
            // Air, fluids and replaceable blocks are filled; anything else is ground.
            if (!current.m_60795_() && current.m_60819_().m_76178_() && !current.m_60767_().m_76336_()) {
                break;
            }
            level.m_7731_(cursor, state, 2);
            cursor.m_122173_(Direction.DOWN);
        }
    }

    /** A container placed directly as part of the structure; loot is rolled lazily on open. */
    public void container(int x, int y, int z, BlockState state, String lootTable) {
        BlockPos pos = world(x, y, z);
        // Checked here before set, so the block entity lookup never reaches outside the chunk box.
        if (!chunkBox.m_71051_(pos)) return;
        set(x, y, z, state);
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof RandomizableContainerBlockEntity container) {
            // XOR with the packed position gives each container in a piece its own loot seed.
            container.m_59626_(Watched.id(lootTable), seed ^ pos.m_121878_());
        }
    }

    public void chest(int x, int y, int z, Direction facing, String lootTable) {
        container(x, y, z, Blocks.f_50087_.m_49966_()
                .m_61124_(ChestBlock.f_51478_, facing), lootTable);
    }

    public void barrel(int x, int y, int z, String lootTable) {
        container(x, y, z, Blocks.f_50618_.m_49966_()
                .m_61124_(BlockStateProperties.f_61372_, Direction.UP), lootTable);
    }

    /** Up to four lines; missing ones stay blank. Text is always a lang key. */
    public void sign(int x, int y, int z, Direction facing, String... translationKeys) {
        BlockPos pos = world(x, y, z);
        if (!chunkBox.m_71051_(pos)) return;
        // Standing signs turn in 16 increments.
        Direction worldFacing = dir(facing);
        // Same 16-step conversion as LiveBuild.sign, applied after rotating the local facing.
        int rot = Math.floorMod(Math.round(worldFacing.m_122435_() / 22.5F), 16);
        level.m_7731_(pos, Blocks.f_50153_.m_49966_()
                .m_61124_(StandingSignBlock.f_56987_, rot), 2);
        if (level.m_7702_(pos) instanceof SignBlockEntity sign) {
            for (int i = 0; i < 4; i++) {
                sign.m_59732_(i, i < translationKeys.length
                        ? Component.m_237115_(translationKeys[i])
                        : Component.m_237119_());
            }
            sign.m_6596_();
        }
    }

    /** A warded sigil supported from below; placed only when a state for it exists. */
    public void ward(int x, int y, int z) {
        BlockPos pos = world(x, y, z);
        if (!chunkBox.m_71051_(pos)) return;
        BlockState state = WatcherSigilBlock.stateFor(
                level, pos, Direction.DOWN, 0, true, dir(Direction.NORTH));
        // stateFor may return null, and then the spot is left untouched.
        if (state != null) level.m_7731_(pos, state, 2);
    }

    public void sigil(int x, int y, int z, Direction toSupportLocal, int glyph) {
        BlockPos pos = world(x, y, z);
        if (!chunkBox.m_71051_(pos)) return;
        Direction toSupport = dir(toSupportLocal);
        BlockState state = WatcherSigilBlock.stateFor(
                level, pos, toSupport, glyph, false, dir(Direction.NORTH));
        if (state != null) level.m_7731_(pos, state, 2);
    }

    /** A structure-owned inhabitant, spawned persistent during decoration. */
    public <T extends Mob> void spawn(EntityType<T> type, int x, int y, int z, float localFacing) {
        spawn(type, x, y, z, localFacing, mob -> {});
    }

    public <T extends Mob> void spawn(EntityType<T> type, int x, int y, int z,
                                      float localFacing, Consumer<T> setup) {
        BlockPos pos = world(x, y, z);
        if (!chunkBox.m_71051_(pos)) return;
        T mob = type.m_20615_(level.m_6018_());
        // A null creation result spawns nothing.
        if (mob == null) return;
        // Adding rotation × 90 matches the turn applied by world(); rotation 2 adds 180 degrees.
        float yaw = localFacing + rotation * 90f;
        // Adding 0.5 centers the mob on the block in x and z.
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0f);
        mob.m_5616_(yaw);
        mob.m_5618_(yaw);
        mob.m_21530_();
        mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.STRUCTURE, null, null);
        // setup runs before the mob is added, so its changes apply before the mob is in the level.
        setup.accept(mob);
        level.m_47205_(mob);
    }
}
