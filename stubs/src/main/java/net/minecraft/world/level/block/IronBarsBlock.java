// Stand-in for Minecraft's IronBarsBlock: iron bars and glass panes.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class IronBarsBlock extends CrossCollisionBlock {
    public IronBarsBlock(BlockBehaviour.Properties properties) {
        super(2, properties);
    }
}
