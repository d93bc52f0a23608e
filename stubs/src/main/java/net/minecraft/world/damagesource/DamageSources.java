// Stand-in for Minecraft's DamageSources: the damage sources of a level, by cause.
package net.minecraft.world.damagesource;

public class DamageSources
{
    public DamageSource wither() { return new DamageSource(); }

    public DamageSource onFire() { return new DamageSource(DamageTypes.ON_FIRE, null); }

    public DamageSource playerAttack(final net.minecraft.world.entity.player.Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }
}
