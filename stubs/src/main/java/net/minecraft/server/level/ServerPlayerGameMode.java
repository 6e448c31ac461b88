// Stand-in for Minecraft's ServerPlayerGameMode: a server player's clicks (use the held item, use it on a block, break a block) through Forge's events to the block's and item's overrides.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Carries a server player's right-clicks and block breaks through Forge's events to the item's and
 * block's own handlers; only destroyBlock uses the player held from construction.
 */
public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** useItem: a right-click in the air; the hand takes the stack the item's use hands back. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.m_5833_() || stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        int count = stack.m_41613_(), damage = stack.m_41773_();
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        ItemStack out = result.m_19095_();
        if (out == stack && out.m_41613_() == count && out.m_41773_() == damage) return result.m_19089_();
        if (result.m_19089_() == InteractionResult.FAIL) return InteractionResult.FAIL;
        if (player.m_150110_().f_35937_ && out == stack) {
            out.m_41764_(count);
            if (out.m_41763_()) out.m_41721_(damage);
        }
        player.m_21008_(hand, out.m_41619_() ? ItemStack.f_41583_ : out);
        return result.m_19089_();
    }

    /** useItemOn: the RightClickBlock event, then the block's use, then (if it passed) the item's useOn. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        // A cancelled event gives PASS here, whereas Forge returns the event's cancellation
        // result.
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit))) return InteractionResult.PASS;
        if (player.m_5833_()) return InteractionResult.PASS;
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_6144_() && holding)) {
            InteractionResult used = level.m_8055_(pos).use(level, player, hand, hit);
            if (used.m_19077_()) return used;
        }
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (!player.m_150110_().f_35937_) return stack.m_41661_(context);
        int count = stack.m_41613_();
        InteractionResult result = stack.m_41661_(context);
        stack.m_41764_(count);
        return result;
    }

    /** destroyBlock: the BreakEvent, the tool's say, the removal, then the tool's wear and the drops (not in creative). */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || player.m_5833_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        ItemStack tool = player.m_21205_();
        if (!tool.m_41720_().m_6777_(state, level, pos, player)) return false;
        BlockEntity be = level.m_7702_(pos);
        // Unlike the game, no experience drops here and adventure mode's block restrictions go
        // unchecked.
        if (!level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3)) return false;
        if (player.m_7500_()) return true;
        ItemStack used = tool.m_41777_();
        tool.m_41720_().m_6813_(tool, level, state, pos, player);
        if (!state.m_60734_().properties().requiresTool() || used.m_41720_().m_8096_(state)) {
            Block.m_49881_(state, level, pos, be, player, used);
        }
        return true;
    }
}
