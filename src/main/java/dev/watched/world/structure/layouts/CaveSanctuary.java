/*
 * Carves a hollow box at x,z 2..16, y -1..6, with a mixed-block shell and a separate floor block,
 * then cuts a two-wide tunnel through the west wall at z 9..10. It then furnishes the interior
 * with a campfire, bed, lectern, containers, a framed niche, candles and wall sigils. The box pass
 * writes every cell in its volume, so all interior placements must come after it.
 */
package dev.watched.world.structure.layouts;

import dev.watched.world.structure.Canvas;
import dev.watched.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;

public class CaveSanctuary implements Layout {

    @Override public int width()  { return 19; }
    @Override public int depth()  { return 19; }
    @Override public int height() { return 7; }
    @Override public int minY()   { return -1; }

    @Override
    public void build(Canvas c) {
        // pick over walls.length indexes this array, so adding an entry widens the mix with no
        // other change.
        BlockState[] walls = {
                Blocks.f_152589_.m_49966_(),
                Blocks.f_152594_.m_49966_(),
                Blocks.f_152559_.m_49966_()
        };
        // Carved sanctuary interior and the tunnel mouth open at the west end.
        for (int x = 2; x <= 16; x++) {
            for (int z = 2; z <= 16; z++) {
                for (int y = -1; y <= 6; y++) {
                    // A cell counts as shell when any coordinate sits on a face of the box. The
                    // y=-1 face becomes floor, and the other faces take a random wall block.
                    boolean shell = x == 2 || x == 16 || z == 2 || z == 16 || y == -1 || y == 6;
                    c.set(x, y, z, shell
                            ? (y == -1 ? Blocks.f_152555_.m_49966_()
                                        : walls[c.pick(x, y, z, walls.length)])
                            : Palette.AIR);
                }
            }
        }
        // x 0..2 reaches through the west wall at x=2, opening y 0..2 at z 9 and 10. The floor
        // under those cells at y -1 is replaced as well.
        for (int x = 0; x <= 2; x++) {
            for (int y = 0; y <= 2; y++) {
                c.set(x, y, 9, Palette.AIR);
                c.set(x, y, 10, Palette.AIR);
            }
            c.set(x, -1, 9, Blocks.f_152551_.m_49966_());
            c.set(x, -1, 10, Blocks.f_152551_.m_49966_());
        }

        // Lit soul campfire in the middle.
        c.set(9, 0, 9, Blocks.f_50684_.m_49966_().m_61124_(CampfireBlock.f_51227_, true));

        // Bed, lectern and supplies.
        Palette.bed(c, 4, 0, 4, Blocks.f_50021_, Direction.NORTH);
        c.set(13, 0, 4, Blocks.f_50624_.m_49966_().m_61124_(LecternBlock.f_54465_, Direction.SOUTH));
        // Both chests and the barrel share one loot table id. The chests stand at x=15, one cell
        // inside the east wall.
        c.chest(15, 0, 4, Direction.WEST, "chests/cave_sanctuary");
        c.chest(15, 0, 14, Direction.WEST, "chests/cave_sanctuary");
        c.barrel(3, 0, 14, "chests/cave_sanctuary");

        // Fencing and a framed niche along the south wall.
        for (int x = 4; x <= 7; x++) { c.set(x, 0, 15, Blocks.f_50078_.m_49966_()); c.set(x, 1, 15, Blocks.f_50078_.m_49966_()); }
        // This fills x 8..10, y 1..3 on z=15. Clearing (9,2,15) next leaves a one-cell niche
        // framed by the filled blocks.
        c.fill(8, 1, 15, 10, 3, 15, Blocks.f_50185_.m_49966_());
        c.set(9, 2, 15, Palette.AIR);
        // The sign goes one cell in front of the niche, at z=14.
        c.sign(9, 0, 14, Direction.NORTH, "sign.watched.sanctuary.1a", "sign.watched.sanctuary.1b", "sign.watched.sanctuary.1c");

        // Lit candle clusters.
        c.set(12, 0, 12, Palette.candles(Blocks.f_152483_, 4, true));
        // Each candles call takes a block, a count and a lit flag.
        c.set(6, 0, 12, Palette.candles(Blocks.f_152516_, 3, true));

        // Sigils along the north and east walls, cycling through four variants.
        for (int i = 0; i < 10; i++) {
            // along runs 4..13. North sigils sit at z=3 with heights 2,3,4 repeating. East sigils
            // sit at x=15, shifted one step in both height and variant. For example, i=0 gives
            // north (4,2,3) variant 0 and east (15,3,4) variant 1.
            int along = 4 + i;
            c.sigil(along, 2 + (i % 3), 3, Direction.NORTH, i % 4);
            c.sigil(15, 2 + ((i + 1) % 3), along, Direction.EAST, (i + 1) % 4);
        }
    }
}
