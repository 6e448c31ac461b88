// Stand-in for Minecraft's FastColor: packs colour channels into an int.
package net.minecraft.util;

public class FastColor {
    private FastColor() {
    }

    public static class ARGB32 {
        private ARGB32() {
        }

        /** color(alpha, red, green, blue) */
        public static int m_13660_(int alpha, int red, int green, int blue) {
            return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        }
    }
}
