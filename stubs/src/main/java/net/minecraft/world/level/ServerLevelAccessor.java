// Stand-in for Minecraft's ServerLevelAccessor: a level accessor that belongs to a server level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor
{
    ServerLevel getLevel();

    default ServerLevel m_6018_() { return getLevel(); }

    default net.minecraft.core.RegistryAccess registryAccess() { return getLevel().registryAccess(); }

    default net.minecraft.core.RegistryAccess m_9598_() { return registryAccess(); }

    default net.minecraft.world.level.dimension.DimensionType dimensionType() { return getLevel().dimensionType(); }
}
