// Stand-in for Minecraft's SubmitNodeCollector (1.21.9): collects what a frame draws, submitted by render states (the
// stand-in draws nothing, so nothing is collected).
package net.minecraft.client.renderer;

public interface SubmitNodeCollector
{
}
