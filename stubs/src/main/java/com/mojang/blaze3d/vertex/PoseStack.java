/* The stand-in of Minecraft's PoseStack: a stack of model and normal matrices, for building and running this mod here. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() {
        Pose top = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    public void m_85849_() {
        if (poses.size() <= 1) {
            throw new IllegalStateException("popPose without a matching pushPose");
        }
        poses.removeLast();
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) {
        Pose top = poses.getLast();
        top.pose.rotate(rotation);
        top.normal.rotate(rotation);
    }

    public void m_85841_(float x, float y, float z) {
        Pose top = poses.getLast();
        top.pose.scale(x, y, z);
        if (x == y && y == z) {
            // A uniform scale keeps normal directions; only a negative factor flips them.
            if (x < 0f) {
                top.normal.scale(-1f);
            }
            return;
        }
        // Normals transform by the inverse transpose: divide by each factor, then rescale by the
        // cube root of the volume factor so their length stays about the same.
        float ix = 1f / x;
        float iy = 1f / y;
        float iz = 1f / z;
        float k = (float) Math.cbrt(Math.abs(x * y * z));
        top.normal.scale(ix * k, iy * k, iz * k);
    }

    public Pose m_85850_() {
        return poses.getLast();
    }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() {
            return pose;
        }

        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
