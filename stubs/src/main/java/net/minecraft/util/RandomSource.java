// Stand-in for Minecraft's RandomSource: a seedable random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextLong */
    long m_188505_();

    /** nextInt(bound) */
    default int m_188503_(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        return (int) Math.floorMod(m_188505_() >>> 1, (long) bound);
    }

    /** nextFloat: in [0, 1) */
    default float m_188501_() {
        return (m_188505_() >>> 40) * 0x1.0p-24f;
    }

    /** nextDouble: in [0, 1) */
    default double m_188500_() {
        return (m_188505_() >>> 11) * 0x1.0p-53;
    }

    /** nextBoolean */
    default boolean m_188499_() {
        return m_188505_() < 0;
    }

    /** create: seeded from the clock */
    static RandomSource m_216327_() {
        return m_216335_(System.nanoTime() ^ 0x5DEECE66DL * System.identityHashCode(new Object()));
    }

    /** create(seed): the same seed gives the same sequence */
    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public long m_188505_() {
                return random.nextLong();
            }

            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public boolean m_188499_() {
                return random.nextBoolean();
            }
        };
    }
}
