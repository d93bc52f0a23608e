/*
 * Boolean setting, stored in NBT under its own name.
 */
package com.dranonor.minecraft.forge.properties.synched;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;

import net.minecraft.nbt.CompoundTag;

public class SynchedBoolProperty extends AbstractSynchedProperty<Boolean> {

    public SynchedBoolProperty(String name, Boolean defaultValue, String comment) {
        super(name, defaultValue, comment);
    }

    @Override
    public void define(AbstractForgeMod.ConfigValueBuilder builder) {
        configValue = builder.comment(comment).define(name, defaultValue.booleanValue());
    }

    @Override
    public Boolean readFrom(CompoundTag compound) {
        // Stores the tag's boolean as the override, so later getValue calls return it instead of
        // the config value.
        return currentValue = compound.m_128471_(name);
    }

    @Override
    public CompoundTag writeTo(CompoundTag compound) {
        // Writes getValue, so when no override is set the config or default value is what gets
        // sent.
        compound.m_128379_(name, getValue());
        return compound;
    }

}
