// Stand-in for Minecraft's MultiBufferSource: hands out a consumer per render type; BufferSource records every draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** One recorded draw: what was drawn, with which render type, light and colour. */
    record Draw(RenderType type, String what, int light, float red, float green, float blue, float alpha) {}

    /** Records the draws of a frame. */
    class BufferSource implements MultiBufferSource {
        public final List<Draw> draws = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return (what, light, overlay, r, g, b, a) -> draws.add(new Draw(type, what, light, r, g, b, a));
        }
    }
}
