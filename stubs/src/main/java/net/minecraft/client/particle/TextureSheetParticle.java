// Stand-in for Minecraft's TextureSheetParticle: a particle drawn as a square with a sprite (kept, not drawn).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends Particle
{
    protected float quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    protected Object sprite;

    protected TextureSheetParticle(final ClientLevel level, final double x, final double y, final double z, final double xd, final double yd, final double zd)
    {
        super(level, x, y, z, xd, yd, zd);
    }

    @Override
    public Particle scale(final float scale) { quadSize *= scale; return super.scale(scale); }

    public float getQuadSize(final float partialTicks) { return quadSize; }

    /**
     * Stores the whole set, unlike Minecraft, which picks one of its sprites: by age here, and at
     * random in pickSprite.
     */
    public void setSpriteFromAge(final SpriteSet sprites) { sprite = sprites; }

    public void pickSprite(final SpriteSet sprites) { sprite = sprites; }
}
