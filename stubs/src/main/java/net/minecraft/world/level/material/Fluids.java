// Stand-in for Minecraft's Fluids: the registered fluids (no fluid, and water in the water tag).
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;

public final class Fluids
{
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, new ResourceLocation("empty"), new Fluid(0, true));
    public static final Fluid f_76191_ = EMPTY;
    public static final FlowingFluid WATER = Registry.register(BuiltInRegistries.FLUID, new ResourceLocation("water"), new FlowingFluid(5));
    public static final FlowingFluid f_76193_ = WATER;
    public static final FlowingFluid FLOWING_WATER = Registry.register(BuiltInRegistries.FLUID, new ResourceLocation("flowing_water"), new FlowingFluid(5));
    /**
     * Always 30 ticks, while Minecraft's lava takes 10 in ultra-warm dimensions; no flowing lava
     * is registered here.
     */
    public static final FlowingFluid LAVA = Registry.register(BuiltInRegistries.FLUID, new ResourceLocation("lava"), new FlowingFluid(30));

    static
    {
        BuiltInRegistries.FLUID.addToTag(FluidTags.WATER, WATER);
        BuiltInRegistries.FLUID.addToTag(FluidTags.WATER, FLOWING_WATER);
        BuiltInRegistries.FLUID.addToTag(FluidTags.LAVA, LAVA);
    }

    private Fluids() {}
}
