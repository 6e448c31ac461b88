// Stand-in for Minecraft's MaterialColor: a map colour with its id and RGB value.
package net.minecraft.world.level.material;

public class MaterialColor {
    public static final MaterialColor NONE = new MaterialColor(0, 0);
    /** COLOR_BLACK */
    public static final MaterialColor f_76398_ = new MaterialColor(29, 0x191919);
    /** COLOR_GRAY */
    public static final MaterialColor f_76420_ = new MaterialColor(21, 0x4C4C4C);
    /** DEEPSLATE */
    public static final MaterialColor f_164534_ = new MaterialColor(59, 0x646464);
    public static final MaterialColor STONE = new MaterialColor(11, 0x707070);
    public static final MaterialColor WOOD = new MaterialColor(13, 0x8F7748);
    public static final MaterialColor DIRT = new MaterialColor(10, 0x976D4D);
    public static final MaterialColor PLANT = new MaterialColor(7, 0x007C00);
    public static final MaterialColor WATER = new MaterialColor(12, 0x4040FF);
    public static final MaterialColor FIRE = new MaterialColor(4, 0xFF0000);
    public static final MaterialColor METAL = new MaterialColor(6, 0xA7A7A7);

    public final int id;
    public final int rgb;

    /**
     * Minecraft's private constructor also stores each colour in a table indexed by id; this stub
     * registers nothing.
     */
    public MaterialColor(int id, int rgb) {
        this.id = id;
        this.rgb = rgb;
    }
}
