// Stand-in for Minecraft's Explosion: an explosion at a center with a radius, caused by an entity or not.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion
{
    private final Level level;
    @Nullable
    private final Entity source;
    private final Vec3 center;
    private final float radius;

    public Explosion(final Level level, @Nullable final Entity source, final Vec3 center, final float radius)
    {
        this.level = level;
        this.source = source;
        this.center = center;
        this.radius = radius;
    }

    public Level level() { return level; }

    @Nullable
    public Entity getDirectSourceEntity() { return source; }

    public Vec3 center() { return center; }

    public float radius() { return radius; }
}
