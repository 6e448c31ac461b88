package dev.watched.world.structure.layouts;

import dev.watched.block.SnuffedTorchBlock;
import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModEntities;
import dev.watched.world.structure.Canvas;
import dev.watched.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;

/**
 * Mine shafts & tunnels: four tunnels meeting at a central room, with supports,
 * rails, torches, cobwebs and decay sprinkled through all of it. Tunnel exits
 * face all four directions so the room connects on every side.
 */
public class UndergroundTunnels implements Layout {

    @Override
    public int width() {
        return 33;
    }

    @Override
    public int depth() {
        return 33;
    }

    @Override
    public int height() {
        return 5;
    }

    @Override
    public int minY() {
        return -1;
    }

    @Override
    public void build(Canvas c) {
        // four tunnels running in from the edges to the central room
        tunnel(c, 15, 0, 15, 12, true);
        tunnel(c, 15, 20, 15, 32, true);
        tunnel(c, 0, 15, 12, 15, false);
        tunnel(c, 20, 15, 32, 15, false);

        // the central room, then a chest at the north end with a mimic beside it
        room(c);
        c.chest(16, 0, 1, Direction.SOUTH, "chests/tunnels");
        var mimicFacing = c.dir(Direction.SOUTH); // faces the room
        c.spawn(ModEntities.MIMIC, 17, 0, 2, 0.0f, m -> m.settle(m.m_20183_(), mimicFacing));

        // collapse blocking the far end of the east tunnel
        for (int x = 28; x <= 32; x++)
            for (int z = 14; z <= 18; z++) {
                // x = 30 gets 4 layers (y 0 to 3, the full tunnel height), x = 29 and 31 get
                // three, and x = 28 and 32 get two.
                int height = 4 - Math.abs(x - 30); // piled deeper at the centre
                for (int y = 0; y < height; y++)
                    c.set(x, y, z, c.chance(x, y, z, 0.6f) ? Blocks.f_49994_.m_49966_()
                            : Blocks.f_50652_.m_49966_());
            }

        // a wider chamber at the south end
        for (int x = 13; x <= 19; x++)
            for (int z = 27; z <= 32; z++) {
                for (int y = 0; y <= 3; y++)
                    c.set(x, y, z, Palette.AIR);
                c.set(x, -1, z, Blocks.f_50652_.m_49966_());
            }
        // sigils along its south wall
        for (int i = 0; i < 6; i++)
            c.sigil(13 + i, 1 + i % 2, 32, Direction.SOUTH, i % 4);

        // a barrel in the chamber
        c.barrel(19, 0, 32, "chests/tunnels");

        // a Hollow in the chamber
        c.spawn(ModEntities.HOLLOW, 16, 0, 30, 0.0f);

        // a loot chest at the west end
        c.chest(1, 0, 16, Direction.EAST, "chests/tunnels");
        Palette.cobwebs(c, 0, 0, 0, 32, 3, 32, 0.02f);
    }

    private void tunnel(Canvas c, int x1, int z1, int x2, int z2, boolean northSouth) {
        // The + 2 makes the tunnel three wide across its direction: x1..x2+2 for north-south
        // tunnels, z1..z2+2 for east-west ones.
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2) + (northSouth ? 2 : 0); x++)
            for (int z = Math.min(z1, z2); z <= Math.max(z1, z2) + (northSouth ? 0 : 2); z++) {
                for (int y = 0; y <= 3; y++)
                    c.set(x, y, z, Palette.AIR);
                c.set(x, -1, z, c.chance(x, -1, z, 0.3f) ? Blocks.f_49994_.m_49966_()
                        : Blocks.f_50652_.m_49966_());
                // mine-shaft supports, rails & torches
                int along = northSouth ? z : x;
                // across runs 0 to 2 over the tunnel's width, with supports on the two sides (0
                // and 2) and rails in the middle (1).
                int across = northSouth ? x - Math.min(x1, x2) : z - Math.min(z1, z2);
                // along is an absolute coordinate, not an offset from the tunnel's start, so every
                // tunnel puts its supports on the same multiples of 4, such as z = 0, 4, 8, 12 in
                // the north tunnel.
                if (along % 4 == 0 && (across == 0 || across == 2)) {
                    c.set(x, 0, z, Blocks.f_50132_.m_49966_());
                    c.set(x, 1, z, Blocks.f_50132_.m_49966_());
                    c.set(x, 2, z, Blocks.f_50132_.m_49966_());
                }
                if (along % 4 == 0)
                    c.set(x, 3, z, Blocks.f_50705_.m_49966_());
                // Rails skip the support rows, and 30% of the remaining spots get none.
                if (across == 1 && c.chance(x, 0, z, 0.7f) && along % 4 != 0)
                    c.set(x, 0, z, Blocks.f_50156_.m_49966_().m_61124_(RailBlock.f_55392_,
                            northSouth ? RailShape.NORTH_SOUTH : RailShape.EAST_WEST));
                // along % 8 == 2 never lands on a support row. On the across = 0 side, a torch
                // facing east hangs on the block at x - 1 and one facing south hangs on z - 1;
                // both are outside the cleared tunnel.
                if (along % 8 == 2 && across == 0) {
                    Direction facing = northSouth ? Direction.EAST : Direction.SOUTH;
                    c.set(x, 2, z, ModBlocks.SNUFFED_WALL_TORCH.m_49966_()
                            .m_61124_(WallTorchBlock.f_58119_, facing)
                            .m_61124_(SnuffedTorchBlock.KIND, 0));
                }
            }
    }

    private void room(Canvas c) {
        for (int x = 12; x <= 20; x++)
            for (int z = 12; z <= 20; z++) {
                for (int y = 0; y <= 4; y++)
                    c.set(x, y, z, Palette.AIR);
                c.set(x, -1, z, Blocks.f_50741_.m_49966_());
            }
        // corner pillars
        for (int x = 12; x <= 20; x += 8)
            for (int z = 12; z <= 20; z += 8)
                for (int y = 0; y <= 4; y++)
                    c.set(x, y, z, Blocks.f_50010_.m_49966_());
        // camp: a bed, a loot chest and some furniture
        Palette.bed(c, 13, 0, 19, Blocks.f_50026_, Direction.NORTH);
        c.set(19, 0, 19, Blocks.f_50091_.m_49966_());
        c.chest(19, 0, 13, Direction.WEST, "chests/tunnels_camp");
        c.set(13, 0, 13, Blocks.f_50094_.m_49966_());
        // central lantern
        c.set(16, 4, 16, Palette.lantern(ModBlocks.SNUFFED_LANTERN, true));
        // journal sign
        c.sign(14, 0, 16, Direction.EAST,
                "sign.watched.tunnels.1a",
                "sign.watched.tunnels.1b",
                "sign.watched.tunnels.1c");
        // tally marks on the east wall
        int[] zs = { 13, 14, 18, 19 };
        for (int i = 0; i < zs.length; i++)
            c.sigil(20, 2, zs[i], Direction.EAST, i);
    }
}
