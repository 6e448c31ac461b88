// Stand-in for Minecraft's RenderType: a named way of drawing, with the texture it binds; equal by both.
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, @Nullable ResourceLocation texture) {
    private static final RenderType CUTOUT = new RenderType("cutout", null);

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** eyes */
    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    /** cutout (block layer) */
    public static RenderType m_110463_() {
        return CUTOUT;
    }

    /** The glow outline drawn around glowing entities. */
    public static RenderType outline(ResourceLocation texture) {
        return new RenderType("outline", texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
