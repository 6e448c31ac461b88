// Stand-in for Mojang's RenderSystem: keeps the shader textures and shader colour that GUI draws read.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * m_157427_, m_69478_ and m_69453_ have empty bodies here, unlike the real calls, which change
 * render state.
 */
public final class RenderSystem {
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[12];
    private static final float[] COLOR = {1, 1, 1, 1};

    private RenderSystem() {}

    /** setShader */
    public static void m_157427_(Supplier<ShaderInstance> supplier) {
    }

    /** setShaderTexture */
    public static void m_157456_(int slot, ResourceLocation texture) {
        TEXTURES[slot] = texture;
    }

    /** enableBlend */
    public static void m_69478_() {
    }

    /** defaultBlendFunc */
    public static void m_69453_() {
    }

    /** setShaderColor */
    public static void m_157429_(float r, float g, float b, float a) {
        COLOR[0] = r;
        COLOR[1] = g;
        COLOR[2] = b;
        COLOR[3] = a;
    }

    public static float[] getShaderColor() {
        return COLOR.clone();
    }

    public static ResourceLocation getShaderTexture(int slot) {
        return TEXTURES[slot];
    }
}
