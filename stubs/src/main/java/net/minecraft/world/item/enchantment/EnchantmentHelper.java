// Stand-in for Minecraft's EnchantmentHelper: reads a stack's enchantments from its "Enchantments" tag (an enchanted book's "StoredEnchantments").
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    /** getEnchantments: enchantment -> level, for ids known to the enchantment registry; an enchanted book's are those it stores. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return out;
        ListTag list = tag.m_128437_(stack.m_41720_() == Items.f_42690_ ? "StoredEnchantments" : "Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(e.m_128461_("id"));
            Enchantment ench = id == null ? null : Registry.f_122825_.m_7745_(id);
            if (ench != null) out.put(ench, e.m_128451_("lvl"));
        }
        return out;
    }
}
