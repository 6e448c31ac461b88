// Stand-in for Mojang's Window: the size of the game window and of its scaled GUI.
package com.mojang.blaze3d.platform;

public class Window {
    public int width, height;
    public int guiScale = 2;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width / guiScale;
    }

    public int guiHeight() {
        return height / guiScale;
    }
}
