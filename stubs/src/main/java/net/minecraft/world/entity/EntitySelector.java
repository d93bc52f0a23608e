// Stand-in for Minecraft's EntitySelector: common entity filters; only the ones the mods use.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector
{
    public static final Predicate<Entity> NO_SPECTATORS = entity -> !entity.isSpectator();
    public static final Predicate<Entity> f_20408_ = NO_SPECTATORS;

    private EntitySelector() { }
}
