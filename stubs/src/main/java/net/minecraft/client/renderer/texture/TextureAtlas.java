// Stand-in for Minecraft's TextureAtlas: the stitched texture sheet of blocks or items.
package net.minecraft.client.renderer.texture;

public class TextureAtlas
{
}
