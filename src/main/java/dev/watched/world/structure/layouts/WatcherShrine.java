package dev.watched.world.structure.layouts;

import dev.watched.registry.ModBlocks;
import dev.watched.world.structure.Canvas;
import dev.watched.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Watcher's shrine: a cleared disc of ground around a tall central pillar,
 * an altar with candles and a skull, an offering chest, four lantern posts,
 * a ring of sigils and two signs.
 */
public class WatcherShrine implements Layout {

    @Override
    public int width() {
        return 15;
    }

    @Override
    public int depth() {
        return 15;
    }

    @Override
    public int height() {
        return 15;
    }

    @Override
    public int minY() {
        // The foundation at y = -2 is the lowest layer written.
        return -3;
    }

    @Override
    public void build(Canvas c) {
        // This is the centre of the 15-wide footprint, whose indexes run 0 to 14.
        final int cx = 7;
        final int cz = 7;

        // ground: a mixed disc over a foundation, with the space above cleared
        BlockState[] disc = {
                Blocks.f_50546_.m_49966_(),
                Blocks.f_49994_.m_49966_(),
                Blocks.f_50136_.m_49966_(),
                Blocks.f_50599_.m_49966_() };
        for (int x = 0; x < 15; x++)
            for (int z = 0; z < 15; z++) {
                int dx = x - cx, dz = z - cz;
                int d2 = dx * dx + dz * dz;
                // d2 > 42 keeps cells within about 6.5 of the centre. (13, 9) with d2 = 40 is in,
                // while (13, 10) with 45 and (14, 7) with 49 are out.
                if (d2 > 42)
                    continue;
                c.set(x, -1, z, disc[c.pick(x, -1, z, disc.length)]);
                c.foundation(x, -2, z, Blocks.f_50493_.m_49966_());
                // Clearing covers only the disc and runs before anything else is placed, so
                // nothing built later is erased.
                for (int y = 0; y < 6; y++)
                    c.set(x, y, z, Palette.AIR); // clear any stray blocks above
            }

        // dais of mixed and cracked bricks
        BlockState stone = Blocks.f_50735_.m_49966_();
        BlockState cracked = Blocks.f_50736_.m_49966_();
        c.fillMixed(cx - 1, 0, cz - 1, cx + 1, 1, cz + 1, stone, stone, cracked);
        // the central pillar and its buttresses, capped with stairs
        for (int y = 2; y <= 6; y++) {
            // The pillar starts at y = 2, on top of the two-layer dais.
            c.set(cx, y, cz, Blocks.f_50734_.m_49966_());
            if (y <= 4)
                for (Direction d : Direction.Plane.HORIZONTAL)
                    c.set(cx + d.m_122429_(), y, cz + d.m_122431_(),
                            y == 4 ? Palette.stairs(Blocks.f_50707_, d.m_122424_()) : stone);
        }
        // upper column, a capstone block with inlays on each side, and a top block
        for (int y = 7; y <= 9; y++)
            c.set(cx, y, cz, Blocks.f_50080_.m_49966_());
        c.fill(cx - 1, 10, cz - 1, cx + 1, 12, cz + 1, Blocks.f_50542_.m_49966_());
        // These replace the middle of each side of the capstone at y = 11, so they must come after
        // the fill.
        c.set(cx, 11, cz - 1, Blocks.f_50505_.m_49966_());
        c.set(cx, 11, cz + 1, Blocks.f_50505_.m_49966_());
        c.set(cx - 1, 11, cz, Blocks.f_50505_.m_49966_());
        c.set(cx + 1, 11, cz, Blocks.f_50505_.m_49966_());
        c.set(cx, 13, cz, Blocks.f_50738_.m_49966_());

        // altar fittings: the altar block, candles and a skull
        c.set(cx, 0, cz - 3, ModBlocks.WATCHER_ALTAR.m_49966_());
        c.set(cx - 1, 0, cz - 3, Palette.candles(Blocks.f_152524_, 3, false));
        c.set(cx + 1, 0, cz - 3, Palette.candles(Blocks.f_152483_, 2, false));
        // 16 is the skull's number of rotation steps. The roll is keyed on the fixed (1, 2, 3),
        // not on the skull's position.
        c.set(cx - 2, 0, cz - 4, Blocks.f_50310_.m_49966_()
                .m_61124_(SkullBlock.f_56314_, c.pick(1, 2, 3, 16)));
        c.set(cx + 2, 0, cz - 4, Blocks.f_50453_.m_49966_());
        c.set(cx + 2, 1, cz - 4, Palette.candles(Blocks.f_152482_, 1, false));

        // offering chest
        c.chest(cx, 0, cz + 3, Direction.SOUTH, "chests/watcher_shrine");

        // four corner posts, each topped with a lantern, lit or snuffed
        int[][] posts = { { 2, 2 }, { 12, 2 }, { 2, 12 }, { 12, 12 } };
        // The posts at (2, 2) and the other corners have d2 = 50, so they stand outside the
        // cleared disc.
        for (int[] pos : posts) {
            BlockState pillar = Blocks.f_50483_.m_49966_();
            c.set(pos[0], 0, pos[1], pillar);
            c.set(pos[0], 1, pos[1], pillar);
            c.set(pos[0], 2, pos[1], c.chance(pos[0], 2, pos[1], 0.5f)
                    ? Palette.lantern(Blocks.f_50682_, false)
                    : Palette.lantern(ModBlocks.SNUFFED_LANTERN, false));
        }

        // a ring of twelve sigils on the ground around the pillar
        for (int i = 0; i < 12; i++) {
            // The ring has radius 5 around (7, 7). i = 0 gives (12, 7) and i = 1 gives (11, 10),
            // since 9.5 rounds up; every point lies inside the disc.
            double t = 2 * Math.PI * i / 12;
            int rx = (int) Math.round(cx + 5 * Math.cos(t));
            int rz = (int) Math.round(cz + 5 * Math.sin(t));
            c.sigil(rx, 0, rz, Direction.DOWN, i % 4);
        }

        // two signs
        c.sign(cx - 3, 0, cz - 5, Direction.NORTH,
                "sign.watched.shrine.1a",
                "sign.watched.shrine.1b",
                "sign.watched.shrine.1c");
        c.sign(cx + 4, 0, cz + 1, Direction.EAST,
                "sign.watched.shrine.2a",
                "sign.watched.shrine.2b",
                "sign.watched.shrine.2c");

        // sometimes a lone fence beside the dais
        if (c.chance(1, 1, 1, 0.6f))
            c.set(cx + 3, 0, cz - 2, Blocks.f_50132_.m_49966_()
                    .m_61124_(FenceBlock.f_52309_, false));
    }
}
