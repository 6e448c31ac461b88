// Stand-in for Minecraft's BlockGetter: reads block states, block entities and fluids, and clips rays through blocks.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getBlockEntity */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    /** getFluidState */
    default FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /** clip: walks the ray block by block and returns the first block (or fluid) face it meets, else a miss. */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos(from.f_82479_, from.f_82480_, from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        double tx = tdx * (sx > 0 ? 1 - frac(from.f_82479_) : frac(from.f_82479_));
        double ty = tdy * (sy > 0 ? 1 - frac(from.f_82480_) : frac(from.f_82480_));
        double tz = tdz * (sz > 0 ? 1 - frac(from.f_82481_) : frac(from.f_82481_));
        // Past 4096 cells the walk stops and reports a miss; the game's traversal has no such cap.
        for (int guard = 0; guard < 4096; guard++) {
            BlockState state = m_8055_(cur);
            VoxelShape shape = ctx.shape(state, this, cur);
            BlockHitResult hit = clipShape(shape, from, to, cur);
            // The game keeps whichever is nearer, the block-shape hit or the fluid-shape hit. Here
            // the fluid is tried only when the block shape is missed, and it counts as a full cube
            // rather than at the fluid's own height.
            if (hit == null && ctx.fluidBlocks(state.m_60819_())) {
                hit = clipShape(net.minecraft.world.phys.shapes.Shapes.m_83144_(), from, to, cur);
            }
            if (hit != null) return hit;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx < ty && tx < tz) {
                cur.m_122184_(sx, 0, 0);
                tx += tdx;
            } else if (ty < tz) {
                cur.m_122184_(0, sy, 0);
                ty += tdy;
            } else {
                cur.m_122184_(0, 0, sz);
                tz += tdz;
            }
        }
        return BlockHitResult.m_82426_(to, Direction.m_122372_(-dx, -dy, -dz), new BlockPos(to));
    }

    private static double frac(double v) {
        return v - Math.floor(v);
    }

    /** The nearest entry of the ray (from..to) into the shape's boxes at pos, or null. */
    @Nullable
    private static BlockHitResult clipShape(VoxelShape shape, Vec3 from, Vec3 to, BlockPos pos) {
        double best = Double.MAX_VALUE;
        Direction face = null;
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        double[] p = {pos.m_123341_(), pos.m_123342_(), pos.m_123343_()};
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        for (AABB box : shape.m_83299_()) {
            double[] lo = {p[0] + box.f_82288_, p[1] + box.f_82289_, p[2] + box.f_82290_};
            double[] hi = {p[0] + box.f_82291_, p[1] + box.f_82292_, p[2] + box.f_82293_};
            double tmin = 0, tmax = 1;
            Direction enter = null;
            boolean ok = true;
            for (int a = 0; a < 3 && ok; a++) {
                if (Math.abs(d[a]) < 1.0E-12) {
                    if (o[a] < lo[a] || o[a] > hi[a]) ok = false;
                    continue;
                }
                double t1 = (lo[a] - o[a]) / d[a], t2 = (hi[a] - o[a]) / d[a];
                Direction f = d[a] > 0 ? faces[a][0] : faces[a][1];
                if (t1 > t2) {
                    double t = t1;
                    t1 = t2;
                    t2 = t;
                }
                if (t1 > tmin) {
                    tmin = t1;
                    enter = f;
                }
                tmax = Math.min(tmax, t2);
                if (tmin > tmax) ok = false;
            }
            if (ok && tmin < best) {
                best = tmin;
                face = enter != null ? enter : Direction.m_122372_(-d[0], -d[1], -d[2]);
            }
        }
        if (face == null) return null;
        return new BlockHitResult(new Vec3(o[0] + d[0] * best, o[1] + d[1] * best, o[2] + d[2] * best), face, pos.m_7949_(), best == 0);
    }
}
