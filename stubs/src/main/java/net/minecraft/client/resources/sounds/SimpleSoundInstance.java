// Stand-in for Minecraft's SimpleSoundInstance: a sound at a point with volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    public final float volume, pitch;
    public final double x, y, z;

    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, double x, double y, double z) {
        this.location = sound.m_11660_();
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public SoundSource m_8070_() {
        return source;
    }

    /**
     * Minecraft's sound instances print only their sound id; this stub also prints the category,
     * the position, the volume and the pitch.
     */
    @Override
    public String toString() {
        return String.format("%s (%s) at %.1f %.1f %.1f vol %.2f pitch %.2f", location,
                source.name().toLowerCase(java.util.Locale.ROOT), x, y, z, volume, pitch);
    }
}
