// Stand-in for Minecraft's AttachFace: where a face-attached block sits.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace {
    FLOOR, WALL, CEILING
}
