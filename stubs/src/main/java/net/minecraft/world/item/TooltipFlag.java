// Stand-in for Minecraft's TooltipFlag: whether tooltips are shown in advanced (F3+H) form.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** isAdvanced */
    boolean m_7050_();

    enum Default implements TooltipFlag {
        NORMAL,
        ADVANCED;

        @Override
        public boolean m_7050_() {
            return this == ADVANCED;
        }
    }
}
