// Stand-in for Fabric API's ClientChunkEvents: chunk load and unload on the client.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ClientChunkEvents
{
    private ClientChunkEvents() {}

    public static final Event<Load> CHUNK_LOAD = EventFactory.createArrayBacked(Load.class,
        listeners -> (level, chunk) -> { for (Load l : listeners) l.onChunkLoad(level, chunk); });

    public static final Event<Unload> CHUNK_UNLOAD = EventFactory.createArrayBacked(Unload.class,
        listeners -> (level, chunk) -> { for (Unload l : listeners) l.onChunkUnload(level, chunk); });

    @FunctionalInterface
    public interface Load { void onChunkLoad(ClientLevel level, LevelChunk chunk); }

    @FunctionalInterface
    public interface Unload { void onChunkUnload(ClientLevel level, LevelChunk chunk); }
}
