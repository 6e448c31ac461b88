// Stand-in for Minecraft's Wolf: a tameable animal; a player's bone tames a wild one by chance (one in three).
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22276_, 8.0).m_22268_(Attributes.f_22281_, 2.0);
    }

    /** mobInteract: a bone is used up (not in creative); when the roll takes, the wolf is the player's and sits. */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_21824_() || !stack.m_150930_(Items.f_42500_)) return super.m_6071_(player, hand);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        if (f_19796_.m_188503_(3) == 0) {
            m_7105_(true);
            m_21816_(player.m_20148_());
            m_21573_().m_26573_();
            m_6710_(null);
            m_21839_(true);
        }
        return InteractionResult.SUCCESS;
    }

    /** getBreedOffspring */
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return EntityType.WOLF.m_20615_(level);
    }
}
