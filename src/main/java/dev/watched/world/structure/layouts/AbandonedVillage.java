/*
 * Draws a 44 by 44 village in layout coordinates: a cleared, grassed site crossed by two-wide
 * paths, a well over the crossing, five houses, a fenced farm with a harvester, and a sign post.
 * build lays the whole ground first and then lets each feature overwrite it, so a feature drawn
 * before the ground loop would be erased.
 */
package dev.watched.world.structure.layouts;

import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModEntities;
import dev.watched.world.structure.Canvas;
import dev.watched.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

/** A small abandoned settlement: a well, decaying houses, a farm and signs at the crossroads. */
public class AbandonedVillage implements Layout {
    @Override
    public int width() {
        return 44;
    }

    @Override
    public int depth() {
        return 44;
    }

    @Override
    public int height() {
        return 12;
    }

    /**
     * Minus 4 matches the deepest block placed, the well water at y -4, so the piece box reaches
     * down to it.
     */
    @Override
    public int minY() {
        return -4;
    }

    @Override
    public void build(Canvas c) {
        // clear the site, lay the ground and a footpath crossing through the center
        for (int x = 0; x < 44; x++) {
            for (int z = 0; z < 44; z++) {
                for (int y = 0; y <= 9; y++) c.set(x, y, z, Palette.AIR);
                c.set(x, -1, z, c.chance(x, -1, z, 0.15f) ? Blocks.f_50546_.m_49966_() : Blocks.f_50440_.m_49966_());
                c.foundation(x, -2, z, Blocks.f_50493_.m_49966_());
                // Rows and columns 21 and 22 form two-wide strips crossing at the site centre; 85%
                // of their cells get a path surface.
                boolean path = (z >= 21 && z <= 22) || (x >= 21 && x <= 22);
                if (path && c.chance(x, -1, z, 0.85f)) {
                    c.set(x, -1, z, c.chance(x, -2, z, 0.3f) ? Blocks.f_49994_.m_49966_() : Blocks.f_152481_.m_49966_());
                }
                // overgrown fringe
                if (!path && c.chance(x, 0, z, 0.12f)) {
                    c.set(x, 0, z, c.chance(x, 1, z, 0.2f) ? Blocks.f_50036_.m_49966_() : Blocks.f_50034_.m_49966_());
                }
            }
        }
        // The well spans 19 to 22 on both axes and so covers the path crossing at 21 and 22; it
        // has to follow the ground loop to replace it.
        well(c, 19, 19);
        // Every footprint stays between 3 and 39 and off the path strips; the 6 by 6 house at 13,3
        // spans x 13 to 18, clear of the house at 3 to 9 beside it.
        house(c, 3, 3, 7, 7, Direction.SOUTH, "chests/abandoned_house");
        house(c, 31, 3, 9, 7, Direction.SOUTH, "chests/abandoned_house");
        house(c, 3, 31, 7, 9, Direction.NORTH, "chests/abandoned_house");
        house(c, 32, 32, 8, 8, Direction.NORTH, "chests/abandoned_farmhouse");
        house(c, 13, 3, 6, 6, Direction.SOUTH, "chests/abandoned_house");
        // With w 3 and d 14 the plot spans x 26 to 39 and z 11 to 19, with its fence along z 10.
        farm(c, 26, 11, 3, 14);

        // a sign post near the crossroads
        c.set(24, 0, 19, Blocks.f_50000_.m_49966_());
        c.set(24, 1, 19, Blocks.f_50000_.m_49966_());
        c.sign(24, 0, 18, Direction.NORTH, "sign.watched.village.1a", "sign.watched.village.1b",
            "sign.watched.village.1c", "sign.watched.village.1d");
        c.sign(25, 0, 20, Direction.EAST, "sign.watched.village.2a", "sign.watched.village.2b", "sign.watched.village.2c");

        c.set(18, 0, 24, Blocks.f_50479_.m_49966_());
        c.set(18, 1, 24, Blocks.f_50479_.m_49966_());
        c.set(18, 2, 24, Blocks.f_50680_.m_49966_());
    }

