// Stand-in for Minecraft's DamageSource: the cause of damage done to an entity.
package net.minecraft.world.damagesource;

public class DamageSource
{
}
