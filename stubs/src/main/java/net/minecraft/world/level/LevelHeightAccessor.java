// Stand-in for Minecraft's LevelHeightAccessor: the vertical build range of a level.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** getHeight: number of block layers */
    int m_141928_();

    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight (exclusive) */
    default int m_151558_() {
        return m_141937_() + m_141928_();
    }

    /** isOutsideBuildHeight */
    default boolean m_151562_(int y) {
        return y < m_141937_() || y >= m_151558_();
    }
}
