// Stand-in for Minecraft's LightTexture: packs block and sky light (0..15) into one int and back.
package net.minecraft.client.renderer;

public final class LightTexture {
    private LightTexture() {}

    /** pack */
    public static int m_109885_(int block, int sky) {
        return block << 4 | sky << 20;
    }

    /** block */
    public static int m_109883_(int packed) {
        return (packed & 0xFFFF) >> 4;
    }

    /** sky */
    public static int m_109894_(int packed) {
        return packed >> 20 & 0xFFFF;
    }
}
