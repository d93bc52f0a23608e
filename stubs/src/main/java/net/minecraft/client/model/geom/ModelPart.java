// Stand-in for Minecraft's ModelPart: one part of an entity model, placed by its pivot (in 1/16 blocks) and rotation (radians).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

public class ModelPart
{
    public float x, y, z;
    public float xRot, yRot, zRot;

    /** Moves the pose to the part's pivot and turns it as the part is turned. */
    public void translateAndRotate(final PoseStack pose)
    {
        pose.translate(x / 16f, y / 16f, z / 16f);
        if(xRot != 0 || yRot != 0 || zRot != 0)
            pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    public void m_104299_(final PoseStack pose) { translateAndRotate(pose); }
}
