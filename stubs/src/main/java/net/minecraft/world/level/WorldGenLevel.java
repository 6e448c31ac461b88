// Stand-in for Minecraft's WorldGenLevel: the world view structure pieces build into.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
