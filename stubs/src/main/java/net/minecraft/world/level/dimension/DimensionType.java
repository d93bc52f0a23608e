// Stand-in for Minecraft's DimensionType: the kind of a dimension (whether it has a ceiling, as the nether has).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasCeiling)
{
    public boolean m_63946_() { return hasCeiling(); }
}
