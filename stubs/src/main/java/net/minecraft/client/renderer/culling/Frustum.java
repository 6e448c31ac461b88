// Stand-in for Minecraft's Frustum: the view volume; here every point within the view distance of the camera is in view.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.Vec3;

public class Frustum {
    private final Vec3 camera;
    private final double distance;

    public Frustum(Vec3 camera, double distance) {
        this.camera = camera;
        this.distance = distance;
    }

    /** Whether the point lies within the view distance of the camera. */
    public boolean isVisible(Vec3 point) {
        double dx = point.f_82479_ - camera.f_82479_, dy = point.f_82480_ - camera.f_82480_, dz = point.f_82481_ - camera.f_82481_;
        return dx * dx + dy * dy + dz * dz <= distance * distance;
    }
}
