// Stand-in for Minecraft's RandomSource: a seedable random number source.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.WorldgenRandom;

public interface RandomSource {
    /** nextLong */
    long m_188505_();

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextFloat: in [0, 1) */
    float m_188501_();

    /** nextDouble: in [0, 1) */
    double m_188500_();

    /** nextBoolean */
    boolean m_188499_();

    /** create: seeded from the clock */
    static RandomSource m_216327_() {
        return m_216335_(System.nanoTime() ^ 0x5DEECE66DL * System.identityHashCode(new Object()));
    }

    /** create(seed): the same seed gives the same sequence */
    static RandomSource m_216335_(long seed) {
        return new WorldgenRandom(seed);
    }
}
