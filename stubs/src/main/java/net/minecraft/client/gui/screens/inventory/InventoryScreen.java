// Stand-in for Minecraft's InventoryScreen: the player's inventory; each stack is shown with the tooltip its hover gives.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class InventoryScreen extends Screen {
    private final Player player;

    public InventoryScreen(Player player) {
        super(Component.m_237119_());
        this.player = player;
    }

    /** A line per filled slot: its number, the count and the tooltip. */
    @Override
    public List<String> shown() {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) lines.add("slot " + i + ": " + stack.m_41613_() + " " + hover(stack, player));
        }
        return lines;
    }

    /** The tooltip the game shows on hovering the stack, its lines joined by " / ". */
    static String hover(ItemStack stack, Player player) {
        return String.join(" / ", stack.m_41651_(player, TooltipFlag.Default.NORMAL).stream().map(Component::getString).toList());
    }
}
