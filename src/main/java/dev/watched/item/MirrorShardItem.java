/*
 * Using the shard on the server plays a shimmer, sets a 5-second cooldown and wears one durability
 * point, then tries its outcomes in order. A living Watcher within 48 blocks that the player is
 * staring or looking at gets watched back, and that ends the use. Otherwise every living HorrorMob
 * within 24 blocks gets a 6-second effect and mimics shudder, and at night there is a one-in-ten
 * chance of a phantom scare behind the player.
 */
package dev.watched.item;

import dev.watched.entity.HorrorMob;
import dev.watched.entity.MimicEntity;
import dev.watched.entity.WatcherEntity;
import dev.watched.entity.ai.Sight;
import dev.watched.network.ScareKind;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModSounds;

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
import net.minecraft.world.phys.Vec3;

/** A mirror shard. Use it to turn the watching back on what watches. */
public class MirrorShardItem extends Item {

    public MirrorShardItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
            level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                    ModSounds.MIRROR_SHIMMER, SoundSource.PLAYERS, 1.0F, 1.0F);
            player.m_36335_().m_41524_(this, 100);
            stack.m_41622_(1, player, p -> p.m_21190_(hand));

            // The first Watcher the holder is looking at gets watched back.
            AABB around = player.m_20191_().m_82400_(48);
            for (WatcherEntity w : sl.m_6443_(WatcherEntity.class, around, LivingEntity::m_6084_)) {
                // Only the first Watcher in the search's order that passes either test is handled,
                // even if the player is looking at several.
                boolean staring = Sight.isStaringAt(player, w) || Sight.isLookingAt(player, w, 0.93);
                if (staring) {
                    w.onWatchedBack(sp);
                    // Returning here skips the fear pass and the night scare.
                    return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
                }
            }
            // Otherwise the glass teaches fear at close range.
            for (HorrorMob mob : sl.m_6443_(HorrorMob.class,
                    player.m_20191_().m_82400_(24), LivingEntity::m_6084_)) {
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 120, 0));
                if (mob instanceof MimicEntity mimic) mimic.shudder(sl);
            }
            // Now and then at night, a scare from somewhere behind the holder.
            if (level.m_46462_() && level.m_213780_().m_188503_(10) == 0) {
                // The view vector is scaled to 3 and then flattened, so the point stays at foot
                // height. Looking level, it lands 3 blocks behind; looking 60 degrees down, only
                // 1.5 blocks behind, since cos 60 is 0.5.
                Vec3 behind = player.m_20182_().m_82546_(player.m_20252_(1.0F).m_82490_(3).m_82542_(1, 0, 1));
                WatchedNetwork.scare(sp, ScareKind.PHANTOM_WATCHER, behind, 40, "");
            }
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
