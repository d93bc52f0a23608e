// Stand-in for Forge's GatherDataEvent: on a data run, mods add their data generators, which write into the run's
// output folder (mod bus group).
package net.minecraftforge.data.event;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class GatherDataEvent
{
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;

    public GatherDataEvent(final PackOutput output, final CompletableFuture<HolderLookup.Provider> lookupProvider)
    {
        this.output = output;
        this.lookupProvider = lookupProvider;
    }

    public static EventBus<GatherDataEvent> getBus(final BusGroup modBusGroup)
    {
        return EventBus.create(modBusGroup, GatherDataEvent.class);
    }

    public PackOutput getPackOutput() { return output; }

    public CompletableFuture<HolderLookup.Provider> getLookupProvider() { return lookupProvider; }
}
