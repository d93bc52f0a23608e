// Stand-in for Minecraft's Camera: the client's point of view.
package net.minecraft.client;

public class Camera
{
}
