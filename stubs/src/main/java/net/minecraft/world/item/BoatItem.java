// Stand-in for Minecraft's BoatItem: used on water (or any block the look or click meets) it places a boat there.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BoatItem extends Item {
    public BoatItem(Item.Properties properties) {
        super(properties);
    }

    /** use: the boat goes where the player's look, water included, meets a block within 5 blocks */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        Vec3 eye = player.m_146892_();
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, eye.m_82549_(player.m_20154_().m_82490_(5.0)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.ANY, player));
        if (hit.m_6662_() == HitResult.Type.MISS) return InteractionResultHolder.m_19098_(stack);
        // Minecraft first refuses when an entity is in the way or the boat would not fit; no such
        // check is made here.
        place(level, player, stack, hit.m_82450_());
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** useOn: the boat goes on the clicked face */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Minecraft's BoatItem has no useOn of its own; here a click on a block also places a
        // boat.
        Direction face = context.m_43719_();
        place(context.m_43725_(), context.m_43723_(), context.m_43722_(), Vec3.m_82512_(context.m_8083_())
                .m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5));
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }

    private static void place(Level level, Player player, ItemStack stack, Vec3 at) {
        if (level.f_46443_) return;
        Boat boat = EntityType.f_20552_.m_20615_(level);
        boat.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_(), 0.0F);
        level.m_7967_(boat);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
    }
}
