// Stand-in for Minecraft's CollisionContext: who asks for a shape (no entity in the stand-in's own queries).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext
{
    static CollisionContext empty() { return new CollisionContext() {}; }

    /** The stand-in's blocks have no shape that depends on who asks (as scaffolding does), so an entity asks as anyone. */
    static CollisionContext of(final Entity entity) { return empty(); }
}
