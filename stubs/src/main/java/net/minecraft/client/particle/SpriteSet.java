// Stand-in for Minecraft's SpriteSet: the textures of an animated particle (the stand-in draws none).
package net.minecraft.client.particle;

public interface SpriteSet
{
}
