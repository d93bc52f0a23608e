// Stand-in for Minecraft's NaturalSpawner: whether a mob may spawn where it stands, as the loaders decide it (NeoForge's
// and Forge's position check events; adpother's Fabric NaturalSpawnerMixin at the head). The game's own spawn rules
// are not stood in, and the stand-in's world (plains throughout) spawns no mobs of its own.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

public final class NaturalSpawner
{
    private NaturalSpawner() {}

    public static boolean isValidPositionForMob(final ServerLevel level, final Mob mob, final double distanceToPlayer)
    {
        final Object allowed = standin.Mixins.callback("com.dranonor.minecraft.mods.adpother.mixin.minecraft.NaturalSpawnerMixin",
            "com.dranonor.minecraft.mods.adpother.events.MobSpawnCheckCallback", "EVENT", level, mob, mob.blockPosition());
        return !Boolean.FALSE.equals(allowed) && standin.GameEvents.mobPositionCheck(level, mob);
    }
}
