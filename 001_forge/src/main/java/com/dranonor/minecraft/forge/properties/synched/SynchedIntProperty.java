/*
 * Integer setting, registered as a config entry limited by bounds and carried in NBT as an int.
 */
package com.dranonor.minecraft.forge.properties.synched;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;

import net.minecraft.nbt.CompoundTag;

public class SynchedIntProperty extends AbstractSynchedProperty<Integer> {

    public final IntBounds bounds;

    public SynchedIntProperty(String name, Integer defaultValue, IntBounds bounds, String comment) {
        super(name, defaultValue, comment);
        this.bounds = bounds;
    }

    @Override
    public void define(AbstractForgeMod.ConfigValueBuilder builder) {
        configValue = builder.comment(comment).defineInRange(name, defaultValue.intValue(), bounds);
    }

    @Override
    public Integer readFrom(CompoundTag compound) {
        // The tag's int becomes the override that getValue returns until resetToConfigValue.
        return currentValue = compound.m_128451_(name);
    }

    @Override
    public CompoundTag writeTo(CompoundTag compound) {
        compound.m_128405_(name, getValue());
        // Writes getValue, so when no override is set the config or default value is what goes
        // into the tag.
        return compound;
    }

}
