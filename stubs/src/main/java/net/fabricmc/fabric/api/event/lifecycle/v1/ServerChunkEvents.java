// Stand-in for Fabric API's ServerChunkEvents: chunk load and unload callbacks.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ServerChunkEvents
{
    private ServerChunkEvents() {}

    /** generated is true for a chunk that was just generated rather than read from the save. */
    public static final Event<Load> CHUNK_LOAD = EventFactory.createArrayBacked(Load.class,
        listeners -> (level, chunk, generated) -> { for (Load l : listeners) l.onChunkLoad(level, chunk, generated); });

    public static final Event<Unload> CHUNK_UNLOAD = EventFactory.createArrayBacked(Unload.class,
        listeners -> (level, chunk) -> { for (Unload l : listeners) l.onChunkUnload(level, chunk); });

    @FunctionalInterface
    public interface Load { void onChunkLoad(ServerLevel level, LevelChunk chunk, boolean generated); }

    @FunctionalInterface
    public interface Unload { void onChunkUnload(ServerLevel level, LevelChunk chunk); }
}
