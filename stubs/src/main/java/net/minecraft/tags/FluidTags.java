// Stand-in for Minecraft's FluidTags: water and lava, with contents matched by fluid id.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> f_13131_ = TagKey.vanilla(Registry.f_122899_, "water",
            p -> p.equals("water") || p.equals("flowing_water"));
    public static final TagKey<Fluid> f_13132_ = TagKey.vanilla(Registry.f_122899_, "lava",
            p -> p.equals("lava") || p.equals("flowing_lava"));

    private FluidTags() {
    }
}
