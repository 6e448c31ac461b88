// Stand-in for Minecraft's Attributes: the vanilla attributes the mod names.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /** max health */
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0, 1.0, 1024.0);
    /** follow range */
    public static final Attribute f_22277_ = new Attribute("attribute.name.generic.follow_range", 32.0, 0.0, 2048.0);
    /** knockback resistance */
    public static final Attribute f_22278_ = new Attribute("attribute.name.generic.knockback_resistance", 0.0, 0.0, 1.0);
    /** movement speed */
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0);
    /** attack damage */
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0);
    /** attack speed */
    public static final Attribute f_22283_ = new Attribute("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0);
    /** armor */
    public static final Attribute f_22284_ = new Attribute("attribute.name.generic.armor", 0.0, 0.0, 30.0);
}
