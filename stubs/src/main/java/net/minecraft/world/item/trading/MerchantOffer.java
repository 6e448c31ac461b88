// Stand-in for Minecraft's MerchantOffer: one trade (costs, result, uses).
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack costB;
    private final ItemStack result;
    private final int maxUses;
    private int uses;

    /**
     * The xp and price multiplier arguments are ignored here, unlike the game's class, which keeps
     * them for trade experience and pricing.
     */
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
    }

    /** An offer as createTag saved it. */
    public MerchantOffer(CompoundTag tag) {
        this(ItemStack.m_41712_(tag.m_128469_("buy")), ItemStack.m_41712_(tag.m_128469_("buyB")),
                ItemStack.m_41712_(tag.m_128469_("sell")), tag.m_128451_("maxUses"), 0, 0);
        uses = tag.m_128451_("uses");
    }

    /** createTag: the costs, the result and the uses */
    public CompoundTag createTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("buy", costA.m_41739_(new CompoundTag()));
        tag.m_128365_("buyB", costB.m_41739_(new CompoundTag()));
        tag.m_128365_("sell", result.m_41739_(new CompoundTag()));
        tag.m_128405_("maxUses", maxUses);
        tag.m_128405_("uses", uses);
        return tag;
    }

    /**
     * Returns the base cost as given, whereas the game's getCostA adjusts its count by demand and
     * special price.
     */
    public ItemStack getCostA() {
        return costA;
    }

    public ItemStack getCostB() {
        return costB;
    }

    public ItemStack getResult() {
        return result;
    }

    public int getUses() {
        return uses;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }

    public void increaseUses() {
        uses++;
    }

    /** As the trade screen shows it: the costs, the result, the uses. */
    @Override
    public String toString() {
        return stack(costA) + (costB.m_41619_() ? "" : " + " + stack(costB)) + " -> " + stack(result) + ", used " + uses + " of " + maxUses;
    }

    private static String stack(ItemStack s) {
        return s.m_41613_() + " " + s.m_41786_().getString();
    }

    /** getMaxUses */
    public int m_45373_() {
        return maxUses;
    }

    /** resetUses */
    public void m_45372_() {
        uses = 0;
    }
}
