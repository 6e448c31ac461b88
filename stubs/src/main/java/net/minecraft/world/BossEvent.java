// Stand-in for Minecraft's BossEvent: a boss bar's id, name and progress.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected final UUID id = UUID.randomUUID();
    protected Component name;
    protected float progress = 1.0F;

    /**
     * Vanilla also passes id, colour and overlay here; this id is random.
     */
    public BossEvent(Component name) {
        this.name = name;
    }

    /** setName */
    public void m_6456_(Component name) {
        this.name = name;
    }

    public float getProgress() {
        return progress;
    }

    /** setProgress (0..1) */
    public void m_142711_(float progress) {
        this.progress = progress;
    }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }
}
