// Stand-in for Mojang's RenderTarget: the size of the frame a screenshot is taken from.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width;
    public int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
