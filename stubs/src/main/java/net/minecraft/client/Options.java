// Stand-in for Minecraft's Options: the client's settings; only the key mappings the mods read.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options
{
    public final KeyMapping f_92091_ = new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");

    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() { return cameraType; }

    public void setCameraType(final CameraType cameraType) { this.cameraType = cameraType; }
}
