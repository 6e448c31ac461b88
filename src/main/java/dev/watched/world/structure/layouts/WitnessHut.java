/*
 * Builds a 13 by 13 by 9 structure into a Canvas, which is the only state the steps share. It
 * first clears the whole volume and lays ground, then adds the perimeter ring and corner posts,
 * the 7 by 7 cabin, door, roof, wards, furnishings, signs and garden, and finally spawns the
 * Witness. Later writes replace earlier ones at the same position, so the order of steps decides
 * the final blocks.
 */
package dev.watched.world.structure.layouts;

import dev.watched.registry.ModEntities;
import dev.watched.world.structure.Canvas;
import dev.watched.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Witness's hut: a small log-cornered cabin with candlelit furnishings,
 * a garden plot and two signs out front.
 */
public class WitnessHut implements Layout {

    /**
     * Matches the lx bound of 13 used throughout build.
     */
    @Override
    public int width() {
        return 13;
    }

    @Override
    public int height() {
        // Covers the cleared levels y 0 to 8.
        return 9;
    }

    @Override
    public int depth() {
        return 13;
    }

    @Override
    public void build(Canvas c) {
        BlockState floor = Blocks.f_50741_.m_49966_();
        BlockState wall = Blocks.f_50745_.m_49966_();
        // Forcing the Y axis makes the corner logs stand upright.
        BlockState log = Blocks.f_50000_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);

        // Clearing comes first so every later set writes into empty space, with ground at y -1 and
        // foundation at y -2.
        for (int lx = 0; lx < 13; lx++) {
            for (int lz = 0; lz < 13; lz++) {
                for (int y = 0; y <= 8; y++) {
                    c.set(lx, y, lz, Palette.AIR);
                }
                // Marks the column lx 6, lz 10 to 12, running from just outside the door to the
                // edge.
                boolean path = lx == 6 && lz >= 10;
                c.set(lx, -1, lz, path ? Blocks.f_49994_.m_49966_() : Blocks.f_50440_.m_49966_());
                c.foundation(lx, -2, lz, Blocks.f_50493_.m_49966_());
            }
        }
        for (int i = 0; i < 13; i++) {
            // The four points trace the four edges for each i; corners are written twice with the
            // same state.
            for (int[] p : new int[][]{{i, 0}, {i, 12}, {0, i}, {12, i}}) {
                // Leaves a gap in the ring where the path leaves.
                if (!(p[0] == 6 && p[1] == 12)) {
                    c.set(p[0], 0, p[1], Blocks.f_50479_.m_49966_());
                }
            }
        }
        for (int[] p : new int[][]{{0, 0}, {12, 0}, {0, 12}, {12, 12}}) {
            c.set(p[0], 1, p[1], Blocks.f_50479_.m_49966_());
            c.set(p[0], 2, p[1], Palette.lantern(Blocks.f_50681_, false));
        }

        for (int lx = 3; lx <= 9; lx++) {
            for (int lz = 3; lz <= 9; lz++) {
                c.set(lx, -1, lz, floor);
                c.foundation(lx, -2, lz, Blocks.f_50652_.m_49966_());
                // Both flags set marks a corner (log); one set marks a wall; neither leaves only
                // floor.
                boolean ex = lx == 3 || lx == 9;
                boolean ez = lz == 3 || lz == 9;
                for (int y = 0; y <= 3; y++) {
                    if (ex && ez) {
                        c.set(lx, y, lz, log);
                    } else if (ex || ez) {
                        // For example, (3,1,6) has ex and lz 6, so it becomes a window, and
                        // (5,2,3) has ez and lx 5, so it is also a window.
                        boolean window = (y == 1 || y == 2) && (ex ? lz == 6 : (lx == 5 || lx == 7));
                        c.set(lx, y, lz, window ? Blocks.f_50185_.m_49966_() : wall);
                    }
                }
            }
        }
        // Must run after the wall loop, which put a wall block at (6,0,9).
        Palette.door(c, 6, 0, 9, Blocks.f_50484_, Direction.NORTH, false);
        Palette.gableRoof(c, 3, 9, 3, 9, 4, Blocks.f_50269_, floor, 1f);

        // Three wards along z 10, just in front of the door.
        c.ward(6, 0, 10);
        c.ward(5, 0, 10);
        c.ward(7, 0, 10);

        // Furnishings.
        Palette.bed(c, 4, 0, 5, Blocks.f_50021_, Direction.NORTH);
        c.set(8, 0, 4, Blocks.f_50624_.m_49966_().m_61124_(LecternBlock.f_54465_, Direction.WEST));
        c.set(8, 0, 5, Blocks.f_50078_.m_49966_());
        c.set(8, 1, 5, Blocks.f_50078_.m_49966_());
        c.set(4, 0, 8, Blocks.f_50091_.m_49966_());
        c.set(4, 1, 8, Palette.candles(Blocks.f_152482_, 4, true));
        c.set(5, 0, 8, Blocks.f_50399_.m_49966_());
        c.set(5, 1, 8, Palette.candles(Blocks.f_152483_, 3, true));
        c.chest(8, 0, 8, Direction.WEST, "chests/witness_hut");
        c.set(6, 3, 6, Palette.lantern(Blocks.f_50681_, true));
        c.set(4, 3, 4, Palette.lantern(Blocks.f_50681_, true));

        // Two signs by the entrance.
        c.sign(5, 0, 11, Direction.SOUTH, "sign.watched.witness.1a", "sign.watched.witness.1b",
                "sign.watched.witness.1c");
        c.sign(7, 0, 11, Direction.SOUTH, "sign.watched.witness.2a", "sign.watched.witness.2b",
                "sign.watched.witness.2c");

        // Garden plot.
        for (int gx = 1; gx <= 4; gx++) {
            for (int gz = 10; gz <= 11; gz++) {
                c.set(gx, 0, gz, Palette.AIR);
                // Replaces the ground laid at y -1 for x 1 to 4, z 10 to 11.
                c.set(gx, -1, gz, Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7));
                // The crop state uses 2 plus a per-position pick bounded by 5.
                c.set(gx, 0, gz, ((CropBlock) Blocks.f_50250_).m_52289_(2 + c.pick(gx, 0, gz, 5)));
            }
        }
        c.set(1, 0, 1, Blocks.f_152476_.m_49966_());

        // Spawns the Witness at the cabin centre facing 180; the callback passes the entity's own
        // position and 10.
        c.spawn(ModEntities.WITNESS, 6, 0, 6, 180f, w -> w.m_21446_(w.m_20183_(), 10));
    }
}
