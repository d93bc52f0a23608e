// Stand-in for Minecraft's TamableAnimal: an animal a player can tame.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal
{
    private boolean tame;

    protected TamableAnimal(final EntityType<? extends TamableAnimal> type, final Level level) { super(type, level); }

    public boolean isTame() { return tame; }

    /**
     * Ignores applyTamingSideEffects, unlike Minecraft, which then applies the animal's taming
     * side effects.
     */
    public void setTame(final boolean tame, final boolean applyTamingSideEffects) { this.tame = tame; }

    private boolean sitting;

    public boolean isInSittingPose() { return sitting; }

    public void setInSittingPose(final boolean sitting) { this.sitting = sitting; }
}
