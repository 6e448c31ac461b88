package dev.watched.world.structure.layouts;

import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModEntities;
import dev.watched.world.structure.Canvas;
import dev.watched.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A ruined two-storey mansion, fire-damaged at its east end: a library and a
 * dining room downstairs, a nursery and a bedroom upstairs, and a cellar vault
 * under the library guarded by a dormant mimic.
 */
public class RuinedMansion implements Layout {

    @Override
    public int width() {
        // The loops in build hard-code 27 and 21 instead of reading width() and depth(), so change
        // all of them together.
        return 27;
    }

    @Override
    public int depth() {
        return 21;
    }

    @Override
    public int height() {
        return 16;
    }

    @Override
    public int minY() {
        // The vault's floor shell at y = -7 is the lowest layer this layout writes.
        return -8;
    }

    /** Only the east end (x > 17) can be burnt, and then only some of its blocks. */
    private boolean burnt(Canvas c, int x, int y, int z) {
        // Only columns 18 to 26, the last 9 of 27, can burn, and each block there burns with
        // chance 0.35.
        return x > 17 && c.chance(x, y, z, 0.35f);
    }

    private BlockState wall(Canvas c, int x, int y, int z) {
        // The second roll is taken at y + 7 rather than y, so it is not the same (x, y, z) draw
        // that burnt just made.
        if (burnt(c, x, y, z))
            return c.chance(x, y + 7, z, 0.5f) ? Blocks.f_50730_.m_49966_()
                    : Blocks.f_50353_.m_49966_();
        return c.chance(x, y, z, 0.25f) ? Blocks.f_50009_.m_49966_()
                : Blocks.f_50745_.m_49966_();
    }

    @Override
    public void build(Canvas c) {
        BlockState log = Blocks.f_50004_.m_49966_()
                .m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);

        // clear the interior, lay the ground floor and the foundation
        for (int x = 0; x < 27; x++)
            for (int z = 0; z < 21; z++) {
                for (int y = 0; y <= 14; y++)
                    c.set(x, y, z, Palette.AIR);
                c.set(x, -1, z,
                        burnt(c, x, -1, z) ? Blocks.f_50730_.m_49966_() : Blocks.f_50745_.m_49966_());
                c.foundation(x, -2, z, Blocks.f_50652_.m_49966_());
            }

        // outer walls: frame posts, window openings and decayed wall blocks
        for (int x = 0; x < 27; x++)
            for (int z = 0; z < 21; z++) {
                boolean rim = x == 0 || x == 26 || z == 0 || z == 20;
                if (!rim)
                    continue;
                // Posts fall every 6 blocks along the north and south walls (x = 0, 6, 12, 18, 24)
                // and every 5 along the east and west walls (z = 0, 5, 10, 15, 20), so all four
                // corners are posts.
                boolean corner = (x % 6 == 0 && (z == 0 || z == 20)) || (z % 5 == 0 && (x == 0 || x == 26));
                for (int y = 0; y <= 9; y++) {
                    // Window rows are 1-2 downstairs and 6-7 upstairs, with y = 5 being the upper
                    // floor. Openings come every third block: x = 1, 4, 7... on the north and
                    // south walls, z = 1, 4, 7... on the east and west walls.
                    boolean window = !corner && (y == 1 || y == 2 || y == 6 || y == 7)
                            && (z == 0 || z == 20 ? x % 3 == 1 : z % 3 == 1);
                    // The upper storey (rows 7 to 9) keeps fewer blocks, 0.85, and the burnt end
                    // keeps only 0.55 there; rows 0 to 6 keep 0.96.
                    float keep = y > 6 ? (x > 17 ? 0.55f : 0.85f) : 0.96f;
                    if (corner) {
                        c.decayed(x, y, z, log, keep);
                    } else if (window) {
                        c.set(x, y, z, c.chance(x, y, z, 0.3f) ? Blocks.f_50185_.m_49966_()
                                : Palette.AIR);
                    } else {
                        c.decayed(x, y, z, wall(c, x, y, z), keep);
                    }
                }
            }

        // upper floor, partly collapsed, and the gable roof
        for (int x = 1; x < 26; x++)
            for (int z = 1; z < 20; z++) {
                BlockState plank = burnt(c, x, 5, z) ? Blocks.f_50733_.m_49966_()
                        : Blocks.f_50745_.m_49966_();
                c.set(x, 5, z, upperFloorKept(c, x, z) ? plank : Palette.AIR);
            }
        // The walls reach y = 9, so the roof starts on the row above them.
        Palette.gableRoof(c, 0, 26, 0, 20, 10,
                Blocks.f_50373_, Blocks.f_50745_.m_49966_(), 0.6f);

