// Stand-in for Minecraft's DoubleBlockHalf: which half of a two-high block (door) a block is.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER
}
