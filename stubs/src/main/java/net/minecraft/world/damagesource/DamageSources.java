// Stand-in for Minecraft's DamageSources: the damage sources of a level, by cause.
package net.minecraft.world.damagesource;

public class DamageSources
{
    public DamageSource wither() { return new DamageSource(); }
}
