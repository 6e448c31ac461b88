// Stand-in for Minecraft's RandomState: the seeded noise state of a generator (a seed holder here).
package net.minecraft.world.level.levelgen;

public final class RandomState {
    private final long seed;

    public RandomState(long seed) {
        this.seed = seed;
    }

    public long seed() {
        return seed;
    }
}
