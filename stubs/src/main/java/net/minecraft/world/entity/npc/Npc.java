// Stand-in for Minecraft's Npc: marks non-player characters (villagers, traders).
package net.minecraft.world.entity.npc;

public interface Npc
{
}