    /**
     * A 4 by 4 ring with rim blocks on the edge cells at y 0 and -1, and inside a 2 by 2 pool of
     * water from y -1 down to -4 with air above. Posts on the four corners at y 1 carry a decayed
     * slab cover at y 2.
     */
    private void well(Canvas c, int x0, int z0) {
        for (int x = x0; x < x0 + 4; x++) {
            for (int z = z0; z < z0 + 4; z++) {
                boolean edge = x == x0 || x == x0 + 3 || z == z0 || z == z0 + 3;
                c.set(x, 0, z, edge ? Blocks.f_50274_.m_49966_() : Palette.AIR);
                c.set(x, -1, z, edge ? Blocks.f_50079_.m_49966_() : Blocks.f_49990_.m_49966_());
                if (!edge) {
                    for (int y = -2; y >= -4; y--) c.set(x, y, z, Blocks.f_49990_.m_49966_());
                }
            }
        }
        c.set(x0, 1, z0, Blocks.f_50479_.m_49966_());
        c.set(x0 + 3, 1, z0 + 3, Blocks.f_50479_.m_49966_());
        c.set(x0, 1, z0 + 3, Blocks.f_50479_.m_49966_());
        c.set(x0 + 3, 1, z0, Blocks.f_50479_.m_49966_());
        for (int x = x0; x < x0 + 4; x++) {
            for (int z = z0; z < z0 + 4; z++) c.decayed(x, 2, z, Palette.slab(Blocks.f_50399_, false), 0.7f);
        }
    }

