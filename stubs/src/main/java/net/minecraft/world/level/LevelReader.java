// Stand-in for Minecraft's LevelReader: world queries beyond single blocks (heights, light, sky, biome, loading).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    /** getHeight: the first free y above the top block matching the heightmap type. */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** getBrightness of one light layer (0..15) */
    int m_45517_(LightLayer layer, BlockPos pos);

    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);

    /** getSeaLevel */
    int m_5736_();

    /** canSeeSky: nothing that blocks motion above. */
    default boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    /** getMaxLocalRawBrightness: the brighter of sky light and block light. */
    default int m_46803_(BlockPos pos) {
        return Math.max(m_45517_(LightLayer.SKY, pos), m_45517_(LightLayer.BLOCK, pos));
    }

    /** isLoaded: any position inside the build height. */
    default boolean m_46749_(BlockPos pos) {
        return !m_151562_(pos.m_123342_());
    }

}
