// Stand-in for Minecraft's Enchantment: an enchantment kind: its highest level and whether it is treasure.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final int maxLevel;
    private final boolean treasureOnly;

    public Enchantment(int maxLevel, boolean treasureOnly) {
        this.maxLevel = maxLevel;
        this.treasureOnly = treasureOnly;
    }

    /** getMaxLevel */
    public int m_6586_() {
        return maxLevel;
    }

    /** isTreasureOnly */
    public boolean m_6591_() {
        return treasureOnly;
    }
}
