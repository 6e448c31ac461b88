// Stand-in for Minecraft's BlockPlaceContext: where a used block item puts its block (the clicked block when replaceable, else the cell in front of the clicked face).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.hit());
        BlockPos clicked = context.m_8083_();
        pos = m_43725_().m_8055_(clicked).m_60767_().m_76336_() ? clicked : clicked.m_121945_(context.m_43719_());
    }

    /** getClickedPos: the position the block goes to */
    @Override
    public BlockPos m_8083_() {
        return pos;
    }

    /** canPlace: that position can be replaced */
    public boolean m_7059_() {
        return m_43725_().m_8055_(pos).m_60767_().m_76336_();
    }
}
