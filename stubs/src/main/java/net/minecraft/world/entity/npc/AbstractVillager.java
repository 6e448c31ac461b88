// Stand-in for Minecraft's AbstractVillager: a mob merchant with lazily built offers and a trading player.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
    /** offers, built on first use */
    @Nullable
    protected MerchantOffers f_35261_;
    @Nullable
    private Player tradingPlayer;
    @Nullable
    private Component tradingTitle;

    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    /** isTrading */
    public boolean m_35306_() {
        return tradingPlayer != null;
    }

    @Override
    public void m_7189_(@Nullable Player player) {
        this.tradingPlayer = player;
        if (player == null) tradingTitle = null;
    }

    @Override
    @Nullable
    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    @Override
    public MerchantOffers m_6616_() {
        if (f_35261_ == null) {
            f_35261_ = new MerchantOffers();
            m_7604_();
        }
        return f_35261_;
    }

    /** updateTrades: fills the offers */
    protected abstract void m_7604_();

    /** rewardTradeXp */
    protected abstract void m_8058_(MerchantOffer offer);

    @Override
    public void notifyTrade(MerchantOffer offer) {
        offer.increaseUses();
        m_8058_(offer);
        m_5496_(m_7596_(), 1.0F, m_6100_());
    }

    /** getTradeUpdatedSound: the sound when a trade slot changes; none by default */
    @Nullable
    protected SoundEvent m_6068_(boolean addItem) {
        return null;
    }

    @Override
    public boolean m_7826_() {
        return true;
    }

    /** Records the trading screen opened for the player (the trading player is set by the caller). */
    @Override
    public void m_45301_(Player player, Component title, int level) {
        this.tradingTitle = title;
    }

    @Nullable
    public Component getTradingTitle() {
        return tradingTitle;
    }
}
