// Stand-in for Minecraft's StructureManager: the structure lookup handed to pieces while they build.
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) {
        this.level = level;
    }

    /** The level this manager serves. */
    public LevelAccessor level() {
        return level;
    }
}
