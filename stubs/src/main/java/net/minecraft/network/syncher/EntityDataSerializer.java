// Stand-in for Minecraft's EntityDataSerializer: names the type of a synced entity value (the stand-in's sides share values in-process).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T>
{
}
