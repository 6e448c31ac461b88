/*
 * Picks a site for one horror piece in a chunk and returns a stub that adds a single HorrorPiece
 * there, or an empty result when the site is rejected. Rotation and an x and z offset inside the
 * chunk come first from the context's random; then the placement string decides how y is found: a
 * random depth for underground, the ocean-floor heightmap, or a slope and fluid test on the turned
 * footprint for anything else. The piece's seed is drawn last from the same random, after all
 * placement draws.
 */
package dev.watched.world.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.watched.registry.ModStructures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** For surface placement, the footprint height is sampled at the four corners and a center probe; sites steeper
 * than {@code max_slope}, under water or not above sea level are rejected. */
public class HorrorStructure extends Structure {
    /**
     * Only layout is required; placement defaults to surface, the y range to -40 through 20 and
     * max_slope to 5. min_y and max_y are read only by the underground branch, max_slope only by
     * the surface branch.
     */
    public static final Codec<HorrorStructure> CODEC = RecordCodecBuilder.create(i -> i.group(
        Structure.m_226567_(i),
        Codec.STRING.fieldOf("layout").forGetter(s -> s.layout),
        Codec.STRING.optionalFieldOf("placement", "surface").forGetter(s -> s.placement),
        Codec.INT.optionalFieldOf("min_y", -40).forGetter(s -> s.minY),
        Codec.INT.optionalFieldOf("max_y", 20).forGetter(s -> s.maxY),
        Codec.INT.optionalFieldOf("max_slope", 5).forGetter(s -> s.maxSlope)
    ).apply(i, HorrorStructure::new));

    private final String layout;
    private final String placement;
    private final int minY;
    private final int maxY;
    private final int maxSlope;

    public HorrorStructure(StructureSettings settings, String layout, String placement, int minY, int maxY, int maxSlope) {
        super(settings);
        this.layout = layout;
        this.placement = placement;
        this.minY = minY;
        this.maxY = maxY;
        this.maxSlope = maxSlope;
    }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext ctx) {
        // Looked up before anything else, so an unknown layout name throws before any terrain is
        // sampled.
        Layout layout = Layouts.get(this.layout);
        WorldgenRandom random = ctx.f_226626_();
        ChunkPos chunk = ctx.f_226628_();
        // Four possible values, matching the four cases of rotation & 3 in HorrorPiece.box.
        int rotation = random.m_188503_(4);
        int x = chunk.m_45604_() + random.m_188503_(8);
        int z = chunk.m_45605_() + random.m_188503_(8);
        ChunkGenerator generator = ctx.f_226622_();

        int y;
        switch (placement) {
            // Math.max keeps the bound at least 1 when max_y does not exceed min_y; with the
            // defaults the bound is 60, added to -40.
            case "underground" -> y = minY + random.m_188503_(Math.max(1, maxY - minY));
            case "ocean_floor" -> {
                y = generator.m_223235_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, ctx.f_226629_(), ctx.f_226624_()) + 1;
                // Sites with fewer than 10 blocks between the chosen y and sea level are dropped.
                if (generator.m_6337_() - y < 10) return Optional.empty();
            }
            // Any placement value other than the two above, an unrecognised one included, takes
            // this surface test.
            default -> {
                // The footprint is sampled as it is built, rotated: its four corners plus its
                // centre.
                BoundingBox box = HorrorPiece.box(layout, new BlockPos(x, 0, z), rotation);
                int x1 = box.m_162395_(), z1 = box.m_162398_(), x2 = box.m_162399_(), z2 = box.m_162401_();
                int[] heights = {height(ctx, x1, z1), height(ctx, x2, z1), height(ctx, x1, z2),
                    height(ctx, x2, z2), height(ctx, (x1 + x2) / 2, (z1 + z2) / 2)};
                int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE, sum = 0;
                for (int h : heights) {
                    min = Math.min(min, h);
                    max = Math.max(max, h);
                    sum += h;
                }
                // A spread above maxSlope rejects the site; with the default 5, heights from 60 to
                // 66 give 6 and fail.
                if (max - min > maxSlope) return Optional.empty();
                // Rounded mean; heights 64, 65, 66, 65, 65 average 65, so y is 65.
                y = Math.round((float) sum / heights.length);
                NoiseColumn column = generator.m_214184_((x1 + x2) / 2, (z1 + z2) / 2, ctx.f_226629_(), ctx.f_226624_());
                BlockState surface = column.m_183556_(y - 1);
                // The block just under y at the centre must hold no fluid, and y must be above
                // sea level.
                if (!surface.m_60819_().m_76178_() || y <= generator.m_6337_()) return Optional.empty();
            }
        }

        BlockPos origin = new BlockPos(x, y, z);
        long seed = random.m_188505_();
        // origin, rotation and seed are captured by the lambda, so the piece receives exactly the
        // values tested above.
        return Optional.of(new GenerationStub(origin, builder -> builder.m_142679_(new HorrorPiece(this.layout, origin, rotation, seed))));
    }

    private static int height(GenerationContext ctx, int x, int z) {
        // Height of one column on the world-surface heightmap, used for every footprint sample.
        return ctx.f_226622_().m_223235_(x, z, Heightmap.Types.WORLD_SURFACE_WG, ctx.f_226629_(), ctx.f_226624_());
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructures.HORROR;
    }
}
