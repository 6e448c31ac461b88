// Stand-in for Mojang's VertexConsumer: drawing is not rebuilt, so a consumer records what was drawn into it.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    /** Host path: one drawn element (a model part, a name tag, an item, a shadow) with its light and colour. */
    void draw(String what, int light, int overlay, float red, float green, float blue, float alpha);
}
