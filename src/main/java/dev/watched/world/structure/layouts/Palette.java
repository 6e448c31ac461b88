package dev.watched.world.structure.layouts;

import dev.watched.world.structure.Canvas;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * Shared block-state helpers for the layouts.
 */
public final class Palette {

    public static final BlockState AIR = Blocks.f_50016_.m_49966_();
    public static final BlockState COBWEB = Blocks.f_50033_.m_49966_();

    /**
     * Static helpers only, so there are no instances.
     */
    private Palette() {}

    public static BlockState stairs(Block block, Direction facing) {
        // Only the facing is set; the other stair properties keep their defaults.
        return block.m_49966_().m_61124_(StairBlock.f_56841_, facing);
    }

    public static BlockState upsideDownStairs(Block block, Direction facing) {
        return block.m_49966_()
                .m_61124_(StairBlock.f_56841_, facing)
                .m_61124_(StairBlock.f_56842_, Half.TOP);
    }

    public static BlockState slab(Block block, boolean top) {
        return block.m_49966_().m_61124_(SlabBlock.f_56353_, top ? SlabType.TOP : SlabType.BOTTOM);
    }

    public static BlockState candles(Block block, int count, boolean lit) {
        // count is clamped into 1 to 4, so 0 gives one candle and 9 gives four.
        return block.m_49966_()
                .m_61124_(CandleBlock.f_152790_, Math.max(1, Math.min(4, count)))
                .m_61124_(CandleBlock.f_152791_, lit);
    }

    public static BlockState lantern(Block block, boolean hanging) {
        return block.m_49966_().m_61124_(LanternBlock.f_153459_, hanging);
    }

    /** A two-block bed with its foot at (x,y,z) and its head one step toward {@code headToward}. */
    public static void bed(Canvas c, int x, int y, int z, Block bed, Direction headToward) {
        // Both halves carry the same facing. The caller must leave room for the head cell at (hx,
        // y, hz) as well as the foot.
        c.set(x, y, z, bed.m_49966_()
                .m_61124_(BedBlock.f_54117_, headToward)
                .m_61124_(BedBlock.f_49440_, BedPart.FOOT));
        int hx = x + headToward.m_122429_();
        int hz = z + headToward.m_122431_();
        c.set(hx, y, hz, bed.m_49966_()
                .m_61124_(BedBlock.f_54117_, headToward)
                .m_61124_(BedBlock.f_49440_, BedPart.HEAD));
    }

    /** A two-high door panel. */
    public static void door(Canvas c, int x, int y, int z, Block door, Direction facing, boolean open) {
        c.set(x, y, z, door.m_49966_()
                .m_61124_(DoorBlock.f_52726_, facing)
                .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER)
                .m_61124_(DoorBlock.f_52727_, open));
        // The upper half goes at y + 1 and differs only in its half value. The caller must leave
        // that cell free.
        c.set(x, y + 1, z, door.m_49966_()
                .m_61124_(DoorBlock.f_52726_, facing)
                .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER)
                .m_61124_(DoorBlock.f_52727_, open));
    }

    /** Scatters cobwebs through the given box with the given chance per block. */
    public static void cobwebs(Canvas c, int x1, int y1, int z1, int x2, int y2, int z2, float chance) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    // Offsetting y by 1000 keeps this roll from reusing the coordinates that other
                    // chance calls pass for the same block. Bounds are inclusive on all three
                    // axes.
                    if (c.chance(x, y + 1000, z, chance)) c.set(x, y, z, COBWEB);
                }
            }
        }
    }

    /**
     * A gabled roof with overhang, built from {@code stairs} rising to a
     * {@code fill} ridge; each stair or ridge block is kept with chance {@code keep}.
     */
    public static void gableRoof(Canvas c, int x1, int x2, int z1, int z2, int y, Block stairs, BlockState fill, float keep) {
        int depth = z2 - z1;
        // Each layer moves both eaves one step inward and one block up. With z1 0 and z2 4, depth
        // is 4 and there are 4 layers. Their stair pairs sit at z −1/5, 0/4 and 1/3 on y, y+1 and
        // y+2, and the ridge cap at z 2 on y+3; an odd depth ends on a stair pair one apart.
        int layers = (depth + 4) / 2;
        for (int i = 0; i < layers; i++) {
            int north = z1 - 1 + i;
            int south = z2 + 1 - i;
            // The row runs one block past x1 and x2 to give the side overhang.
            for (int x = x1 - 1; x <= x2 + 1; x++) {
                if (north < south) {
                    // Each side's stairs face the opposite side, and every block rolls keep on its
                    // own.
                    if (c.chance(x, y + i, north, keep)) c.set(x, y + i, north, stairs(stairs, Direction.SOUTH));
                    if (c.chance(x, y + i, south, keep)) c.set(x, y + i, south, stairs(stairs, Direction.NORTH));
                } else if (north == south && c.chance(x, y + i, north, keep)) {
                    c.set(x, y + i, north, fill); // ridge cap
                }
            }
            // Gable ends filled in with the cap material.
            if (i > 0) {
                // Layer i fills the gable ends between its stairs one block lower. In the example
                // above, layer 1 fills z 1 to 3 at y.
                for (int z = north + 1; z < south; z++) {
                    if (x1 >= 0) {
                        c.set(x1, y + i - 1, z, fill);
                        c.set(x2, y + i - 1, z, fill);
                    }
                }
            }
        }
    }
}
