/*
 * Block for a standing torch that has been put out. Its KIND value, from 0 to 2, records which of
 * three torch blocks it came from. Display ticks sometimes give off smoke at wick height. Using an
 * igniter makes the server swap in the block from litStanding, play a sound, emit a game event and
 * use up the igniter. isIgniter and consumeIgniter are package-level helpers that the lantern and
 * wall-torch blocks also call, so all three share one rule for what lights them and what lighting
 * costs.
 */
package dev.watched.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A torch that has been put out, still standing where it was. Relighting it with an
 * igniter restores the torch.
 */
public class SnuffedTorchBlock extends TorchBlock {
    /** Which torch this was before it went out. */
    public static final IntegerProperty KIND = IntegerProperty.m_61631_("kind", 0, 2);

    public SnuffedTorchBlock(BlockBehaviour.Properties properties) {
        // The particle handed to the parent is the same smoke type this class spawns itself.
        super(properties, ParticleTypes.f_123762_);
        // KIND 0 is the default, and litStanding maps it to its fallback block.
        m_49959_(f_49792_.m_61090_().m_61124_(KIND, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // KIND has to be registered here before the constructor's default state can set it.
        builder.m_61104_(KIND);
    }

    /** A thin wisp of smoke above the wick now and then. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one display tick in six gives off smoke, centred on the block and 0.65 above its
        // base.
        if (random.m_188503_(6) == 0) {
            level.m_7106_(ParticleTypes.f_123762_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.65, pos.m_123343_() + 0.5,
                    0, 0.01, 0);
        }
    }

    /** Relights the torch when used with an igniter. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        if (!isIgniter(stack)) {
            return InteractionResult.PASS;
        }
        // The block changes on the server only. The client skips the change but still returns
        // SUCCESS.
        if (!level.f_46443_) {
            // The lit block is chosen from KIND alone. For example, KIND 2 gives the block of the
            // second case below.
            level.m_7731_(pos, litStanding(state.m_61143_(KIND)), 3);
            level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.m_142346_(player, GameEvent.f_157792_, pos);
            consumeIgniter(stack, player, hand);
        }
        return InteractionResult.SUCCESS;
    }

    /** Back to the torch that was here, skin for skin. */
    public static BlockState litStanding(int kind) {
        // Values 1 and 2 each pick their own block. 0 and any other value fall through to the
        // default, so an out-of-range kind still yields a block.
        Block result = switch (kind) {
            case 1 -> Blocks.f_50139_;
            case 2 -> Blocks.f_50174_;
            default -> Blocks.f_50081_;
        };
        return result.m_49966_();
    }

    static boolean isIgniter(ItemStack stack) {
        // True when the stack matches any listed item. Anything else makes the use handlers return
        // PASS, so other handling can run.
        return stack.m_150930_(Items.f_42409_)
                || stack.m_150930_(Items.f_42613_)
                || stack.m_150930_(Items.f_42000_)
                || stack.m_150930_(Items.f_42053_)
                || stack.m_150930_(Items.f_42000_);
    }

    /** Uses up the igniter unless the player is in creative. */
    static void consumeIgniter(ItemStack stack, Player player, InteractionHand hand) {
        // Returns before any damage or shrinking when the ability flag is set.
        if (player.m_150110_().f_35937_) {
            return;
        }
        // The first igniter takes one point of damage, with a callback for the hand that held it.
        // The second shrinks by one. Any other igniter is left as it is.
        if (stack.m_150930_(Items.f_42409_)) {
            stack.m_41622_(1, player, living -> living.m_21190_(hand));
        } else if (stack.m_150930_(Items.f_42613_)) {
            stack.m_41774_(1);
        }
    }
}
