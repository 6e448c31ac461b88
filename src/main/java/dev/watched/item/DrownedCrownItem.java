package dev.watched.item;

import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The tide-crown. Reads the sunken politics of the channel while you wear it. */
public class DrownedCrownItem extends WatchedArmorItem {

    public DrownedCrownItem(Item.Properties props) {
        super(ModItems.CROWN_MATERIAL, false, props);
    }

    @Override
    public void onArmorTick(ItemStack stack, Level level, Player player) {
        if (!(level instanceof ServerLevel sl) || !(player instanceof ServerPlayer sp)) return;

        // Lord of the low water: breathes while in water.
        if (sp.m_20069_() && sp.f_19797_ % 40 == 0) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 80, 0, true, false, true));
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 260, 0, true, false, true));
        }
        // Peace with the low court.
        if (sp.f_19797_ % 20 == 0) {
            // Only drowned within 24 that target this wearer are cleared. Between checks a drowned
            // may hold the target for up to 20 ticks.
            for (Drowned d : sl.m_6443_(Drowned.class, sp.m_20191_().m_82400_(24),
                    m -> m.m_5448_() == sp)) {
                d.m_6710_(null);
            }
        }
        // Now and then, a bell tolls from the depths below.
        if (sl.m_46462_() && sp.m_20069_() && sl.m_213780_().m_188503_(3000) == 0) {
            Vec3 deep = sp.m_20182_().m_82520_(
                    sl.m_213780_().m_188503_(21) - 10, -8, sl.m_213780_().m_188503_(21) - 10);
            WatchedNetwork.privateSound(sp, ModSounds.KING_BELL, deep, 0.7F);
        }
    }
}
