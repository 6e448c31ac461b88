// Stand-in for Minecraft's Enchantments: a few vanilla enchantments in the enchantment registry, for loot's enchant_randomly to pick from.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    static {
        register("protection", 4, false);
        register("sharpness", 5, false);
        register("efficiency", 5, false);
        register("unbreaking", 3, false);
        register("fortune", 3, false);
        register("power", 5, false);
        register("mending", 1, true);
        register("frost_walker", 2, true);
    }

    private static void register(String name, int maxLevel, boolean treasureOnly) {
        Registry.f_122825_.register(new ResourceLocation("minecraft", name), new Enchantment(maxLevel, treasureOnly));
    }
}
