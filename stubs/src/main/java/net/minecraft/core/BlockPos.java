// Stand-in for Minecraft's BlockPos: an immutable block position with offsets, packing and box iteration.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26, Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** Floors each coordinate. */
    public BlockPos(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos(Vec3 v) {
        this(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    /** asLong: x and z in 26 bits, y in 12 bits. */
    public static long m_121882_(int x, int y, int z) {
        return ((x & XZ_MASK) << (XZ_BITS + Y_BITS)) | ((z & XZ_MASK) << Y_BITS) | (y & Y_MASK);
    }

    /** asLong */
    public long m_121878_() {
        return m_121882_(x, y, z);
    }

    /** of(long) */
    public static BlockPos m_122022_(long packed) {
        int px = (int) (packed << (64 - XZ_BITS - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int py = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int pz = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        return new BlockPos(px, py, pz);
    }

    /** offset */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    /** above */
    public BlockPos m_7494_() { return m_6630_(1); }
    /** above(n) */
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    /** below */
    public BlockPos m_7495_() { return m_6625_(1); }
    /** below(n) */
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    /** east */
    public BlockPos m_122029_() { return m_7918_(1, 0, 0); }

    /** relative(direction) */
    public BlockPos m_121945_(Direction d) {
        return m_5484_(d, 1);
    }

    /** relative(direction, n) */
    public BlockPos m_5484_(Direction d, int n) {
        return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }

    /** immutable */
    public BlockPos m_7949_() {
        return this;
    }

    /** mutable copy */
    public MutableBlockPos m_122032_() {
        return new MutableBlockPos(x, y, z);
    }

    /** betweenClosed: every position of the box; the iterator reuses one mutable position. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
        int x1 = Math.max(a.x, b.x), y1 = Math.max(a.y, b.y), z1 = Math.max(a.z, b.z);
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private int i = 0;
            private final long total = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);

            @Override
            public boolean hasNext() {
                return i < total;
            }

            @Override
            public BlockPos next() {
                if (!hasNext()) throw new NoSuchElementException();
                int w = x1 - x0 + 1, h = y1 - y0 + 1;
                int ix = i % w, iy = (i / w) % h, iz = i / (w * h);
                i++;
                return cursor.m_122178_(x0 + ix, y0 + iy, z0 + iz);
            }
        };
    }

    /** A position whose coordinates can change; m_7949_ gives an immutable copy. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos(double x, double y, double z) {
            super(x, y, z);
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) {
            return new BlockPos(x + dx, y + dy, z + dz);
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(x, y, z);
        }

        /** set */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        /** move one step */
        public MutableBlockPos m_122173_(Direction d) {
            return m_122178_(x + d.m_122429_(), y + d.m_122430_(), z + d.m_122431_());
        }

        /** move by offsets */
        public MutableBlockPos m_122184_(int dx, int dy, int dz) {
            return m_122178_(x + dx, y + dy, z + dz);
        }

    }
}
