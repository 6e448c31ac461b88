// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative tabs, each with its items in order and their tooltips.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends Screen {
    private final Player player;

    public CreativeModeInventoryScreen(Player player) {
        super(Component.m_237119_());
        this.player = player;
    }

    /** A line per tab (its name), then one per item the tab fills in, in its order. */
    @Override
    public List<String> shown() {
        List<String> lines = new ArrayList<>();
        for (CreativeModeTab tab : CreativeModeTab.TABS) {
            lines.add("tab " + Component.m_237115_("itemGroup." + tab).getString());
            NonNullList<ItemStack> items = NonNullList.m_122779_();
            tab.m_6151_(items);
            for (int i = 0; i < items.size(); i++) lines.add("  " + i + " " + InventoryScreen.hover(items.get(i), player));
        }
        return lines;
    }
}
