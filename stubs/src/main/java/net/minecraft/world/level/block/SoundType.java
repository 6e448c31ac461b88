// Stand-in for Minecraft's SoundType: the step/place/hit sounds of a block.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    /** WOOD */
    public static final SoundType f_56736_ = of("wood");
    /** SAND */
    public static final SoundType f_56746_ = of("sand");
    /** LANTERN */
    public static final SoundType f_56762_ = of("lantern");
    /** POLISHED_DEEPSLATE */
    public static final SoundType f_154678_ = of("polished_deepslate");
    public static final SoundType STONE = of("stone");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType GRASS = of("grass");
    public static final SoundType METAL = of("metal");
    public static final SoundType GLASS = of("glass");
    public static final SoundType WOOL = of("wool");

    private final float volume;
    private final float pitch;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;

    /**
     * breakSound and fallSound are accepted but dropped, and no getter returns them, whereas
     * Minecraft's SoundType keeps and returns all five sounds.
     */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound,
                     SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
    }

    private static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, sound(name, "break"), sound(name, "step"), sound(name, "place"),
                sound(name, "hit"), sound(name, "fall"));
    }

    private static SoundEvent sound(String name, String action) {
        return new SoundEvent(new ResourceLocation("minecraft", "block." + name + "." + action));
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    /** getStepSound */
    public SoundEvent m_56776_() {
        return stepSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }

    /** getHitSound */
    public SoundEvent m_56778_() {
        return hitSound;
    }
}
