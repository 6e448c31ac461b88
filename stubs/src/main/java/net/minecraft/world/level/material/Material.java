// Stand-in for Minecraft's Material: what a block is made of (solid, replaceable, ...).
package net.minecraft.world.level.material;

public final class Material {
    public static final Material AIR = new Material(MaterialColor.NONE, false, false, true);
    public static final Material WATER = new Material(MaterialColor.WATER, false, false, true);
    public static final Material LAVA = new Material(MaterialColor.FIRE, false, false, true);
    /** DECORATION */
    public static final Material f_76310_ = new Material(MaterialColor.NONE, false, false, false);
    /** STONE */
    public static final Material f_76278_ = new Material(MaterialColor.STONE, true, true, false);
    /** METAL */
    public static final Material f_76279_ = new Material(MaterialColor.METAL, true, true, false);
    /** VEGETABLE (pumpkins, melons) */
    public static final Material f_76285_ = new Material(MaterialColor.PLANT, true, true, false);
    /** PLANT */
    public static final Material f_76300_ = new Material(MaterialColor.PLANT, false, false, false);
    /** REPLACEABLE_PLANT */
    public static final Material f_76302_ = new Material(MaterialColor.PLANT, false, false, true);
    public static final Material REPLACEABLE_WATER_PLANT = new Material(MaterialColor.WATER, false, false, true);
    public static final Material WOOD = new Material(MaterialColor.WOOD, true, true, false);
    public static final Material DIRT = new Material(MaterialColor.DIRT, true, true, false);
    public static final Material GRASS = new Material(MaterialColor.PLANT, true, true, false);
    public static final Material SAND = new Material(MaterialColor.DIRT, true, true, false);
    /**
     * GLASS is solid-blocking in this stub, while Minecraft marks glass as not solid-blocking.
     */
    public static final Material GLASS = new Material(MaterialColor.NONE, true, true, false);
    public static final Material WEB = new Material(MaterialColor.NONE, true, false, false);
    public static final Material CLOTH_DECORATION = new Material(MaterialColor.NONE, true, false, false);

    private final MaterialColor color;
    private final boolean solid;
    private final boolean solidBlocking;
    private final boolean replaceable;

    /**
     * Minecraft's Material also records liquid, blocks-motion, flammable and push-reaction flags;
     * this stub keeps only solid, solid-blocking and replaceable.
     */
    public Material(MaterialColor color, boolean solid, boolean solidBlocking, boolean replaceable) {
        this.color = color;
        this.solid = solid;
        this.solidBlocking = solidBlocking;
        this.replaceable = replaceable;
    }

    public MaterialColor color() {
        return color;
    }

    public boolean isSolid() {
        return solid;
    }

    /** Solid and blocking movement and light (stone, wood, dirt ...). */
    public boolean isSolidBlocking() {
        return solidBlocking;
    }

    /** isReplaceable */
    public boolean m_76336_() {
        return replaceable;
    }
}
