// Stand-in for Minecraft's StandingAndWallBlockItem: a torch's item; on top of a block it stands, on a block's side it places the wall form.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;

    public StandingAndWallBlockItem(Block standing, Block wall, Item.Properties properties) {
        super(standing, properties);
        this.wallBlock = wall;
        f_41373_.putIfAbsent(wall, this);
    }

    @Override
    protected BlockState m_5965_(BlockPlaceContext context) {
        BlockState state = (context.m_43719_() == Direction.UP ? m_40614_() : wallBlock).m_5573_(context);
        return state != null && state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }
}
