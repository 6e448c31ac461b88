// Stand-in for Minecraft's Merchant: something a player trades with.
package net.minecraft.world.item.trading;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public interface Merchant {
    /** setTradingPlayer */
    void m_7189_(@Nullable Player player);

    @Nullable
    Player getTradingPlayer();

    /** getOffers */
    MerchantOffers m_6616_();

    /** Carries out one use of an offer. */
    void notifyTrade(MerchantOffer offer);

    /** getNotifyTradeSound */
    SoundEvent m_7596_();

    /** showProgressBar */
    boolean m_7826_();

    /** openTradingScreen */
    void m_45301_(Player player, Component title, int level);
}
