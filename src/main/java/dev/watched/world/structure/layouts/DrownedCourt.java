/*
 * Builds a flooded ruin on a 23×23 footprint. Every cell at x,z 1..21 gets a two-layer floor and
 * is filled with water up to y 10. Columns, a gateway, a platform with a throne, chests and plants
 * then replace that water. The plant pass reads the world to find cells still holding water, so it
 * must run after every solid placement.
 */
package dev.watched.world.structure.layouts;

import dev.watched.registry.ModEntities;
import dev.watched.world.structure.Canvas;
import dev.watched.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;

public class DrownedCourt implements Layout {

    @Override public int width()  { return 23; }
    @Override public int depth()  { return 23; }
    @Override public int height() { return 12; }
    @Override public int minY()   { return -2; }

    /**
     * Results 0, 1 and 2 of pick each map to their own block, and any other result maps to a
     * fourth.
     */
    private BlockState stone(Canvas c, int x, int y, int z) {
        return switch (c.pick(x, y, z, 5)) {
            case 0 -> Blocks.f_50379_.m_49966_();
            case 1 -> Blocks.f_50224_.m_49966_();
            case 2 -> Blocks.f_50223_.m_49966_();
            default -> Blocks.f_50378_.m_49966_();
        };
    }

    @Override
    public void build(Canvas c) {
        // A drowned ruin: stone floor with the whole court flooded above it.
        BlockState water = Blocks.f_49990_.m_49966_();
        // Every later placement in this square replaces water, which is why the plant check below
        // can find cells that are still open.
        for (int x = 1; x <= 21; x++) {
            for (int z = 1; z <= 21; z++) {
                c.set(x, -1, z, stone(c, x, -1, z));
                c.set(x, -2, z, Blocks.f_50377_.m_49966_());
                for (int y = 0; y <= 10; y++) c.set(x, y, z, water);
            }
        }
        // Two colonnades of ruined columns.
        for (int i = 0; i < 5; i++) {
            // Columns stand at z 3,7,11,15,19 on x 3 and 19. A height of 8 fills y 0..7 and caps y
            // 8, while heights 5 and 6 get no cap.
            int z = 3 + i * 4;
            for (int x : new int[]{3, 19}) {
                int height = 5 + c.pick(x, 0, z, 4);
                for (int y = 0; y < height; y++) c.set(x, y, z, stone(c, x, y, z));
                if (height >= 7) c.set(x, height, z, Blocks.f_50386_.m_49966_());
            }
        }
        // Broken gateway at the north end.
        for (int x = 8; x <= 14; x++) {
            // Each lintel cell at y 7 on a 75% chance gets stone, otherwise water, which leaves
            // gaps in the broken arch.
            c.set(x, 7, 2, c.chance(x, 7, 2, 0.75f) ? Blocks.f_50379_.m_49966_() : water);
        }
        // The posts fill y 0..6 under the lintel's two end cells.
        for (int y = 0; y < 7; y++) {
            c.set(8, y, 2, stone(c, 8, y, 2));
            c.set(14, y, 2, stone(c, 14, y, 2));
        }
        // Raised platform and step at the south end.
        for (int x = 8; x <= 14; x++) for (int z = 15; z <= 20; z++) c.set(x, 0, z, Blocks.f_50379_.m_49966_());
        // The step sits at (11,1,18), in front of the throne, on top of the y 0 platform.
        c.set(11, 1, 18, Blocks.f_50382_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH).m_61124_(StairBlock.f_56844_, true));
        // Throne of the Drowned King.
        c.fill(10, 1, 19, 12, 4, 19, Blocks.f_50379_.m_49966_());
        // A single top block caps the throne back at y 5.
        c.set(11, 5, 19, Blocks.f_50386_.m_49966_());
        c.set(10, 1, 18, Blocks.f_50384_.m_49966_().m_61124_(SlabBlock.f_56354_, true));
        c.set(12, 1, 18, Blocks.f_50384_.m_49966_().m_61124_(SlabBlock.f_56354_, true));

        // Each with-call below derives a new state from this base, so one base serves all three
        // facings.
        BlockState chest = Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51480_, true);
        c.container(9, 1, 16, chest.m_61124_(ChestBlock.f_51478_, Direction.NORTH), "chests/drowned_court");
        c.container(13, 1, 16, chest.m_61124_(ChestBlock.f_51478_, Direction.NORTH), "chests/drowned_court");
        // This chest sits on the floor at y 0 beside the west colonnade, unlike the two on the
        // platform at y 1.
        c.container(4, 0, 10, chest.m_61124_(ChestBlock.f_51478_, Direction.EAST), "chests/drowned_court");

        // Plants scattered across the floor.
        for (int i = 0; i < 12; i++) {
            // Each plant lands within x,z 2..20 and grows only where water still stands. Positions
            // can repeat or be built on, so fewer than 12 cells may end up planted.
            int x = 2 + c.pick(i, 0, 0, 19), z = 2 + c.pick(0, i, 0, 19);
            // The && stops the level lookup whenever inChunk is false. x and z come from different
            // pick coordinates, so they vary independently.
            if (c.inChunk(x, 0, z) && c.level().m_8055_(c.world(x, 0, z)).m_60713_(Blocks.f_49990_)) c.set(x, 0, z, Blocks.f_50037_.m_49966_());
        }
        c.set(6, 0, 6, Blocks.f_50450_.m_49966_());
        c.set(16, 0, 12, Blocks.f_50450_.m_49966_());

        // The king stands on the platform at (11,1,17), facing 180, just in front of the step.
        c.spawn(ModEntities.DROWNED_KING, 11, 1, 17, 180f);
    }
}
