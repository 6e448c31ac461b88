// Stand-in for Minecraft's StructureManager: the structure lookup handed to pieces while they build.
package net.minecraft.world.level;

public class StructureManager {
    public StructureManager(LevelAccessor level) {
    }
}
