package dev.watched.world.structure.layouts;

import dev.watched.registry.ModEntities;
import dev.watched.world.structure.Canvas;
import dev.watched.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Harvester burrow: a 15×15 planted field with a rim around it, a
 * scarecrow, the harvester standing in the field, and a ladder shaft
 * down into a small underground chamber holding a chest and a sign.
 */
public class HarvesterBurrow implements Layout {

    @Override
    public int width() { return 15; }

    @Override
    public int depth() { return 15; }

    @Override
    public int height() { return 5; }

    @Override
    public int minY() { return -11; }

    @Override
    public void build(Canvas c) {
        Block[] crops = {Blocks.f_50092_, Blocks.f_50249_, Blocks.f_50250_, Blocks.f_50444_};
        for (int x = 0; x < 15; x++) {
            for (int z = 0; z < 15; z++) {
                // Clear above, foundation below; the border gets its own ground
                // and a decayed rim, the inside is farmland.
                for (int y = 0; y <= 4; y++) c.set(x, y, z, Palette.AIR);
                c.foundation(x, -2, z, Blocks.f_50493_.m_49966_());

                // The outermost ring of the 15×15 footprint, 56 cells; every other cell is planted
                // unless it lies on row 7.
                boolean border = x == 0 || x == 14 || z == 0 || z == 14;
                if (border) {
                    c.set(x, -1, z, Blocks.f_50440_.m_49966_());
                    c.decayed(x, 0, z, Blocks.f_50479_.m_49966_(), 0.55F);
                } else if (z == 7) {
                    // Only the inner cells of row 7, x 1 to 13, land here, and they get no crop.
                    c.set(x, -1, z, Blocks.f_49990_.m_49966_()); // middle row
                } else {
                    c.set(x, -1, z, Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7));
                    // The pick is seeded by patch coordinates, so every cell of a 4×4 patch shares
                    // one crop. The last patch on each axis covers only 12 and 13. The result
                    // indexes crops, so it has to stay below crops.length.
                    Block crop = crops[c.pick(x / 4, 0, z / 4, crops.length)]; // one crop per 4×4 patch
                    if (c.chance(x, 0, z, 0.9F)) {
                        // Every entry of crops must be a CropBlock or this cast throws. With
                        // m_7419_() at 7, the age is min(7, 2 + 0..6), so 2 to 7, and picks 5 and
                        // 6 both give 7.
                        CropBlock cropBlock = (CropBlock) crop;
                        // Age from 2 up to fully grown.
                        c.set(x, 0, z, cropBlock.m_52289_(Math.min(cropBlock.m_7419_(), 2 + c.pick(x, 0, z, cropBlock.m_7419_()))));
                    }
                }
            }
        }

        // Scarecrow: a post with arms and a carved pumpkin head.
        c.set(2, 0, 12, Blocks.f_50132_.m_49966_());
        // The scarecrow comes after the field loop, so its blocks replace whatever crop or air
        // that loop left at these cells.
        c.set(2, 1, 12, Blocks.f_50335_.m_49966_());
        c.set(1, 1, 12, Blocks.f_50132_.m_49966_());
        c.set(3, 1, 12, Blocks.f_50132_.m_49966_());
        c.set(2, 2, 12, Blocks.f_50143_.m_49966_()
                .m_61124_(CarvedPumpkinBlock.f_51367_, Direction.NORTH));

        // The harvester spawns on a fully grown crop and plants facing its spawn rotation.
        c.set(9, -1, 4, Blocks.f_50093_.m_49966_());
        // This is set after the field loop so the cell is fully grown whatever that loop rolled
        // for it.
        c.set(9, 0, 4, ((CropBlock) Blocks.f_50092_).m_52289_(7));
        c.spawn(ModEntities.HARVESTER, 9, 0, 4, 180f,
                harvester -> harvester.plant(harvester.m_146908_()));

        // Underground chamber: a one-block shell of two mixed materials
        // around an air pocket.
        for (int x = 8; x <= 14; x++) {
            for (int z = 2; z <= 8; z++) {
                for (int y = -10; y <= -6; y++) {
                    // The box spans x 8–14, z 2–8, y −10 to −6. Its air pocket is x 9–13, z 3–7, y
                    // −9 to −7, with the floor at y −9.
                    boolean shell = x == 8 || x == 14 || z == 2 || z == 8 || y == -10 || y == -6;
                    if (shell) {
                        c.set(x, y, z, c.chance(x, y, z, 0.5F)
                                ? Blocks.f_152549_.m_49966_()
                                : Blocks.f_50493_.m_49966_());
                    } else {
                        c.set(x, y, z, Palette.AIR);
                    }
                }
                // Scattered blocks in the chamber's top interior layer.
                if (c.chance(x, -7, z, 0.35F) && x > 8 && x < 14 && z > 2 && z < 8) {
                    c.set(x, -7, z, Blocks.f_152548_.m_49966_());
                }
            }
        }

        // The shaft: a ladder straight down from the surface into the chamber.
        c.set(12, 0, 2, Palette.AIR);
        c.set(12, 0, 3, Blocks.f_50715_.m_49966_());
        // This runs after the chamber, so the ladder cuts through the roof at (12, −6, 3) and
        // replaces any scattered block at (12, −7, 3). Nine rungs reach the floor at y −9.
        for (int y = -1; y >= -9; y--) {
            // Backing for the ladder above the chamber shell.
            if (y > -6) c.set(12, y, 2, Blocks.f_152549_.m_49966_());
            c.set(12, y, 3, Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.SOUTH));
        }

        // Furnishings, loot chest and sign on the chamber floor.
        c.set(10, -9, 5, Blocks.f_50453_.m_49966_());
        c.set(11, -9, 6, Blocks.f_50310_.m_49966_());
        c.set(9, -9, 7, Blocks.f_50453_.m_49966_());
        // The chest stands against the x 14 wall and the sign against the z 2 wall, both on the
        // floor layer y −9.
        c.chest(13, -9, 6, Direction.WEST, "chests/harvester_burrow");
        c.sign(10, -9, 3, Direction.SOUTH, "sign.watched.burrow.1a", "sign.watched.burrow.1b", "sign.watched.burrow.1c");
    }
}
