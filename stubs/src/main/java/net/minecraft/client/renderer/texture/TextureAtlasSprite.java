// Stand-in for Minecraft's TextureAtlasSprite: one texture of an atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite
{
    private final ResourceLocation atlas;
    private final ResourceLocation name;

    /**
     * Keeps no UV bounds, unlike Minecraft's sprite.
     */
    public TextureAtlasSprite(final ResourceLocation atlas, final ResourceLocation name)
    {
        this.atlas = atlas;
        this.name = name;
    }

    public ResourceLocation atlasLocation() { return atlas; }

    public ResourceLocation name() { return name; }
}
