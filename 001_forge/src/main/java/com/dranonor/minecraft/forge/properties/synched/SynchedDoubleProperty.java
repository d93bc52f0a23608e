/*
 * Double setting, registered as a config entry limited by bounds and carried in NBT as a double.
 */
package com.dranonor.minecraft.forge.properties.synched;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;

import net.minecraft.nbt.CompoundTag;

public class SynchedDoubleProperty extends AbstractSynchedProperty<Double> {

    public final FloatBounds bounds;

    public SynchedDoubleProperty(String name, Double defaultValue, FloatBounds bounds, String comment) {
        super(name, defaultValue, comment);
        this.bounds = bounds;
    }

    @Override
    public void define(AbstractForgeMod.ConfigValueBuilder builder) {
        // The default is narrowed to float before being passed to defineInRange with the bounds.
        configValue = builder.comment(comment).defineInRange(name, defaultValue.floatValue(), bounds);
    }

    @Override
    public Double readFrom(CompoundTag compound) {
        // The tag's double stored under this name becomes the override that getValue returns until
        // resetToConfigValue.
        return currentValue = compound.m_128459_(name);
    }

    @Override
    public CompoundTag writeTo(CompoundTag compound) {
        compound.m_128347_(name, getValue());
        return compound;
    }

}
