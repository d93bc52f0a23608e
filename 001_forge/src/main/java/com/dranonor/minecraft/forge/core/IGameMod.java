package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.network.IConnection;

import java.nio.file.Path;

import org.slf4j.Logger;

/**
 * A mod as the library's parts see it, whichever loader runs it.
 */
public interface IGameMod
{
    String getId();

    /**
     * Whether the game runs as a client (true also for a client's integrated server).
     */
    boolean isClientSide();

    boolean isModLoaded(String modId);

    Logger getLogger();

    Path getGameDir();

    /**
     * The folder of the mod's own config files (beside the loader's config files).
     */
    Path getConfigsDir();

    IConnection getConnection();
}
