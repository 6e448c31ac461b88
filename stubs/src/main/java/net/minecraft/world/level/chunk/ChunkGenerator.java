// Stand-in for Minecraft's ChunkGenerator: a flat terrain (layers from the bottom up, open sky above) with sea level, and a flat sea far east.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    private final int minY;
    private final int height;
    private final int seaLevel;
    private final BlockState[] layers;
    /** Columns at x >= seaX are sea: the terrain stops below seaFloor and water fills up to sea level. */
    private int seaX = Integer.MAX_VALUE;
    private int seaFloor;

    /** layers[0] sits at minY; everything above the last layer is air. */
    public ChunkGenerator(int minY, int height, int seaLevel, BlockState... layers) {
        this.minY = minY;
        this.height = height;
        this.seaLevel = seaLevel;
        this.layers = layers;
    }

    /** The usual flat world: bedrock at -64, dirt up to y 63, surface (first free y) at 64, sea level 63; from x 30000
     * on, a sea with its floor at y 40. */
    public static ChunkGenerator flat() {
        BlockState[] layers = new BlockState[128];
        layers[0] = Blocks.f_50752_.m_49966_();
        for (int i = 1; i < layers.length; i++) layers[i] = Blocks.f_50493_.m_49966_();
        ChunkGenerator g = new ChunkGenerator(-64, 384, 63, layers);
        g.seaX = 30000;
        g.seaFloor = 40;
        return g;
    }

    public int minY() {
        return minY;
    }

    public int height() {
        return height;
    }

    /** The highest terrain layer's y. */
    public int topY() {
        return minY + layers.length - 1;
    }

    /** The terrain block at a position (the same in every column of the land, and of the sea). */
    public BlockState stateAt(int x, int y, int z) {
        if (x >= seaX && y >= seaFloor) return y < seaLevel ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_();
        int i = y - minY;
        return i >= 0 && i < layers.length ? layers[i] : Blocks.f_50016_.m_49966_();
    }

    /** Whether the column at x is sea. */
    public boolean isSea(int x) {
        return x >= seaX;
    }

    /** getSeaLevel */
    public int m_6337_() {
        return seaLevel;
    }

    /** getBaseHeight: the first free y above the top terrain block of this heightmap type. */
    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        for (int y = topY(); y >= minY; y--) {
            if (type.m_64299_().test(stateAt(x, y, z))) return y + 1;
        }
        return minY;
    }

    /** getBaseColumn */
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
        BlockState[] column = new BlockState[Math.max(layers.length, seaLevel - minY)];
        for (int i = 0; i < column.length; i++) column[i] = stateAt(x, minY + i, z);
        return new NoiseColumn(minY, column);
    }
}
