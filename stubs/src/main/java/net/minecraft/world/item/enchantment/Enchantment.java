// Stand-in for Minecraft's Enchantment: an enchantment kind (only what the mod reads).
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final boolean treasureOnly;

    public Enchantment(boolean treasureOnly) {
        this.treasureOnly = treasureOnly;
    }

    /** isTreasureOnly */
    public boolean m_6591_() {
        return treasureOnly;
    }
}
