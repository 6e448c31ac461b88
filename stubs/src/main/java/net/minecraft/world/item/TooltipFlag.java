// Stand-in for Minecraft's TooltipFlag: whether tooltips are shown in advanced (F3+H) form.
package net.minecraft.world.item;

public interface TooltipFlag {
    enum Default implements TooltipFlag {
        NORMAL,
        ADVANCED
    }
}
