// Stand-in for Minecraft's Fluids: the vanilla fluid constants.
package net.minecraft.world.level.material;

public class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = new Fluid("empty", false);
    /** FLOWING_WATER */
    public static final Fluid f_76192_ = new Fluid("flowing_water", false);
    /** WATER */
    public static final Fluid f_76193_ = new Fluid("water", true);
    /** FLOWING_LAVA */
    public static final Fluid f_76194_ = new Fluid("flowing_lava", false);
    /** LAVA */
    public static final Fluid f_76195_ = new Fluid("lava", true);
}
