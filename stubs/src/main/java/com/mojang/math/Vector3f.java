// Stand-in for Mojang's Vector3f: a 3-float vector and the axis constants that make rotations.
package com.mojang.math;

public class Vector3f {
    public static final Vector3f XP = new Vector3f(1, 0, 0);
    /** YP: the +Y axis. */
    public static final Vector3f f_122225_ = new Vector3f(0, 1, 0);
    public static final Vector3f ZP = new Vector3f(0, 0, 1);

    public final float x, y, z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** rotationDegrees */
    public Quaternion m_122240_(float degrees) {
        return new Quaternion(this, degrees, true);
    }

    /** Rotation about this axis by an angle in radians. */
    public Quaternion rotation(float radians) {
        return new Quaternion(this, radians, false);
    }
}
