// Stand-in for Minecraft's WorldgenRandom: the seeded random a structure draws its site and seed from.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

public class WorldgenRandom implements RandomSource {
    private final Random random;

    /**
     * Minecraft's WorldgenRandom wraps a given RandomSource; this stub takes a seed and draws from
     * java.util.Random.
     */
    public WorldgenRandom(long seed) {
        this.random = new Random(seed);
    }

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
}
