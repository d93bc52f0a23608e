// Stand-in for Minecraft's PotentSulfurState: how a sulfur geyser vents.
package net.minecraft.world.level.block.state.properties;

public enum PotentSulfurState { DORMANT, PERIODIC, CONTINUOUS }
