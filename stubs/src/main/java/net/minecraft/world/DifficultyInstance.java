// Stand-in for Minecraft's DifficultyInstance: the difficulty at a place, from the setting, day count and moon.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    /** levelTime: game time; inhabitedTime: ticks the chunk has been lived in; moonBrightness 0..1. */
    public DifficultyInstance(Difficulty base, long levelTime, long inhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = calculate(base, levelTime, inhabitedTime, moonBrightness);
    }

    public Difficulty getDifficulty() {
        return base;
    }

    public float getEffectiveDifficulty() {
        return effectiveDifficulty;
    }

    /** Grows from 0.75 with days played, time spent in the chunk and the moon, times the setting's level. */
    private static float calculate(Difficulty base, long levelTime, long inhabitedTime, float moonBrightness) {
        float days = Math.min(1.0F, Math.max(0.0F, levelTime / 1440000.0F));
        float local = Math.min(1.0F, Math.max(0.0F, inhabitedTime / 3600000.0F));
        return base.ordinal() * (0.75F + 0.25F * days + 0.25F * local * (0.5F + 0.5F * moonBrightness));
    }
}
