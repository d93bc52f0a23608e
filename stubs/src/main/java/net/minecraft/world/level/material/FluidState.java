// Stand-in for Minecraft's FluidState: the fluid in a block space (empty, or a source of a fluid).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState
{
    private final Fluid type;
    private final boolean source;
    private final boolean falling;

    FluidState(final Fluid type, final boolean source, final boolean falling)
    {
        this.type = type;
        this.source = source;
        this.falling = falling;
    }

    public Fluid getType() { return type; }

    public boolean isEmpty() { return !source; }

    public boolean isSource() { return source; }

    public boolean is(final TagKey<Fluid> tag) { return type.is(tag); }

    public boolean m_205070_(final TagKey<Fluid> tag) { return is(tag); }

    public boolean is(final Fluid fluid) { return type == fluid; }

    @Override
    public String toString() { return type + (falling ? "[falling]" : ""); }
}
