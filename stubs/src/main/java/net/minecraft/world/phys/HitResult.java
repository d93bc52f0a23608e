// Stand-in for Minecraft's HitResult: where a ray trace ended and what it hit.
package net.minecraft.world.phys;

public abstract class HitResult
{
    protected final Vec3 location;

    protected HitResult(final Vec3 location) { this.location = location; }

    public Vec3 getLocation() { return location; }

    public abstract Type getType();

    public Type m_6662_() { return getType(); }

    public enum Type
    {
        MISS, BLOCK, ENTITY
    }
}
