/*
 * Enum setting, stored in NBT as its ordinal under its own name.
 */
package com.dranonor.minecraft.forge.properties.synched;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;

import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;

public class SynchedEnumProperty<E extends Enum<E>> extends AbstractSynchedProperty<E> {

    public final Predicate<E> validator;

    public SynchedEnumProperty(String name, E defaultValue, Predicate<E> validator, String comment) {
        super(name, defaultValue, comment);
        this.validator = validator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void define(AbstractForgeMod.ConfigValueBuilder builder) {
        // validator limits which constants the config entry accepts.
        configValue = builder.comment(comment).defineEnum(name, defaultValue, validator);
    }

    @Override
    public E readFrom(CompoundTag compound) {
        // Constants come from the default's declaring class, which also covers constants with
        // their own bodies; a stored 2 becomes the third constant, so the ordinal must be a valid
        // index.
        E[] enumValues = defaultValue.getDeclaringClass().getEnumConstants();
        currentValue = enumValues[compound.m_128451_(name)];
        return currentValue;
    }

    @Override
    public CompoundTag writeTo(CompoundTag compound) {
        // Writing the ordinal ties stored values to constant order, so reordering the enum changes
        // what is read back.
        compound.m_128405_(name, getValue().ordinal());
        return compound;
    }

}
