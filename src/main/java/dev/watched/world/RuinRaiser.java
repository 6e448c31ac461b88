/*
 * Looks for a water-covered seafloor spot near a position and builds a ruined court there.
 * raiseSunkenCourt tries random points on a ring 6 to 14 blocks out and passes the first loaded,
 * submerged one to build. build lays paving, then a ring of eight pillars, then a seat facing a
 * random horizontal direction with slabs beside it and a chest in front, then kelp. Every step
 * draws from the one random source passed in. Pillars, seat, slabs and chest go through setWet, so
 * they only replace air, water or replaceable blocks, while paving and kelp are written directly.
 */
package dev.watched.world;

import dev.watched.Watched;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Raises a drowned court out of the seafloor: a paved floor, a ring of pillars, a stair seat
 * with slabs beside it and an offering chest in front of it.
 */
public final class RuinRaiser {
    /**
     * The loot table assigned to the court's offering chest.
     */
    public static final ResourceLocation RAISED_COURT_LOOT =
            Watched.id("chests/raised_court");

    private RuinRaiser() {}

    /** Finds a drowned seafloor near {@code near} and raises the court. Null if none was found. */
    @Nullable
    public static BlockPos raiseSunkenCourt(ServerLevel level, BlockPos near, RandomSource random) {
        // At most eight candidate spots are tried, and null is returned if none qualifies.
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            // The distance falls in [6, 14), giving a ring around the given position instead of a
            // disc.
            double dist = 6.0 + random.m_188500_() * 8.0;
            int cx = (int) Math.floor(near.m_123341_() + Math.cos(angle) * dist);
            int cz = (int) Math.floor(near.m_123343_() + Math.sin(angle) * dist);
            int floor = level.m_6924_(Heightmap.Types.OCEAN_FLOOR, cx, cz);
            BlockPos center = new BlockPos(cx, floor, cz);
            if (!level.m_46749_(center)) continue;
            // The spot needs water two blocks above the floor height, which keeps the court from
            // being built in shallow or dry ground.
            if (!level.m_6425_(center.m_6630_(2)).m_205070_(FluidTags.f_13131_)) continue;
            build(level, center, random);
            return center;
        }
        return null;
    }

    /**
     * Keeps structure blocks from cutting into solid terrain. Anything that is not air, water or
     * replaceable is left alone.
     */
    private static void setWet(ServerLevel level, BlockPos pos, BlockState state) {
        BlockState current = level.m_8055_(pos);
        if (current.m_60795_() || current.m_60819_().m_205070_(FluidTags.f_13131_)
                || current.m_60767_().m_76336_()) {
            level.m_7731_(pos, state, 3);
        }
    }

    private static void build(ServerLevel level, BlockPos center, RandomSource random) {
        BlockState[] pillar = {
                Blocks.f_50378_.m_49966_(),
                Blocks.f_50379_.m_49966_(),
                Blocks.f_50224_.m_49966_(),
                Blocks.f_50223_.m_49966_()
        };
        // Worn-away paving of the old floor.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                // The condition dx²+dz² > 26 trims the square toward a disc. (5,1) gives 26 and is
                // kept, while (5,2) gives 29 and is skipped. A further 25% of tiles are dropped as
                // wear.
                if (dx * dx + dz * dz > 26 || random.m_188501_() < 0.25F) continue;
                int x = center.m_123341_() + dx;
                int z = center.m_123343_() + dz;
                // Subtracting 1 targets the top seabed block itself, so paving replaces the floor
                // instead of sitting on it.
                BlockPos floor = new BlockPos(x, level.m_6924_(
                        Heightmap.Types.OCEAN_FLOOR, x, z) - 1, z);
                level.m_7731_(floor, random.m_188499_()
                        ? Blocks.f_50378_.m_49966_()
                        : Blocks.f_50379_.m_49966_(), 3);
            }
        }
        // The ring of pillars, each of random height.
        for (int i = 0; i < 8; i++) {
            // The pillars are 45 degrees apart at radius 5, rounded to the grid. For example, i =
            // 1 gives 3.54 on each axis, which rounds to 4, so the diagonal pillar stands at (4,
            // 4).
            double angle = Math.PI * 2.0 * i / 8.0;
            int x = (int) Math.round(center.m_123341_() + Math.cos(angle) * 5.0);
            int z = (int) Math.round(center.m_123343_() + Math.sin(angle) * 5.0);
            int base = level.m_6924_(Heightmap.Types.OCEAN_FLOOR, x, z);
            // The height is 2 to 6 blocks, and each block picks independently from the four pillar
            // states.
            int height = 2 + random.m_188503_(5);
            for (int y = 0; y < height; y++) {
                setWet(level, new BlockPos(x, base + y, z),
                        pillar[random.m_188503_(pillar.length)]);
            }
            // One pillar in three gets a cap placed at base + height.
            if (random.m_188503_(3) == 0) {
                // Some pillars get a cap.
                setWet(level, new BlockPos(x, base + height, z), Blocks.f_50386_.m_49966_());
            }
        }
        // The seat: a waterlogged stair with a three-block back behind it.
        Direction facing = Direction.m_122407_(random.m_188503_(4));
        // The seat sits two blocks opposite the facing and the chest one block along it, so they
        // are three apart across the center.
        BlockPos seat = center.m_5484_(facing.m_122424_(), 2);
        setWet(level, seat, Blocks.f_50382_.m_49966_()
                .m_61124_(StairBlock.f_56841_, facing.m_122424_())
                .m_61124_(StairBlock.f_56844_, true));
        for (int y = 1; y <= 3; y++) {
            // The three back blocks stack upward from seat level, one block further from the
            // center.
            setWet(level, seat.m_121945_(facing.m_122424_()).m_6630_(y - 1),
                    Blocks.f_50379_.m_49966_());
        }
        // Waterlogged slabs on either side of the seat, the chest in front of it.
        setWet(level, seat.m_121945_(facing.m_122427_()),
                Blocks.f_50384_.m_49966_().m_61124_(SlabBlock.f_56354_, true));
        // The slabs go on the two sides of the seat, using the clockwise and counter-clockwise
        // neighbours of the facing.
        setWet(level, seat.m_121945_(facing.m_122428_()),
                Blocks.f_50384_.m_49966_().m_61124_(SlabBlock.f_56354_, true));
        BlockPos chest = center.m_5484_(facing, 1);
        setWet(level, chest, Blocks.f_50087_.m_49966_()
                .m_61124_(ChestBlock.f_51478_, facing.m_122424_())
                .m_61124_(ChestBlock.f_51480_, true));
        // Loot is assigned only when a chest block entity is there, which it is not when setWet
        // refused the spot.
        if (level.m_7702_(chest) instanceof ChestBlockEntity blockEntity) {
            blockEntity.m_59626_(RAISED_COURT_LOOT, random.m_188505_());
        }
        // A little kelp growing up between the ruins.
        for (int i = 0; i < 10; i++) {
            // The offsets run from -5 to 5 on each axis, so kelp stays within the paved square.
            BlockPos kelp = center.m_7918_(random.m_188503_(11) - 5, 0, random.m_188503_(11) - 5);
            BlockPos top = new BlockPos(kelp.m_123341_(), level.m_6924_(
                    Heightmap.Types.OCEAN_FLOOR, kelp.m_123341_(), kelp.m_123343_()), kelp.m_123343_());
            // Kelp is placed only where the floor position holds water and the checked block, so
            // it never replaces a ruin block.
            if (level.m_6425_(top).m_205070_(FluidTags.f_13131_)
                    && level.m_8055_(top).m_60713_(Blocks.f_49990_)) {
                level.m_7731_(top, Blocks.f_50037_.m_49966_(), 3);
            }
        }
    }
}
