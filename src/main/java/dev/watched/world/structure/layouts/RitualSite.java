package dev.watched.world.structure.layouts;

import dev.watched.world.structure.Canvas;
import dev.watched.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ritual site: a round 17×17 clearing with a ring of standing stones,
 * a lit campfire at the centre, a pumpkin-headed figure, a ring of
 * sigils, a chest and a sign. No roof.
 */
public class RitualSite implements Layout {

    @Override
    public int width() { return 17; }

    @Override
    public int depth() { return 17; }

    @Override
    public int height() { return 8; }

    @Override
    public int minY() { return -2; }

    @Override
    public void build(Canvas c) {
        // This is the centre of the 17×17 footprint, so a radius of 8 reaches every edge.
        int cx = 8;
        int cz = 8;

        // Circular floor of radius 8 with a distinct core of radius 3, cleared above.
        for (int x = 0; x < 17; x++) {
            for (int z = 0; z < 17; z++) {
                int d2 = (x - cx) * (x - cx) + (z - cz) * (z - cz);
                // Cells farther than 8 out are skipped, so the corners (d2 128 at (0, 0)) get no
                // floor, foundation or clearing.
                if (d2 > 64) continue;
                // d2 ≤ 9 marks the radius-3 core, which holds 29 cells.
                c.set(x, -1, z, d2 <= 9 ? Blocks.f_50225_.m_49966_()
                        : (c.chance(x, -1, z, 0.35F) ? Blocks.f_50546_.m_49966_()
                        : Blocks.f_152544_.m_49966_()));
                c.foundation(x, -2, z, Blocks.f_50493_.m_49966_());
                for (int y = 0; y < 7; y++) c.set(x, y, z, Palette.AIR);
            }
        }

        // Eight standing stones, 2 to 4 high, on a radius of 6.5; some are
        // topped with unlit candles.
        for (int i = 0; i < 8; i++) {
            // The 0.2 rad offset turns the ring off the axes, so stone 0 lands at (14, 9).
            double angle = 2 * Math.PI * i / 8 + 0.2;
            int x = (int) Math.round(cx + Math.cos(angle) * 6.5);
            int z = (int) Math.round(cz + Math.sin(angle) * 6.5);
            // Height is 2 to 4, so a candle at y height sits directly on the top stone.
            int height = 2 + c.pick(x, 0, z, 3);
            for (int y = 0; y < height; y++) {
                c.set(x, y, z, c.chance(x, y, z, 0.5F) ? Blocks.f_50079_.m_49966_()
                        : Blocks.f_50734_.m_49966_());
            }
            if (c.chance(x, height, z, 0.5F)) {
                // One to three candles, left unlit.
                c.set(x, height, z, Palette.candles(Blocks.f_152524_, 1 + c.pick(x, height, z, 3), false));
            }
        }

        // Lit campfire at the centre and a pumpkin-headed figure just south of it.
        c.set(cx, 0, cz, Blocks.f_50684_.m_49966_().m_61124_(CampfireBlock.f_51227_, Boolean.TRUE));
        c.set(cx, 0, cz + 2, Blocks.f_50335_.m_49966_());
        c.set(cx, 1, cz + 2, Blocks.f_50335_.m_49966_());
        c.set(cx - 1, 1, cz + 2, Blocks.f_50132_.m_49966_());
        c.set(cx + 1, 1, cz + 2, Blocks.f_50132_.m_49966_());
        c.set(cx, 2, cz + 2, Blocks.f_50143_.m_49966_().m_61124_(CarvedPumpkinBlock.f_51367_, Direction.NORTH));

        // Eight sigils in a ring of radius 3 around the fire.
        for (int i = 0; i < 8; i++) {
            double angle = 2 * Math.PI * i / 8;
            // i 0 gives (11, 8) and i 1 gives (10, 10).
            int x = (int) Math.round(cx + Math.cos(angle) * 3.0);
            int z = (int) Math.round(cz + Math.sin(angle) * 3.0);
            if (x == cx && z == cz + 2) continue; // the figure's post
            // Each sigil receives its ring index, 0 to 7.
            c.sigil(x, 0, z, Direction.DOWN, i); // variant by index
        }

        // Furnishings, candles and the loot chest north of the fire.
        c.set(cx - 2, 0, cz - 1, Blocks.f_50453_.m_49966_());
        c.set(cx + 3, 0, cz - 1, Blocks.f_50310_.m_49966_());
        c.set(cx - 3, 0, cz + 1, Palette.candles(Blocks.f_152523_, 4, false));
        c.chest(cx - 1, 0, cz - 3, Direction.NORTH, "chests/ritual_site");
        c.set(cx + 2, 0, cz - 3, Blocks.f_50256_.m_49966_());

        // Sign just north of the chest.
        c.sign(cx - 1, 0, cz - 4, Direction.NORTH, "sign.watched.ritual.1a", "sign.watched.ritual.1b", "sign.watched.ritual.1c");
    }
}
