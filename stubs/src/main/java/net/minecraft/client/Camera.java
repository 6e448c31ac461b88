// Stand-in for Minecraft's Camera: the eye position of the entity it follows.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;

    /** Host path: moves the camera to the entity's eyes. */
    public void setup(Entity entity) {
        position = entity.m_146892_();
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }
}
