// Stand-in for Minecraft's Half: top or bottom half (stairs).
package net.minecraft.world.level.block.state.properties;

public enum Half {
    TOP, BOTTOM
}
