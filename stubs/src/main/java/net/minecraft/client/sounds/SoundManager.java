// Stand-in for Minecraft's SoundManager: plays a sound through PlaySoundEvent, records and prints it (no audio output).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    /** Every sound that actually started, in order. */
    public final List<SoundInstance> played = new ArrayList<>();

    /** Plays a sound unless a PlaySoundEvent listener mutes it. */
    public void play(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance result = event.getSound();
        if (result == null) return;
        if (played.size() >= 4096) played.remove(0);
        played.add(result);
        System.out.println("[sound] " + result);
    }

    /** stop: nothing keeps playing here */
    public void m_120405_() {
    }
}
