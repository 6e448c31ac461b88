/*
 * Static helpers for server-side building that write blocks only into open positions. isFree
 * decides whether a position may be written, and place makes every write depend on it. sign builds
 * a rotated standing sign through place, so a sign never replaces a solid block. surface reads a
 * column's height, and flatEnough compares sampled columns against the center's surface height to
 * vet a building site.
 */
package dev.watched.world;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Small in-world building primitives. */
public final class LiveBuild {
    private LiveBuild() {}

    public static boolean isFree(ServerLevel level, BlockPos pos) {
        // A position that is not loaded is never free, so place never writes into it.
        if (!level.m_46749_(pos)) return false;
        BlockState state = level.m_8055_(pos);
        // A position is free when it is air, has a replaceable material, carries the block tag, or
        // is one of the two listed blocks.
        return state.m_60795_() || state.m_60767_().m_76336_()
                || state.m_204336_(BlockTags.f_13041_)
                || state.m_60713_(Blocks.f_50034_)
                || state.m_60713_(Blocks.f_50359_);
    }

    /** Places only where {@link #isFree} allows it. */
    public static boolean place(ServerLevel level, BlockPos pos, BlockState state) {
        if (!isFree(level, pos)) return false;
        level.m_7731_(pos, state, 3);
        return true;
    }

    public static BlockPos surface(ServerLevel level, int x, int z) {
        // The height comes from the no-leaves motion-blocking heightmap, so tree canopies are not
        // taken as the surface.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new BlockPos(x, y, z);
    }

    /** Samples a square and asks whether its surface is loaded, dry and within the Y tolerance. */
    public static boolean flatEnough(ServerLevel level, BlockPos center, int radius, int maxDelta) {
        int y = surface(level, center.m_123341_(), center.m_123343_()).m_123342_();
        // The step is max(1, radius / 2). Radius 4 gives step 2 and samples -4, -2, 0, 2, 4 on
        // each axis, 25 columns in all. Radius 3 gives step 1, so every column from -3 to 3 is
        // sampled. Radius 0 samples only the center.
        for (int dx = -radius; dx <= radius; dx += Math.max(1, radius / 2)) {
            for (int dz = -radius; dz <= radius; dz += Math.max(1, radius / 2)) {
                BlockPos sample = new BlockPos(center.m_123341_() + dx, y, center.m_123343_() + dz);
                if (!level.m_46749_(sample)) return false;
                BlockPos realSurface = surface(level, sample.m_123341_(), sample.m_123343_());
                // Each sampled column's own surface is compared with the center's surface height,
                // not with its neighbours.
                if (Math.abs(realSurface.m_123342_() - y) > maxDelta) return false;
                // The block under the surface must hold no fluid, which is the "dry" check.
                if (!level.m_6425_(realSurface.m_7495_()).m_76178_()) return false;
            }
        }
        return true;
    }

    public static void sign(ServerLevel level, BlockPos pos, Direction facing, List<Component> lines) {
        // Yaw degrees are divided by 22.5 to get one of 16 sign steps. For example, 270 degrees
        // gives 12, and floorMod keeps the result in 0..15.
        int rotation = Math.floorMod(Math.round(facing.m_122435_() / 22.5F), 16);
        BlockState state = Blocks.f_50149_.m_49966_()
                .m_61124_(StandingSignBlock.f_56987_, rotation);
        // If the spot is not free, nothing is placed and no text is written.
        if (!place(level, pos, state)) return;
        if (level.m_7702_(pos) instanceof SignBlockEntity sign) {
            for (int i = 0; i < 4; i++) {
                // Only four lines are written. Missing lines become empty and any beyond four are
                // dropped.
                sign.m_59732_(i, i < lines.size() ? lines.get(i) : Component.m_237119_());
            }
            sign.m_6596_();
            // The same state is passed as both old and new, so the update only carries the changed
            // text.
            level.m_7260_(pos, state, state, 3);
        }
    }
}
