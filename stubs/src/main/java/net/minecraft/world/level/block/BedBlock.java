// Stand-in for Minecraft's BedBlock: one half (head or foot) of a two-block bed.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BedBlock extends HorizontalDirectionalBlock {
    /** PART */
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.BED_PART;
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 9, 16);

    public BedBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(f_49440_, BedPart.FOOT));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only FACING and PART are defined here; Minecraft's bed also has an OCCUPIED property.
        builder.m_61104_(f_54117_, f_49440_);
    }

    /** A half whose other half is gone goes too. */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level,
                              BlockPos pos, BlockPos neighbourPos) {
        Direction facing = state.m_61143_(f_54117_);
        Direction toOther = state.m_61143_(f_49440_) == BedPart.FOOT ? facing : facing.m_122424_();
        return direction == toOther && !neighbour.m_60713_(this) ? Blocks.f_50016_.m_49966_() : state;
    }

    /** use: on the server the player lies down in the bed's head half, or is told why not. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.CONSUME;
        BlockPos head = state.m_61143_(f_49440_) == BedPart.HEAD ? pos : pos.m_121945_(state.m_61143_(f_54117_));
        // Unlike Minecraft, sleep is attempted without first checking whether beds work in this
        // dimension, where they would explode, or whether the bed is already occupied.
        if (!level.m_8055_(head).m_60713_(this) || !(player instanceof ServerPlayer sp)) return InteractionResult.CONSUME;
        Component why = sp.startSleepInBed(head);
        if (why != null) sp.m_240418_(why, true);
        return InteractionResult.SUCCESS;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
