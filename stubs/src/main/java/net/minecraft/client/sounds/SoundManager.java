// Stand-in for Minecraft's SoundManager: plays a sound through PlaySoundEvent, records and prints it (no audio output).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    /** Every sound that actually started, in order. */
    public final List<SoundInstance> played = new ArrayList<>();

    /** Plays a sound unless a PlaySoundEvent listener mutes it. */
    public void play(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance result = event.getSound();
        if (result == null) return;
        if (playing.size() >= 256) playing.remove(0);
        playing.add(result);
        if (played.size() >= 4096) played.remove(0);
        played.add(result);
        System.out.println("[sound] " + result);
    }

    /** stop: stops every playing sound */
    public void m_120405_() {
        playing.clear();
    }

    public List<SoundInstance> playing() {
        return playing;
    }
}
