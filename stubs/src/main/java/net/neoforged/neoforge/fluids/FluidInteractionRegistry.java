// Stand-in for NeoForge's FluidInteractionRegistry: what a fluid becomes where it meets another.
package net.neoforged.neoforge.fluids;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public final class FluidInteractionRegistry
{
    private static final Map<FluidType, List<InteractionInformation>> INTERACTIONS = new HashMap<>();

    private FluidInteractionRegistry() {}

    /** Where a fluid of the source type meets the information's fluid type, it becomes the block it gives. */
    public static synchronized void addInteraction(final FluidType source, final InteractionInformation interaction)
    {
        INTERACTIONS.computeIfAbsent(source, type -> new ArrayList<>()).add(interaction);
    }

    public static synchronized List<InteractionInformation> getInteractions(final FluidType source) { return List.copyOf(INTERACTIONS.getOrDefault(source, List.of())); }

    public record InteractionInformation(FluidType type, Function<FluidState, BlockState> interactionState) {}
}
