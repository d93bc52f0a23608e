// Stand-in for Minecraft's CameraRenderState (1.21.9): the camera of the frame being drawn (nothing of it is read).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState
{
}
