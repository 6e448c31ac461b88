// Stand-in for Minecraft's MerchantOffer: one trade (costs, result, uses).
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack costB;
    private final ItemStack result;
    private final int maxUses;
    private int uses;

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
    }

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

    /** resetUses */
    public void m_45372_() {
        uses = 0;
    }
}
