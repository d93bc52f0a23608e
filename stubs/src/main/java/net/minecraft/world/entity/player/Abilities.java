// Stand-in for Minecraft's Abilities: what a player's game mode allows; only the members the mods call.
package net.minecraft.world.entity.player;

public class Abilities
{
    /** instabuild: blocks break at once and items are not used up (creative mode). */
    public boolean f_35937_;
    /** flying: the player flies (creative or spectator). */
    public boolean flying;
}
