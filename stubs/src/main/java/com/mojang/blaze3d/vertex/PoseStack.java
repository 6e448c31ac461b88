// Stand-in for Mojang's PoseStack: a stack of 4x4 transform matrices (push, pop, translate, rotate, scale).
package com.mojang.blaze3d.vertex;

import com.mojang.math.Quaternion;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Only the position matrix is kept, while the real PoseStack also carries a normal matrix that
 * scaling and rotation update.
 */
public class PoseStack {
    /** Row-major 4x4 matrix of the top pose. */
    private float[] top = identity();
    private final Deque<float[]> stack = new ArrayDeque<>();

    private static float[] identity() {
        return new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }

    /** pushPose */
    public void m_85836_() {
        stack.push(top.clone());
    }

    /** popPose */
    public void m_85849_() {
        top = stack.pop();
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        mul(new float[] {1, 0, 0, (float) x, 0, 1, 0, (float) y, 0, 0, 1, (float) z, 0, 0, 0, 1});
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        mul(new float[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1});
    }

    /** mulPose */
    public void m_85845_(Quaternion q) {
        float i = q.i, j = q.j, k = q.k, r = q.r;
        mul(new float[] {
            1 - 2 * (j * j + k * k), 2 * (i * j - k * r), 2 * (i * k + j * r), 0,
            2 * (i * j + k * r), 1 - 2 * (i * i + k * k), 2 * (j * k - i * r), 0,
            2 * (i * k - j * r), 2 * (j * k + i * r), 1 - 2 * (i * i + j * j), 0,
            0, 0, 0, 1});
    }

    private void mul(float[] m) {
        float[] out = new float[16];
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++) {
                float sum = 0;
                for (int n = 0; n < 4; n++) sum += top[row * 4 + n] * m[n * 4 + col];
                out[row * 4 + col] = sum;
            }
        top = out;
    }
}
