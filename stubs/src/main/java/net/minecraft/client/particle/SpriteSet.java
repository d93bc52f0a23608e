// Stand-in for Minecraft's SpriteSet: the textures of an animated particle (the stand-in draws none).
package net.minecraft.client.particle;

public interface SpriteSet
{
    /** The stand-in has one blank sprite per set. */
    net.minecraft.client.renderer.texture.TextureAtlasSprite BLANK = new net.minecraft.client.renderer.texture.TextureAtlasSprite(
            new net.minecraft.resources.ResourceLocation("minecraft", "textures/atlas/particles.png"), new net.minecraft.resources.ResourceLocation("minecraft", "missingno"));

    default net.minecraft.client.renderer.texture.TextureAtlasSprite get(final net.minecraft.util.RandomSource random) { return BLANK; }

    default net.minecraft.client.renderer.texture.TextureAtlasSprite first() { return BLANK; }
}
