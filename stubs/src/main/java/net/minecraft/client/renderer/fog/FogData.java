// Stand-in for Minecraft's FogData (1.21.6+): the fog distances of a frame, which the fog environments set.
package net.minecraft.client.renderer.fog;

public class FogData
{
    public float environmentalStart;
    public float renderDistanceStart;
    public float environmentalEnd;
    public float renderDistanceEnd;
    public float skyEnd;
    public float cloudEnd;
}
