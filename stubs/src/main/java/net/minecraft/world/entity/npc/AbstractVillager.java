// Stand-in for Minecraft's AbstractVillager: a mob merchant with lazily built (and saved) offers and a trading player.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
        // Minecraft returns the villager's yes or no sound here; this stub returns none.
        return null;
    }

    @Override
    public boolean m_7826_() {
        return true;
    }

    /** Records the trading screen opened for the player (the trading player is set by the caller). */
    @Override
    public void m_45301_(Player player, Component title, int level) {
        // Minecraft opens a merchant menu for the player and sends it the offers; this stub only
        // prints them.
        System.out.println("[trade] " + title.getString() + ": " + m_6616_().size() + " offers");
        for (int i = 0; i < m_6616_().size(); i++) System.out.println("[trade]   " + i + " " + m_6616_().get(i));
    }

    /** Host path: the trading player takes offer i: its costs leave the inventory, its result enters it (false, and why, if unpaid or sold out). */
    public boolean trade(int index) {
        // Minecraft has no such method; its trades go through the merchant menu's result slot.
        if (tradingPlayer == null || index < 0 || index >= m_6616_().size()) {
            System.out.println("[trade] no offer " + index);
            return false;
        }
        MerchantOffer offer = m_6616_().get(index);
        Inventory inv = tradingPlayer.m_150109_();
        boolean unpaid = count(inv, offer.getCostA()) < offer.getCostA().m_41613_() || count(inv, offer.getCostB()) < offer.getCostB().m_41613_();
        if (offer.isOutOfStock() || unpaid) {
            System.out.println("[trade] offer " + index + (offer.isOutOfStock() ? " is sold out" : ": not enough to pay"));
            return false;
        }
        for (ItemStack cost : new ItemStack[]{offer.getCostA(), offer.getCostB()}) {
            int left = cost.m_41619_() ? 0 : cost.m_41613_();
            for (int i = 0; i < inv.m_6643_() && left > 0; i++) {
                ItemStack s = inv.m_8020_(i);
                if (!s.m_150930_(cost.m_41720_())) continue;
                int n = Math.min(left, s.m_41613_());
                s.m_41774_(n);
                left -= n;
            }
        }
        ItemStack result = offer.getResult().m_41777_();
        if (!inv.m_36054_(result)) tradingPlayer.m_19983_(result);
        notifyTrade(offer);
        System.out.println("[trade] took offer " + index + ": " + offer);
        return true;
    }

    /** addAdditionalSaveData: the offers too, once built */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (f_35261_ == null) return;
        // Minecraft saves the offers as a compound that holds a list, so this stub's bare list has
        // another format.
        ListTag offers = new ListTag();
        for (MerchantOffer offer : f_35261_) offers.add(offer.createTag());
        tag.m_128365_("Offers", offers);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (!tag.m_128441_("Offers")) return;
        f_35261_ = new MerchantOffers();
        for (Tag t : tag.m_128437_("Offers", 10)) f_35261_.add(new MerchantOffer((CompoundTag) t));
    }

    private static int count(Inventory inv, ItemStack cost) {
        int n = 0;
        for (int i = 0; i < inv.m_6643_() && !cost.m_41619_(); i++)
            if (inv.m_8020_(i).m_150930_(cost.m_41720_())) n += inv.m_8020_(i).m_41613_();
        return n;
    }
}
