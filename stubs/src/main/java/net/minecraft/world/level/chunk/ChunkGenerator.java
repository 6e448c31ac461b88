// Stand-in for Minecraft's ChunkGenerator: a flat terrain (layers from the bottom up, open sky above) with sea level.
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

    /** layers[0] sits at minY; everything above the last layer is air. */
    public ChunkGenerator(int minY, int height, int seaLevel, BlockState... layers) {
        this.minY = minY;
        this.height = height;
        this.seaLevel = seaLevel;
        this.layers = layers;
    }

    /** The usual flat world: bedrock at -64, dirt up to y 63, surface (first free y) at 64, sea level 63. */
    public static ChunkGenerator flat() {
        BlockState[] layers = new BlockState[128];
        layers[0] = Blocks.f_50752_.m_49966_();
        for (int i = 1; i < layers.length; i++) layers[i] = Blocks.f_50493_.m_49966_();
        return new ChunkGenerator(-64, 384, 63, layers);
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

    /** The terrain block at a height (the same in every column). */
    public BlockState stateAt(int y) {
        int i = y - minY;
        return i >= 0 && i < layers.length ? layers[i] : Blocks.f_50016_.m_49966_();
    }

    /** getSeaLevel */
    public int m_6337_() {
        return seaLevel;
    }

    /** getBaseHeight: the first free y above the top terrain block of this heightmap type. */
    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        for (int y = topY(); y >= minY; y--) {
            if (type.m_64299_().test(stateAt(y))) return y + 1;
        }
        return minY;
    }

    /** getBaseColumn */
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
        return new NoiseColumn(minY, layers.clone());
    }
}