    /**
     * Draws one w by d house from corner x0,z0; x1 and z1 are inclusive, so a 7 by 7 house at 3,3
     * ends at 9,9. Floor and foundation come first, then wall courses y 0 to 3, the door, a roof
     * from y 4 and the contents.
     */
    private void house(Canvas c, int x0, int z0, int w, int d, Direction doorSide, String loot) {
        int x1 = x0 + w - 1, z1 = z0 + d - 1;
        BlockState log =
            Blocks.f_50004_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
        BlockState plank = Blocks.f_50741_.m_49966_();
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                boolean edge = x == x0 || x == x1 || z == z0 || z == z1;
                c.set(x, 0, z, Palette.AIR);
                c.set(x, -1, z, edge ? Blocks.f_50652_.m_49966_() : (c.chance(x, -1, z, 0.85f) ? plank : Blocks.f_50493_.m_49966_()));
                c.foundation(x, -2, z, Blocks.f_50652_.m_49966_());
            }
        }
        for (int y = 0; y <= 3; y++) {
            for (int x = x0; x <= x1; x++) {
                for (int z = z0; z <= z1; z++) {
                    boolean cornerX = x == x0 || x == x1, cornerZ = z == z0 || z == z1;
                    if (cornerX && cornerZ) {
                        c.set(x, y, z, log);
                    } else if (cornerX || cornerZ) {
                        // Windows sit at y 1 and 2 where the offset along the wall is 2 modulo 3;
                        // a 7-wide wall from x0 gets them at x0+2 and x0+5.
                        boolean window = (y == 1 || y == 2) && ((cornerX && (z - z0) % 3 == 2) || (cornerZ && (x - x0) % 3 == 2));
                        if (window) {
                            c.set(x, y, z, c.chance(x, y, z, 0.45f) ? Blocks.f_50185_.m_49966_() : Palette.AIR);
                        } else {
                            c.decayed(x, y, z, c.chance(x, y + 50, z, 0.2f) ? Blocks.f_50005_.m_49966_() : plank,
                                y == 3 ? 0.75f : 0.93f);
                        }
                    }
                }
            }
        }
        // doorway (sometimes a door, sometimes wide open)
        int dx = (x0 + x1) / 2;
        int dz = (z0 + z1) / 2;
        // For a door on a north or south wall, x is the centre and z that wall; for east or west
        // it is the reverse. The house at 3,3 with a south door gives dx 6 and doorZ 9.
        int doorX = doorSide.m_122434_() == Direction.Axis.Z ? dx : (doorSide == Direction.EAST ? x1 : x0);
        int doorZ = doorSide.m_122434_() == Direction.Axis.X ? dz : (doorSide == Direction.SOUTH ? z1 : z0);
        if (c.chance(doorX, 0, doorZ, 0.6f)) {
            Palette.door(c, doorX, 0, doorZ, Blocks.f_50484_, doorSide.m_122424_(), true);
        } else {
            c.set(doorX, 0, doorZ, Palette.AIR);
            c.set(doorX, 1, doorZ, Palette.AIR);
        }
        Palette.gableRoof(c, x0, x1, z0, z1, 4, Blocks.f_50269_, plank, 0.82f);

        Direction inward = doorSide.m_122424_();
        // The row inside the wall facing the door: z0 + 1 for a south door, z1 - 1 for north, the
        // centre row otherwise; the 3,3 house gets z 4.
        int backZ = doorSide == Direction.SOUTH ? z0 + 1 : (doorSide == Direction.NORTH ? z1 - 1 : dz);
        if (c.chance(x0, 7, z0, 0.7f)) Palette.bed(c, x0 + 1, 0, backZ, Blocks.f_50066_, Direction.WEST);
        c.chest(x1 - 1, 0, backZ, inward, loot);
        c.set(x1 - 1, 0, (z0 + z1) / 2, Blocks.f_50091_.m_49966_());
        if (c.chance(x0, 8, z0, 0.5f)) c.barrel(x0 + 1, 0, (z0 + z1) / 2, "chests/abandoned_house");
        c.set(dx, 3, dz, Palette.lantern(ModBlocks.SNUFFED_LANTERN, true));
        Palette.cobwebs(c, x0 + 1, 1, z0 + 1, x1 - 1, 3, z1 - 1, 0.06f);

        if (c.chance(x0, 9, z0, 0.4f)) c.sigil(dx, 0, dz, Direction.DOWN, c.pick(x0, 0, z0, 4));
    }

    /**
     * d sets the extent along x and w * 3 the extent along z; cells at 44 or beyond are skipped.
     */
    private void farm(Canvas c, int x0, int z0, int w, int d) {
        Block[] crops = {Blocks.f_50092_, Blocks.f_50092_, Blocks.f_50249_, Blocks.f_50250_};
        for (int x = x0; x < x0 + d; x++) {
            for (int z = z0; z < z0 + w * 3; z++) {
                if (x >= 44 || z >= 44) continue;
                // Every fifth z row, starting two past z0, is a water channel; with z0 at 11 that
                // is z 13 and 18.
                boolean channel = (z - z0) % 5 == 2;
                c.set(x, 0, z, Palette.AIR);
                if (channel) {
                    c.set(x, -1, z, Blocks.f_49990_.m_49966_());
                } else {
                    c.set(x, -1, z, Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7));
                    if (c.chance(x, 0, z, 0.85f)) {
                        // The crop kind is keyed on z / 5, so five neighbouring z values in one
                        // column share a key.
                        Block crop = crops[c.pick(x, 0, z / 5, crops.length)];
                        int age = Math.min(7, 3 + c.pick(x, 1, z, 5));
                        // Every entry in crops must be a CropBlock or this cast throws.
                        c.set(x, 0, z, ((CropBlock) crop).m_52289_(age));
                    }
                }
            }
        }
        // One row before z0, from x0 - 1 to x0 + d and stopping before 44; for this farm that is x
        // 25 to 40 at z 10.
        for (int x = x0 - 1; x <= x0 + d && x < 44; x++) c.decayed(x, 0, z0 - 1, Blocks.f_50132_.m_49966_(), 0.6f);
        // a ripe crop with a harvester placed on it
        int hx = x0 + d / 2, hz = z0 + 3;
        c.set(hx, -1, hz, Blocks.f_50093_.m_49966_());
        c.set(hx, 0, hz, ((CropBlock) Blocks.f_50092_).m_52289_(7));
        c.spawn(ModEntities.HARVESTER, hx, 0, hz, 180.0f, h -> h.plant(h.m_146908_()));
    }
}
