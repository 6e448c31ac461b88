// Stand-in for Minecraft's BlockItem: the item form of a block.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.putIfAbsent(block, this);
    }

    /** useOn: puts the block down where the placement context says, if it fits and survives; one item used (none in creative) */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        Level level = place.m_43725_();
        BlockPos pos = place.m_8083_();
        BlockState state = place.m_7059_() ? m_5965_(place) : null;
        if (state == null || !level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        Player player = place.m_43723_();
        level.m_5594_(player, pos, state.m_60827_().getPlaceSound(), SoundSource.BLOCKS, 1.0F, 0.8F);
        if (player == null || !player.m_150110_().f_35937_) place.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** getPlacementState: the block's placement state, if it can survive there */
    @Nullable
    protected BlockState m_5965_(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        return state != null && state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }

    /** getBlock */
    public Block m_40614_() {
        return block;
    }

    /** getDescriptionId: the block's. */
    @Override
    public String m_5524_() {
        ResourceLocation id = Registry.f_122824_.m_7981_(block);
        return "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
}