        // interior walls: x = 13 closes off the west rooms, z = 10 divides them;
        // each has a doorway on both floors
        for (int z = 1; z < 20; z++)
            for (int y = 0; y <= 9; y++) {
                // The floor row is left as the floor loop made it, collapsed gaps included.
                if (y == 5)
                    continue;
                // Doorways are two wide (z = 10 and 11) and two high on each floor, at y 0-1 and
                // 6-7.
                boolean doorway = (z == 10 || z == 11) && (y <= 1 || (y >= 6 && y <= 7));
                if (!doorway)
                    c.decayed(13, y, z, Blocks.f_50745_.m_49966_(), 0.95f);
            }
        for (int x = 1; x < 13; x++)
            for (int y = 0; y <= 9; y++) {
                if (y == 5)
                    continue;
                // The doorway is at x = 6 and 7. This wall stops at x = 12, where it meets the x =
                // 13 wall.
                boolean doorway = (x == 6 || x == 7) && (y <= 1 || (y >= 6 && y <= 7));
                if (!doorway)
                    c.decayed(x, y, 10, Blocks.f_50745_.m_49966_(), 0.95f);
            }

        // front door and the stair to the upper floor
        Palette.door(c, 19, 0, 20, Blocks.f_50488_, Direction.NORTH, true);
        // Both door halves replace south-wall blocks at z = 20, so they must come after the
        // outer-wall loop.
        Palette.door(c, 20, 0, 20, Blocks.f_50488_, Direction.NORTH, false);
        // The stair rises one block per step from (16, 0, 17) to (20, 4, 17). The floor above it,
        // x 16 to 20 and z 16 to 18, is cleared after the floor loop, so the climb comes out
        // through an opening.
        for (int i = 0; i < 5; i++) {
            c.set(16 + i, i, 17, Palette.stairs(Blocks.f_50373_, Direction.EAST));
            c.set(16 + i, 5, 16, Palette.AIR);
            c.set(16 + i, 5, 17, Palette.AIR);
            c.set(16 + i, 5, 18, Palette.AIR);
        }

        library(c);
        dining(c);
        nursery(c);
        bedroom(c);
        // The vault runs after the ground floor and foundation are laid, because its shell and
        // ladder overwrite y = -1 and -2 under the library.
        vault(c);

