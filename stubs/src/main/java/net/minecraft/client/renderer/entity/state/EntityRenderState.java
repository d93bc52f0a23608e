// Stand-in for Minecraft's EntityRenderState: what a renderer draws an entity from, taken from the entity each frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState
{
    public double x;
    public double y;
    public double z;
}
