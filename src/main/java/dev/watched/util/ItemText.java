package dev.watched.util;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Small item-text helpers.
 */
public final class ItemText {
    private ItemText() {}

    /** Sets the item's lore to exactly these lines, creating the display tag if needed. */
    public static void setLore(ItemStack stack, List<Component> lines) {
        // Any existing Lore list is replaced, and an empty list writes an empty Lore tag rather
        // than removing it. Each line is stored as a string holding its Component.Serializer form.
        ListTag lore = new ListTag();
        for (Component line : lines) {
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(line)));
        }
        CompoundTag display = stack.m_41698_("display");
        display.m_128365_("Lore", lore);
    }
}
