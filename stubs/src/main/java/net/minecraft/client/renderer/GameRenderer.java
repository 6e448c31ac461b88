// Stand-in for Minecraft's GameRenderer: the camera and the GUI shaders.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private final Camera camera = new Camera();

    /** getMainCamera */
    public Camera m_109153_() {
        return camera;
    }

    /** getPositionTexShader */
    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }
}
