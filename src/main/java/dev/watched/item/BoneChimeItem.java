/*
 * Rings the chime on the server side: a loud sound, a 45-second cooldown and one point of wear,
 * then a sweep over every living HorrorMob near the player, each reacting according to its
 * concrete type. Mob types with no branch below are left alone, and a particle puff at the
 * player's eyes closes the effect.
 */
package dev.watched.item;

import dev.watched.entity.AshenHunterEntity;
import dev.watched.entity.HarvesterEntity;
import dev.watched.entity.HollowEntity;
import dev.watched.entity.HorrorMob;
import dev.watched.entity.LostChildEntity;
import dev.watched.entity.MannequinEntity;
import dev.watched.entity.SmilingThingEntity;
import dev.watched.registry.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** A bone chime. Rings wide, and shakes the horrors loose. */
public class BoneChimeItem extends Item {

    public BoneChimeItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Everything happens only when both the level and the player are the server-side kinds; on
        // the client the call falls through to the same result with no sound, cooldown or wear.
        if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
            level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                    ModSounds.BONE_CHIME, SoundSource.PLAYERS, 2.5F, 1.0F);
            // 900 ticks is 45 seconds at 20 ticks per second.
            player.m_36335_().m_41524_(this, 900);
            // Costs one durability point; the callback runs if the stack breaks, so the break is
            // shown for the hand that held it.
            stack.m_41622_(1, player, p -> p.m_21190_(hand));

            // The player's bounding box grown by 28 blocks on every side, so the reach is a box,
            // not a sphere.
            AABB around = player.m_20191_().m_82400_(28);
            for (HorrorMob mob : sl.m_6443_(HorrorMob.class, around, LivingEntity::m_6084_)) {
                // The checks form an else-if chain, so a mob matching more than one type only gets
                // the first matching branch.
                if (mob instanceof MannequinEntity mq) {
                    mq.freezeFor(160);
                } else if (mob instanceof HollowEntity hollow) {
                    sl.m_8767_(ParticleTypes.f_123765_, hollow.m_20185_(), hollow.m_20186_() + 1.2,
                            hollow.m_20189_(), 40, 0.6, 0.8, 0.6, 0.05);
                    // The Hollow is removed from the world outright rather than killed.
                    hollow.m_146870_();
                } else if (mob instanceof LostChildEntity child) {
                    child.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0));
                    // Besides the timed effect, the lost child is made visible again.
                    child.m_6842_(false);
                } else if (mob instanceof HarvesterEntity harv) {
                    harv.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 160, 0));
                } else if (mob instanceof AshenHunterEntity ash) {
                    // The hunter is told of the ringing player and of that player's position.
                    ash.onAlert(sp, player.m_20182_(), ash);
                } else if (mob instanceof SmilingThingEntity sm) {
                    sm.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0));
                }
            }
            sl.m_8767_(ParticleTypes.f_123758_, player.m_20185_(), player.m_20188_() + 0.3,
                    player.m_20189_(), 6, 0.4, 0.2, 0.4, 1.0);
            return InteractionResultHolder.m_19090_(stack);
        }
        return InteractionResultHolder.m_19090_(stack);
    }
}