        Palette.cobwebs(c, 1, 0, 1, 25, 9, 19, 0.03f);
    }

    // ---------------------------------------------------------------------
    // library
    // ---------------------------------------------------------------------

    private void library(Canvas c) {
        // shelf walls along the north and west sides
        for (int x = 1; x <= 12; x++)
            for (int y = 0; y <= 3; y++)
                c.decayed(x, y, 1, Blocks.f_50078_.m_49966_(), 0.85f);
        for (int z = 2; z <= 9; z++)
            for (int y = 0; y <= 3; y++)
                c.decayed(1, y, z, Blocks.f_50078_.m_49966_(), 0.8f);

        // lectern, loot chest and a small stack topped with candles
        c.set(6, 0, 5, Blocks.f_50624_.m_49966_().m_61124_(LecternBlock.f_54465_, Direction.SOUTH));
        c.chest(10, 0, 3, Direction.SOUTH, "chests/mansion_library");
        c.set(4, 0, 7, Blocks.f_50483_.m_49966_());
        c.set(4, 1, 7, Blocks.f_50172_.m_49966_());
        c.set(4, 2, 7, Palette.candles(Blocks.f_152482_, 2, false));

        // journal sign
        c.sign(8, 0, 8, Direction.SOUTH,
                "sign.watched.mansion.1a",
                "sign.watched.mansion.1b",
                "sign.watched.mansion.1c");
    }

    // ---------------------------------------------------------------------
    // dining room
    // ---------------------------------------------------------------------

    private void dining(Canvas c) {
        // the long table with a slab top and a chair at every other seat
        for (int x = 3; x <= 10; x++) {
            c.set(x, 0, 15, Blocks.f_50483_.m_49966_());
            c.set(x, 1, 15, Palette.slab(Blocks.f_50403_, false)); // table tops
            if (x % 2 == 1) {                                       // place settings
                c.decayed(x, 0, 14, Palette.stairs(Blocks.f_50269_, Direction.NORTH), 0.8f); // chairs
                c.decayed(x, 0, 16, Palette.stairs(Blocks.f_50269_, Direction.SOUTH), 0.8f);
            }
        }
        // These stand on the slab at y = 1.
        c.set(6, 2, 15, Palette.candles(Blocks.f_152524_, 3, false)); // candles on the table

        // two mannequins seated at the table
        c.spawn(ModEntities.MANNEQUIN, 5, 0, 14, 0.0f, m -> m.setStandingPose(1));
        // Both mannequins sit at odd x, the chair positions, one on each side of the table. Yaw 0
        // faces south and 180 faces north, so the two face each other.
        c.spawn(ModEntities.MANNEQUIN, 9, 0, 16, 180.0f, m -> m.setStandingPose(4));

        // a chest in the corner and a lantern over the table
        c.chest(1, 0, 18, Direction.EAST, "chests/mansion_common");
        // This hangs under the upper floor at y = 5.
        c.set(6, 4, 15, Palette.lantern(ModBlocks.SNUFFED_LANTERN, true)); // hanging
    }

    // ---------------------------------------------------------------------
    // upstairs: nursery and bedroom
    // ---------------------------------------------------------------------

    /** Would the upper floor survive at this column? (Burnt east collapses more.) */
    private boolean upperFloorKept(Canvas c, int x, int z) {
        // The nursery asks this again for each column so that carpet lands only where the floor at
        // y = 5 was kept. The floor loop and the carpet must both go through this one method.
        return c.chance(x, 5, z, x > 17 ? 0.5f : 0.93f);
    }

    private void nursery(Canvas c) {
        // carpet where the floor survived, then the furniture
        for (int x = 2; x <= 11; x++)
            for (int z = 2; z <= 8; z++) {
                if (c.chance(x, 6, z, 0.8f) && upperFloorKept(c, x, z))
                    c.set(x, 6, z, Blocks.f_50342_.m_49966_());
            }
        Palette.bed(c, 2, 6, 3, Blocks.f_50020_, Direction.NORTH);
        c.chest(11, 6, 2, Direction.SOUTH, "chests/mansion_nursery");
        c.set(8, 6, 8, Blocks.f_50065_.m_49966_());

        // sigils on the west and north walls, and a journal sign
        c.sigil(1, 7, 4, Direction.WEST, 0);
        c.sigil(1, 7, 6, Direction.WEST, 1);
        c.sigil(5, 7, 1, Direction.NORTH, 2);
        c.sigil(9, 8, 1, Direction.NORTH, 3);
        c.sign(6, 6, 7, Direction.SOUTH,
                "sign.watched.mansion.2a",
                "sign.watched.mansion.2b",
                "sign.watched.mansion.2c");
    }

    private void bedroom(Canvas c) {
        Palette.bed(c, 2, 6, 17, Blocks.f_50029_, Direction.WEST);
        c.chest(11, 6, 18, Direction.NORTH, "chests/mansion_common");
        c.set(6, 6, 19, Blocks.f_50505_.m_49966_());
        c.set(6, 7, 19, Blocks.f_50505_.m_49966_());
        c.set(6, 6, 18, Blocks.f_50185_.m_49966_());
        c.set(6, 7, 18, Palette.AIR);
        c.sign(8, 6, 13, Direction.SOUTH,
                "sign.watched.mansion.3a",
                "sign.watched.mansion.3b",
                "sign.watched.mansion.3c");
    }

    // ---------------------------------------------------------------------
    // cellar vault
    // ---------------------------------------------------------------------

    private void vault(Canvas c) {
        // a walled cellar room below the library, reached by a ladder
        for (int x = 2; x <= 11; x++)
            for (int z = 2; z <= 9; z++)
                for (int y = -7; y <= -2; y++) {
                    // The shell is one block thick, leaving a hollow of x 3-10, z 3-8, y -6 to -3.
                    boolean shell = x == 2 || x == 11 || z == 2 || z == 9 || y == -7 || y == -2;
                    c.set(x, y, z, shell ? Blocks.f_50222_.m_49966_() : Palette.AIR);
                }
        // ladder shaft up through the ground floor
        for (int y = -6; y <= -1; y++)
            c.set(10, y, 8, Blocks.f_50155_.m_49966_()
                    .m_61124_(LadderBlock.f_54337_, Direction.NORTH));
        // The ladder faces north, so it hangs on the z = 9 shell wall. Clearing this block opens
        // the shaft into the library.
        c.set(10, 0, 8, Palette.AIR); // opening in the library floor
        // barred partition with a gap at z = 5
        for (int z = 3; z <= 8; z++)
            for (int y = -6; y <= -4; y++)
                if (z != 5)
                    c.set(6, y, z, Blocks.f_50183_.m_49966_());
        // The chest sits west of the bars at x = 6 and the ladder is east of them. The way through
        // is the gap at z = 5, or over the bars at y = -3.
        c.chest(3, -6, 4, Direction.EAST, "chests/mansion_vault");
        c.set(3, -6, 7, Blocks.f_50074_.m_49966_());
        // a mimic settled beside the chest
        var vaultFacing = c.dir(Direction.EAST);
        c.spawn(ModEntities.MIMIC, 4, -6, 6, 90.0f, m -> m.settle(m.m_20183_(), vaultFacing));
        // This hangs under the cellar's ceiling shell at y = -2.
        c.set(8, -3, 5, Palette.lantern(Blocks.f_50682_, true));
    }
}
