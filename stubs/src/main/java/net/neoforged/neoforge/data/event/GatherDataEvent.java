// Stand-in for NeoForge's GatherDataEvent: on a data run, mods add their data generators, which write into the run's
// output folder (mod bus).
package net.neoforged.neoforge.data.event;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.Event;

public class GatherDataEvent extends Event implements net.neoforged.fml.event.IModBusEvent
{
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;

    public GatherDataEvent(final PackOutput output, final CompletableFuture<HolderLookup.Provider> lookupProvider)
    {
        this.output = output;
        this.lookupProvider = lookupProvider;
    }

    public PackOutput getPackOutput() { return output; }

    public CompletableFuture<HolderLookup.Provider> getLookupProvider() { return lookupProvider; }
}
