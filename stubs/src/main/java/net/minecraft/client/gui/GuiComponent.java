// Stand-in for Minecraft's GuiComponent: fills, blits and centred text, recorded (with the shader colour) instead of drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiComponent {
    /** One GUI draw: a fill (colour), a blit (texture, shader alpha) or text. */
    public record Draw(String kind, @Nullable ResourceLocation texture, int x, int y, int width, int height,
                       int color, float alpha, @Nullable String text) {}

    /** The draws of the current frame; the frame clears it. */
    public static final List<Draw> DRAWS = new ArrayList<>();

    static void record(Draw draw) {
        if (DRAWS.size() > 10000) DRAWS.clear();
        DRAWS.add(draw);
    }

    /** fill */
    public static void m_93172_(PoseStack pose, int x1, int y1, int x2, int y2, int color) {
        record(new Draw("fill", null, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1),
                color, (color >>> 24) / 255f, null));
    }

    /** blit: a region of the current shader texture scaled into a rectangle, at the current shader alpha. */
    public static void m_93160_(PoseStack pose, int x, int y, int width, int height, float u, float v,
                                int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        record(new Draw("blit", RenderSystem.getShaderTexture(0), x, y, width, height, 0xFFFFFF,
                RenderSystem.getShaderColor()[3], null));
    }

    /** drawCenteredString */
    public static void m_93215_(PoseStack pose, Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        int width = font.width(s);
        record(new Draw("text", null, x - width / 2, y, width, font.f_92713_, color,
                (color >>> 24) == 0 ? 1f : (color >>> 24) / 255f, s));
    }
}
