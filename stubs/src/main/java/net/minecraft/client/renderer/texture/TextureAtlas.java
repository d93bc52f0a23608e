// Stand-in for Minecraft's TextureAtlas: the stitched texture sheet of blocks or items.
package net.minecraft.client.renderer.texture;

public class TextureAtlas
{

    public static final net.minecraft.resources.ResourceLocation LOCATION_BLOCKS = new net.minecraft.resources.ResourceLocation("textures/atlas/blocks.png");

    public static final net.minecraft.resources.ResourceLocation LOCATION_PARTICLES = new net.minecraft.resources.ResourceLocation("textures/atlas/particles.png");

    private final net.minecraft.resources.ResourceLocation location;

    public TextureAtlas(final net.minecraft.resources.ResourceLocation location) { this.location = location; }

    public net.minecraft.resources.ResourceLocation location() { return location; }

    /** The stitched atlas is uploaded (nothing is drawn here): the loaders are told it is stitched; at its tail the library's mixin (Fabric). */
    public void upload()
    {
        standin.GameEvents.atlasStitched(this);
        standin.Mixins.callback("com.dranonor.minecraft.forge.mixin.TextureAtlasMixin", "com.dranonor.minecraft.forge.events.TextureAtlassStitchedCallback", "EVENT", this);
    }

    /** The stand-in stitches nothing: every sprite is a plain one named as asked. */
    public TextureAtlasSprite getSprite(final net.minecraft.resources.ResourceLocation name) { return new TextureAtlasSprite(location, name); }
}
