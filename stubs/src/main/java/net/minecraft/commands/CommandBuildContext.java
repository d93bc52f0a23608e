// Stand-in for Minecraft's CommandBuildContext: what command arguments may look up while the commands are built
// (the game's registries).
package net.minecraft.commands;

import net.minecraft.core.RegistryAccess;

public interface CommandBuildContext
{
    RegistryAccess registryAccess();

    static CommandBuildContext simple(final RegistryAccess registryAccess)
    {
        return () -> registryAccess;
    }
}
