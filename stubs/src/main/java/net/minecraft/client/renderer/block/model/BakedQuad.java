// Stand-in for Minecraft's BakedQuad: one textured face of a baked model.
package net.minecraft.client.renderer.block.model;

public class BakedQuad
{
}
