// Stand-in for Minecraft's Fluid: a kind of fluid with its default state, tick delay and tags.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;

public class Fluid
{
    private final int tickDelay;
    private final FluidState defaultState;

    public Fluid(final int tickDelay, final boolean empty)
    {
        this.tickDelay = tickDelay;
        this.defaultState = new FluidState(this, !empty, false);
    }

    public FluidState defaultFluidState() { return defaultState; }

    public FluidState m_76145_() { return defaultFluidState(); }

    /** Game ticks between two flow updates of this fluid. */
    public int getTickDelay(final LevelReader level) { return tickDelay; }

    public int m_6718_(final LevelReader level) { return getTickDelay(level); }

    public boolean is(final TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.isInTag(tag, this); }

    public boolean m_205069_(final TagKey<Fluid> tag) { return is(tag); }

    public boolean isSame(final Fluid other) { return other == this; }

    /** The bucket that holds this fluid (the stand-in's own fluids have none). */
    public net.minecraft.world.item.Item getBucket() { return net.minecraft.world.item.Items.AIR; }

    /**
     * The stand-in's fluids have no random-tick behaviour of their own; adpother's FluidMixin sets the result at its
     * return: every fluid ticks.
     */
    public boolean isRandomlyTicking() { return standin.Mixins.applied("com.dranonor.minecraft.mods.adpother.mixin.minecraft.FluidMixin"); }

    protected void randomTick(final net.minecraft.world.level.Level level, final net.minecraft.core.BlockPos pos, final FluidState state,
                              final net.minecraft.util.RandomSource random) {}

    public net.minecraft.core.Holder.Reference<Fluid> builtInRegistryHolder()
    {
        return new net.minecraft.core.Holder.Reference<>(BuiltInRegistries.FLUID.getResourceKey(this).orElseThrow(), this);
    }

    public net.minecraft.core.Holder.Reference<Fluid> m_205069_() { return builtInRegistryHolder(); }

    @Override
    public String toString() { return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}"; }
}
