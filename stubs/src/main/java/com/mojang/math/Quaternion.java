// Stand-in for Mojang's Quaternion: a rotation about an axis, as used by PoseStack.mulPose.
package com.mojang.math;

public class Quaternion {
    public final float i, j, k, r;

    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        if (degrees) angle *= (float) (Math.PI / 180.0);
        float s = (float) Math.sin(angle / 2);
        this.i = axis.x * s;
        this.j = axis.y * s;
        this.k = axis.z * s;
        this.r = (float) Math.cos(angle / 2);
    }
}
