// Stand-in for Minecraft's SingleQuadParticle (1.21.9+ form of TextureSheetParticle): a particle drawn as one square with a
// sprite, in a layer (kept, not drawn).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle
{
    protected float quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    protected TextureAtlasSprite sprite;

    protected SingleQuadParticle(final ClientLevel level, final double x, final double y, final double z, final double xd, final double yd,
            final double zd, final TextureAtlasSprite sprite)
    {
        super(level, x, y, z, xd, yd, zd);
        this.sprite = sprite;
    }

    /** The layer the square is drawn in. */
    protected abstract Layer getLayer();

    @Override
    public ParticleRenderType getRenderType() { return new ParticleRenderType("single_quad_" + getLayer().name()); }

    public record Layer(String name)
    {
        public static final Layer OPAQUE = new Layer("opaque");
        public static final Layer TRANSLUCENT = new Layer("translucent");
    }
}
