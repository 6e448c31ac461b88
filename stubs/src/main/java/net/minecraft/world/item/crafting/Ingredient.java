// Stand-in for Minecraft's Ingredient: a test for stacks (here: items in a tag), as used for repairs.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    private final TagKey<Item> tag;

    private Ingredient(TagKey<Item> tag) {
        this.tag = tag;
    }

    /** of(TagKey) */
    public static Ingredient m_204132_(TagKey<Item> tag) {
        return new Ingredient(tag);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        return stack != null && !stack.m_41619_() && tag.contains(stack.m_41720_());
    }
}
