/*
 * Clears a 27×13 area from y 0 to 16, then builds a nave at x 5..26 with windowed walls and a
 * gable roof, and a bell tower at x 0..4, z 4..8 joined to it by doorways. Pews, two to four
 * mannequins and an altar furnish the nave. A crypt at y -8..-2 under its east half is reached by
 * a ladder at (21,*,9). The crypt shell's top face at y -2 rewrites the foundation laid there
 * earlier, and the ladder cuts the nave floor, so both must follow the nave pass.
 */
package dev.watched.world.structure.layouts;

import dev.watched.entity.MannequinEntity;
import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModEntities;
import dev.watched.world.structure.Canvas;
import dev.watched.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BellAttachType;

public class ForgottenChurch implements Layout {

    @Override public int width()  { return 27; }
    @Override public int depth()  { return 13; }
    @Override public int height() { return 18; }
    /**
     * minY -9 reaches one layer below the crypt floor at y -8.
     */
    @Override public int minY()   { return -9; }

    /**
     * Results 0 and 1 of pick select their own blocks, and every other result selects the third.
     */
    private BlockState stone(Canvas c, int x, int y, int z) {
        return switch (c.pick(x, y, z, 6)) {
            case 0 -> Blocks.f_50224_.m_49966_();
            case 1 -> Blocks.f_50223_.m_49966_();
            default -> Blocks.f_50222_.m_49966_();
        };
    }

