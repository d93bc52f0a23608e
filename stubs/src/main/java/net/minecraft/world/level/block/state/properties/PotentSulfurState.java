// Stand-in for Minecraft's PotentSulfurState: how a sulfur geyser vents.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum PotentSulfurState implements StringRepresentable
{
    DORMANT, PERIODIC, CONTINUOUS;

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
