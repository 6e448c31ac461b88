// Stand-in for Minecraft's OverlayTexture: the packed overlay coordinates (hurt flash not rebuilt).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {}
}