    @Override
    public void build(Canvas c) {
        // ----- Clear the whole footprint: nave to the east, bell tower at the west door. -----
        for (int x = 0; x < 27; x++)
            for (int z = 0; z < 13; z++)
                for (int y = 0; y <= 16; y++) c.set(x, y, z, Palette.AIR);

        // Nave floor, foundation and decaying walls with windows in both long sides.
        for (int x = 5; x <= 26; x++) {
            for (int z = 0; z <= 12; z++) {
                // Floor cells at x 22 and above, under the altar area, use one fixed block instead
                // of the stone mix.
                c.set(x, -1, z, x >= 22 ? Blocks.f_50387_.m_49966_() : stone(c, x, -1, z));
                c.foundation(x, -2, z, Blocks.f_50652_.m_49966_());
                boolean wall = x == 5 || x == 26 || z == 0 || z == 12;
                if (!wall) continue;
                for (int y = 0; y <= 6; y++) {
                    // Windows appear only on the long sides, at x 7,11,15,19,23 and y 1..4. For
                    // example, x=11 gives (11-5)%4 = 2.
                    boolean window = (z == 0 || z == 12) && (x - 5) % 4 == 2 && y >= 1 && y <= 4;
                    if (window) {
                        // A pick result of 2 leaves an empty pane, and the other results choose
                        // between three blocks.
                        BlockState glass = switch (c.pick(x, y, z, 5)) {
                            case 0 -> Blocks.f_50370_.m_49966_();
                            case 1 -> Blocks.f_50371_.m_49966_();
                            case 2 -> Palette.AIR;
                            default -> Blocks.f_50363_.m_49966_();
                        };
                        c.set(x, y, z, glass);
                    } else {
                        // Rows y 5..6 pass 0.82 to decayed, and lower rows pass 0.95.
                        c.decayed(x, y, z, stone(c, x, y, z), y >= 5 ? 0.82f : 0.95f);
                    }
                }
            }
        }
        Palette.gableRoof(c, 5, 26, 0, 12, 7,
                Blocks.f_152560_, Blocks.f_152559_.m_49966_(), 0.85f);

        // Bell tower at x=0..4, z=4..8.
        for (int x = 0; x <= 4; x++) {
            for (int z = 4; z <= 8; z++) {
                c.set(x, -1, z, stone(c, x, -1, z));
                c.foundation(x, -2, z, Blocks.f_50652_.m_49966_());
                boolean wall = x == 0 || x == 4 || z == 4 || z == 8;
                for (int y = 0; y <= 14; y++) {
                    // Belfry openings near the top of each side.
                    boolean arch = y >= 11 && y <= 12 && (x == 2 || z == 6);
                    if (wall && !arch) c.decayed(x, y, z, stone(c, x, y, z), 0.93f);
                }
                // A full 5×5 layer at y 15 caps the tower, with one block on its centre at y 16.
                c.set(x, 15, z, Blocks.f_152559_.m_49966_());
            }
        }
        c.set(2, 16, 6, Blocks.f_152562_.m_49966_());
        // Bell hanging from the tower ceiling.
        c.set(2, 14, 6, Blocks.f_50680_.m_49966_().m_61124_(BellBlock.f_49680_, BellAttachType.CEILING));

        // West door either shuts... or doesn't.
        c.set(0, 0, 6, Palette.AIR); c.set(0, 1, 6, Palette.AIR);
        // Whether the door is open is drawn from chance at the door cell.
        Palette.door(c, 0, 0, 6, Blocks.f_50488_, Direction.WEST, c.chance(0, 0, 6, 0.5f));
        c.set(4, 0, 6, Palette.AIR); c.set(4, 1, 6, Palette.AIR); // doorway from the tower into the nave
        // The nave's west wall at x=5 opens to y 2, one row higher than the tower-side gap at x=4.
        c.set(5, 0, 6, Palette.AIR); c.set(5, 1, 6, Palette.AIR); c.set(5, 2, 6, Palette.AIR);

        // Pews on both sides of the aisle.
        for (int x = 8; x <= 19; x += 3) {
            // Pews run at x 8,11,14,17 on z 2..4 and 8..10.
            for (int z = 2; z <= 10; z++) {
                if (z >= 5 && z <= 7) continue; // the aisle
                c.decayed(x, 0, z, Palette.stairs(Blocks.f_50269_, Direction.WEST), 0.9f);
            }
        }
        // Two to four mannequins seated in the pews, facing the altar.
        int[][] seats = {{9, 3}, {12, 9}, {15, 4}, {18, 8}, {12, 2}};
        // Seats are taken in array order, so count must not exceed the five entries in seats.
        int count = 2 + c.random().m_188503_(3);
        for (int i = 0; i < count; i++) {
            int[] seat = seats[i];
            // The pose needs its own final copy because the lambda cannot capture the changing
            // loop variable i.
            final int pose = i % MannequinEntity.POSES;
            // All mannequins get yaw -90.
            c.spawn(ModEntities.MANNEQUIN, seat[0], 0, seat[1], -90f,
                    m -> m.setStandingPose(pose));
        }

        // Altar at the east end.
        c.fill(22, 0, 1, 25, 0, 11, Palette.slab(Blocks.f_50602_, false));
        // Candles sit on the pedestal at (24,2,6), with two more sets beside it at z 5 and 7.
        c.set(24, 1, 6, Blocks.f_50225_.m_49966_());
        c.set(24, 2, 6, Palette.candles(Blocks.f_152483_, 3, false));
        c.set(24, 1, 5, Palette.candles(Blocks.f_152523_, 2, false));
        c.set(24, 1, 7, Palette.candles(Blocks.f_152524_, 4, false));
        // The lectern stands one cell west of the pedestal, facing west down the nave.
        c.set(23, 1, 6, Blocks.f_50624_.m_49966_().m_61124_(LecternBlock.f_54465_, Direction.WEST));
        c.chest(25, 1, 9, Direction.WEST, "chests/church_nave");
        c.sign(22, 1, 2, Direction.WEST,
                "sign.watched.church.1a", "sign.watched.church.1b", "sign.watched.church.1c");
        c.sigil(25, 3, 6, Direction.EAST, 0);
        // Both lights hang at y 6 over the aisle, z=6.
        c.set(15, 6, 6, Palette.lantern(ModBlocks.SNUFFED_LANTERN, true));
        c.set(10, 6, 6, Palette.lantern(Blocks.f_50682_, true)); // one real light
        // The cobweb box covers the nave interior above the pews, x 6..25, y 2..6, z 1..11, at
        // 0.04.
        Palette.cobwebs(c, 6, 2, 1, 25, 6, 11, 0.04f);

        // ----- Crypt below the nave. -----
        for (int x = 13; x <= 25; x++) for (int z = 2; z <= 10; z++) for (int y = -8; y <= -2; y++) {
            // Shell cells use the alternate block on a 20% chance. The top face at y -2 lies under
            // the nave floor at y -1, which stays in place.
            boolean shell = x == 13 || x == 25 || z == 2 || z == 10 || y == -8 || y == -2;
            c.set(x, y, z, shell ? (c.chance(x, y, z, 0.2f) ? Blocks.f_152594_.m_49966_() : Blocks.f_152589_.m_49966_())
                    : Palette.AIR);
        }
        // Ladder well up into the nave floor.
        for (int y = -7; y <= -1; y++) {
            c.set(21, y, 9, Palette.AIR);
            // Each ladder cell at z=9 gets a solid block behind it at z=10, down to y -7.
            c.set(21, y, 10, Blocks.f_152589_.m_49966_());
            c.set(21, y, 9, Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.NORTH));
        }
        c.set(21, 0, 9, Palette.AIR); // keep the space above the ladder clear

        // Ossuary: paired slab ledges on both sides of the crypt.
        for (int x = 15; x <= 23; x += 4) {
            c.fill(x, -7, 4, x + 1, -7, 4, Palette.slab(Blocks.f_50399_, false));
            c.fill(x, -7, 8, x + 1, -7, 8, Palette.slab(Blocks.f_50399_, false));
        }
        c.set(14, -7, 3, Blocks.f_50453_.m_49966_());
        c.set(14, -7, 9, Blocks.f_50310_.m_49966_());
        c.chest(24, -7, 6, Direction.WEST, "chests/church_crypt");
        // The crypt lantern hangs at y -3, just under the shell ceiling at y -2.
        c.set(19, -3, 6, Palette.lantern(Blocks.f_50682_, true));
        c.sigil(14, -5, 6, Direction.WEST, 2);
        // Crypt cobwebs use 0.08, twice the nave's 0.04, over the crypt interior.
        Palette.cobwebs(c, 14, -7, 3, 24, -3, 9, 0.08f);
    }
}
