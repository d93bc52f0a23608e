// Stand-in for Minecraft's MobCategory: the spawn group of an entity type; only the constants the mods use.
package net.minecraft.world.entity;

public enum MobCategory
{
    MISC
}
