package com.dranonor.minecraft.forge;

import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.forge.network.NetChannel;
import com.dranonor.minecraft.forge.network.TileSharedDataMsg;
import com.dranonor.minecraft.forge.world.Wind;

import java.lang.reflect.Constructor;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The library itself: its logger, its debug switch (the system property "forgeendertech.debug"), its
 * worker threads and the network channel of its own messages.
 */
public final class ForgeDranonor
{
    public static final String ID = "forgeendertech";

    private static final ForgeDranonor INSTANCE = new ForgeDranonor();
    private static final boolean DEBUG_MODE = Boolean.getBoolean(ID + ".debug");

    private final Logger logger = LoggerFactory.getLogger(ID);
    private final ExecutorService executorService;
    @Nullable
    private IConnection connection;

    private ForgeDranonor()
    {
        final AtomicInteger count = new AtomicInteger();
        executorService = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors() - 1), task ->
        {
            final Thread thread = new Thread(task, ID + "-worker-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    public static ForgeDranonor getInstance()
    {
        return INSTANCE;
    }

    public Logger getLogger()
    {
        return logger;
    }

    /**
     * The library's channel, with its messages (wind and tile data) registered.
     */
    public synchronized IConnection getConnection()
    {
        if (connection == null)
        {
            connection = new NetChannel(ID);
            connection.registerMessage(Wind.WindMsg::new);
            connection.registerMessage(TileSharedDataMsg::new);
        }
        return connection;
    }

    public static boolean isDebugMode()
    {
        return DEBUG_MODE;
    }

    /**
     * Logged only in debug mode.
     */
    public static void debugMsg(final String message)
    {
        if (DEBUG_MODE) INSTANCE.logger.info("[debug] {}", message);
    }

    /**
     * The one instance of a compat class for another mod, made by its (maybe private) no-argument constructor
     * on the first get; empty when that mod is not loaded or the instance can't be made.
     */
    public static <T> Lazy<Optional<T>> lazyInstance(final String modId, final Class<T> type)
    {
        return Lazy.of(() ->
        {
            if (!net.neoforged.fml.ModList.get().isLoaded(modId) && !net.minecraftforge.fml.ModList.get().isLoaded(modId)) return Optional.empty();
            try
            {
                final Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return Optional.of(constructor.newInstance());
            }
            catch (final ReflectiveOperationException e)
            {
                INSTANCE.logger.error("Cannot create {} for mod {}", type.getName(), modId, e);
                return Optional.empty();
            }
        });
    }

    public static ExecutorService getExecutorService()
    {
        return INSTANCE.executorService;
    }
}
