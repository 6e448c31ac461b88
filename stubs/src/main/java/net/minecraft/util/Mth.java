// Stand-in for Minecraft's Mth: small maths helpers (clamps, trig on floats, floor, lerp, angles).
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** sin */
    public static float m_14031_(float value) {
        return (float) Math.sin(value);
    }

    /** cos */
    public static float m_14089_(float value) {
        return (float) Math.cos(value);
    }

    /** floor */
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    /** atan2(y, x) */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** clamp(int) */
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(float) */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(double) */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** lerp(delta, start, end) */
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** square */
    public static double m_144952_(double value) {
        return value * value;
    }

    /** wrapDegrees: into [-180, 180) */
    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** degreesDifferenceAbs */
    public static float m_14145_(float a, float b) {
        return Math.abs(wrapDegrees(b - a));
    }

    /** approachDegrees: from current toward target by at most maxStep, the short way round */
    public static float m_14148_(float current, float target, float maxStep) {
        float diff = wrapDegrees(target - current);
        return current + m_14036_(diff, -maxStep, maxStep);
    }
}
