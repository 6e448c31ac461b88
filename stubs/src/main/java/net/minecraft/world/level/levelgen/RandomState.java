// Stand-in for Minecraft's RandomState: the seeded noise state of a generator (a seed holder here).
package net.minecraft.world.level.levelgen;

public final class RandomState {
    public RandomState(long seed) {
    }
}
