// Stand-in for blaze3d's PoseStack: a stack of model transforms (position matrix and normal matrix).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack
{
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack()
    {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() { poses.push(new Pose(new Matrix4f(last().pose), new Matrix3f(last().normal))); }

    public void m_85836_() { pushPose(); }

    public void popPose() { poses.pop(); }

    public void m_85849_() { popPose(); }

    public Pose last() { return poses.peek(); }

    public Pose m_85850_() { return last(); }

    public void translate(final double x, final double y, final double z) { last().pose.translate((float) x, (float) y, (float) z); }

    public void m_85837_(final double x, final double y, final double z) { translate(x, y, z); }

    /** Normals keep their direction: they are scaled by the inverse factors. */
    public void scale(final float x, final float y, final float z)
    {
        last().pose.scale(x, y, z);
        // A uniform scale such as 2 still divides the normals by 2 in this stub; Minecraft leaves
        // normals alone when all factors have the same size and only flips them for negative ones.
        last().normal.scale(1 / x, 1 / y, 1 / z);
    }

    public void m_85841_(final float x, final float y, final float z) { scale(x, y, z); }

    public void mulPose(final Quaternionf rotation)
    {
        last().pose.rotate(rotation);
        last().normal.rotate(rotation);
    }

    public void m_252781_(final Quaternionf rotation) { mulPose(rotation); }

    /** A transform; the normals turn with its rotation and scale as scale() turns them. */
    public void mulPose(final Matrix4f transform)
    {
        last().pose.mul(transform);
        last().normal.mul(new Matrix3f(transform).invert().transpose());
    }

    public static final class Pose
    {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(final Matrix4f pose, final Matrix3f normal)
        {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() { return pose; }

        public Matrix4f m_252922_() { return pose(); }

        public Matrix3f normal() { return normal; }

        public Matrix3f m_252943_() { return normal(); }
    }
}
