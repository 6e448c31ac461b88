// Stand-in for Minecraft's CreativeModeTab: a labelled creative-inventory tab with an icon and a list of stacks.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;

public abstract class CreativeModeTab {
    /** Every tab made, in order (host path: the creative screen lists them). */
    public static final List<CreativeModeTab> TABS = new ArrayList<>();
    private final String label;

    public CreativeModeTab(String label) {
        this.label = label;
        TABS.add(this);
    }

    /** makeIcon */
    public abstract ItemStack m_6976_();

    /** fillItemList: the stacks the tab shows. */
    public void m_6151_(NonNullList<ItemStack> items) {
    }

    @Override
    public String toString() {
        return label;
    }
}
