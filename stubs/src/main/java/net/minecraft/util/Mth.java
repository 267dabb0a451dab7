/* The stand-in of Minecraft's Mth math helpers, for building and running this mod here. */
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** start + delta * (end - start). */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** Sine of an angle in radians. */
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    /** Cosine of an angle in radians. */
    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    public static float m_14116_(float value) {
        return (float) Math.sqrt(value);
    }

    /** The same angle in degrees, brought into [-180, 180). */
    public static float m_14177_(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
