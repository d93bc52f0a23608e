// Stand-in for Minecraft's Particle: a short-lived client object with a position, a motion, an age and a colour (the
// stand-in moves and ages it; nothing is drawn).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

public abstract class Particle
{
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected boolean hasPhysics = true;
    protected int age, lifetime;
    protected float gravity, friction = 0.98F, rCol = 1, gCol = 1, bCol = 1, alpha = 1, bbWidth = 0.6F, bbHeight = 1.8F;
    private boolean removed;

    protected Particle(final ClientLevel level, final double x, final double y, final double z, final double xd, final double yd, final double zd)
    {
        this.level = level;
        setPos(x, y, z);
        this.xo = x; this.yo = y; this.zo = z;
        this.xd = xd; this.yd = yd; this.zd = zd;
        this.lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    public void tick()
    {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) remove();
        yd -= 0.04 * gravity;
        // Unlike Minecraft, which stops moving a removed particle and collides it with blocks when
        // hasPhysics is set, this stub moves it on the tick it is removed and passes it through
        // blocks.
        setPos(x + xd, y + yd, z + zd);
        xd *= friction; yd *= friction; zd *= friction;
    }

    public void setPos(final double x, final double y, final double z) { this.x = x; this.y = y; this.z = z; }

    public AABB getBoundingBox() { return new AABB(x - bbWidth / 2, y, z - bbWidth / 2, x + bbWidth / 2, y + bbHeight, z + bbWidth / 2); }

    protected void setSize(final float width, final float height) { bbWidth = width; bbHeight = height; }

    public void setColor(final float r, final float g, final float b) { rCol = r; gCol = g; bCol = b; }

    protected void setAlpha(final float alpha) { this.alpha = alpha; }

    public Particle scale(final float scale) { bbWidth *= scale; bbHeight *= scale; return this; }

    public void remove() { removed = true; }

    public boolean isAlive() { return !removed; }

    public abstract ParticleRenderType getRenderType();
}
