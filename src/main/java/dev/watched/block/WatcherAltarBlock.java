package dev.watched.block;

import dev.watched.director.Appeasement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An altar for offerings. Using it with an empty hand inspects it; using it with
 * anything else offers that item. A sated altar becomes hungry again over time.
 */
public class WatcherAltarBlock extends Block {
    /**
     * SATED also decides whether the block gets random ticks at all.
     */
    public static final BooleanProperty SATED = BooleanProperty.m_61465_("sated");

    /**
     * A 14×14 base four pixels high, with a 10×10 column on top that reaches 12/16 of a block.
     */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            Block.m_49796_(1, 0, 1, 15, 4, 15),
            Block.m_49796_(3, 4, 3, 13, 12, 13));

    public WatcherAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(SATED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(SATED);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // An empty off-hand would inspect the altar a second time after the main hand.
        if (stack.m_41619_() && hand == InteractionHand.OFF_HAND) {
            return InteractionResult.PASS;
        }
        // Inspecting and offering run only on the server. The pattern checks also hand the
        // server-typed level and player to Appeasement.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            if (stack.m_41619_()) {
                Appeasement.inspect(serverLevel, serverPlayer, state);
            } else {
                Appeasement.offer(serverLevel, serverPlayer, pos, state, stack, hand);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    // Only a sated altar needs random ticks, so that the satiation can wear off.
    @Override
    public boolean m_6724_(BlockState state) {
        return state.m_61143_(SATED);
    }

    /** A sated altar eventually becomes hungry again. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A 1-in-1200 roll per random tick, so satiation lasts 1200 random ticks on average.
        // Raising the number makes it last longer.
        if (random.m_188503_(1200) == 0) {
            // Clearing SATED also turns off random ticks for this block, through the check above.
            level.m_7731_(pos, state.m_61124_(SATED, false), 3);
        }
    }

    /** Smoke rises from a hungry altar; the other particle shows either way. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Hungry altars only: a 1-in-4 roll, placed inside the middle 0.4 of the block (0.3 to
        // 0.7).
        if (!state.m_61143_(SATED) && random.m_188503_(4) == 0) {
            level.m_7106_(ParticleTypes.f_123762_,
                    pos.m_123341_() + 0.3 + random.m_188500_() * 0.4,
                    pos.m_123342_() + 0.8,
                    pos.m_123343_() + 0.3 + random.m_188500_() * 0.4,
                    0, 0.02, 0);
        }
        // A 1-in-10 roll whatever SATED is.
        if (random.m_188503_(10) == 0) {
            level.m_7106_(ParticleTypes.f_123746_, pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.9, pos.m_123343_() + 0.5, 0, 0.01, 0);
        }
    }
}
