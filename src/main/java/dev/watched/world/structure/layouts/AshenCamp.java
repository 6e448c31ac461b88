/*
 * Builds a 17×17 camp around centre (8,8) through the Canvas it is given, using layout-local
 * coordinates. It first clears a round area and lays its floor, then adds three campfires, five
 * dead-tree columns, a fence line, a slab shelter with supplies, a sign and one spawned hunter.
 * Later sections write over cells set by earlier ones, so the ground pass must run first.
 */
package dev.watched.world.structure.layouts;

import dev.watched.block.SnuffedLanternBlock;
import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModEntities;
import dev.watched.world.structure.Canvas;
import dev.watched.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

public class AshenCamp implements Layout {

    /**
     * The footprint spans x,z 0..16 around centre 8, height 9 matches the y 0..8 range cleared
     * below, and minY -2 matches the foundation layer.
     */
    @Override public int width()  { return 17; }
    @Override public int depth()  { return 17; }
    @Override public int height() { return 9; }
    @Override public int minY()   { return -2; }

    @Override
    public void build(Canvas c) {
        int cx = 8, cz = 8;

        // Round clearing with a mixed floor and ash piles scattered at random.
        for (int x = 0; x < 17; x++) {
            for (int z = 0; z < 17; z++) {
                // Squared distance from the centre decides the clearing. Corner (0,0) gives
                // 64+64=128 and is skipped, while (0,8) gives 64 and is kept, so the radius is a
                // little over 8.
                int d2 = (x - cx) * (x - cx) + (z - cz) * (z - cz);
                if (d2 > 70) continue;
                for (int y = 0; y <= 8; y++) c.set(x, y, z, Palette.AIR);
                // The floor block comes from pick at the floor cell: results 0 and 1 each select
                // their own block, and any other result selects the third.
                BlockState ground = switch (c.pick(x, -1, z, 4)) {
                    case 0 -> Blocks.f_50136_.m_49966_();
                    case 1 -> Blocks.f_50546_.m_49966_();
                    default -> Blocks.f_50730_.m_49966_();
                };
                c.set(x, -1, z, ground);
                c.foundation(x, -2, z, Blocks.f_50493_.m_49966_());
                // Ash piles sit at y 0, so fires, trunks and posts placed later can replace them.
                if (c.chance(x, 0, z, 0.3f)) c.set(x, 0, z, ModBlocks.ASH_PILE.m_49966_());
            }
        }

        // Campfires, all put out.
        int[][] fires = {{cx, cz}, {cx - 4, cz + 3}, {cx + 4, cz - 3}};
        // The fires land at (8,8), (4,11) and (12,5).
        for (int[] f : fires) {
            c.set(f[0], 0, f[1], Blocks.f_50683_.m_49966_()
                    .m_61124_(CampfireBlock.f_51227_, false)); // snuffed
        }

        // Dead trees ringing the camp.
        int[][] trees = {{2, 3}, {14, 2}, {3, 13}, {13, 14}, {8, 1}};
        for (int[] t : trees) {
            // With pick returning 2, the trunk fills y 0..4 and the top block sits at y 5. Tree
            // (14,2) gives a squared distance of 72, so it lies outside the cleared circle.
            int height = 3 + c.pick(t[0], 0, t[1], 3);
            for (int y = 0; y < height; y++) c.set(t[0], y, t[1], Blocks.f_50009_.m_49966_());
            c.set(t[0], height, t[1], Blocks.f_50732_.m_49966_());
        }

        // A remnant fence line with snuffed lanterns hanging off it.
        for (int x = cx - 3; x <= cx + 3; x++) {
            // The top rail runs at y 2 along z=13 for x 5..11.
            c.set(x, 2, cz + 5, Blocks.f_50483_.m_49966_());
            // Only the two end posts are solid from y 0 up to the rail. Each inner cell at y 1
            // gets a lantern on an 80% chance, just under the rail.
            if (x == cx - 3 || x == cx + 3) {
                c.set(x, 0, cz + 5, Blocks.f_50483_.m_49966_());
                c.set(x, 1, cz + 5, Blocks.f_50483_.m_49966_());
            } else if (c.chance(x, 1, cz + 5, 0.8f)) {
                c.set(x, 1, cz + 5, ModBlocks.SNUFFED_LANTERN.m_49966_()
                        .m_61124_(SnuffedLanternBlock.f_153459_, true)
                        .m_61124_(SnuffedLanternBlock.SOUL, false));
            }
        }

        // Slab shelter roof on four wall posts, with the camp's supplies beneath it.
        for (int z = cz - 6; z <= cz - 4; z++) {
            for (int x = cx - 2; x <= cx + 2; x++) {
                // The roof covers x 6..10, z 2..4 at y 2.
                c.set(x, 2, z, Palette.slab(Blocks.f_50403_, false));
            }
        }
        // Posts stand at both corners of the z=2 edge only, filling y 0..1 under the roof.
        c.set(cx - 2, 0, cz - 6, Blocks.f_50483_.m_49966_());
        c.set(cx - 2, 1, cz - 6, Blocks.f_50483_.m_49966_());
        c.set(cx + 2, 0, cz - 6, Blocks.f_50483_.m_49966_());
        c.set(cx + 2, 1, cz - 6, Blocks.f_50483_.m_49966_());
        c.set(cx - 1, 0, cz - 5, Blocks.f_50343_.m_49966_());
        // The chest faces south toward the camp and uses the given loot table id.
        c.chest(cx + 1, 0, cz - 5, Direction.SOUTH, "chests/ashen_camp");
        c.set(cx, 0, cz - 6, Blocks.f_50310_.m_49966_());

        // One sign on the west side.
        c.sign(cx - 5, 0, cz, Direction.WEST,
                "sign.watched.ashen.1a", "sign.watched.ashen.1b", "sign.watched.ashen.1c");

        // The hunter spawns at (9,0,10) with yaw 180.
        c.spawn(ModEntities.ASHEN_HUNTER, cx + 1, 0, cz + 2, 180f);
    }
}
