/*
 * Groups settings under one category. define registers them inside a config section of that name,
 * writeTo nests their values in a sub-tag of that name, and readFrom reads that sub-tag back into
 * each property as overrides. Properties are handled in insertion order, and resetToConfigValues
 * drops every override again.
 */
package com.dranonor.minecraft.forge.properties.synched;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.data.INBTSerializable;
import com.dranonor.minecraft.forge.data.IReloadableData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;

public class SynchedProperties implements INBTSerializable<SynchedProperties>, IReloadableData {

    public final String category;
    protected final List<AbstractSynchedProperty<?>> properties = new ArrayList<>();

    public SynchedProperties(String category) {
        this.category = category;
    }

    /**
     * Returns the argument, so a property can be created, added and stored in one expression.
     */
    public <P extends AbstractSynchedProperty<?>> P add(P property) {
        properties.add(property);
        return property;
    }

    public List<AbstractSynchedProperty<?>> list() {
        // Read-only view; new properties must go through add.
        return Collections.unmodifiableList(properties);
    }

    public void define(AbstractForgeMod.ConfigValueBuilder builder) {
        // push and pop bracket the definitions, so each entry lands inside the category section.
        builder.push(category);
        properties.forEach(p -> p.define(builder));
        builder.pop();
    }

    @Override
    public void loadData() {
        properties.forEach(prop -> {
            // Only properties that also implement IReloadableData are told to reload; the others
            // are skipped.
            if (prop instanceof IReloadableData data) data.loadData();
        });
    }

    public void resetToConfigValues() {
        properties.forEach(AbstractSynchedProperty::resetToConfigValue);
    }

    @Override
    public SynchedProperties readFrom(CompoundTag compound) {
        CompoundTag tag = compound.m_128469_(category);
        properties.forEach(p -> p.readFrom(tag));
        return this;
    }

    @Override
    public CompoundTag writeTo(CompoundTag compound) {
        // A fresh sub-tag is built on each call, holding only this group's properties.
        CompoundTag tag = new CompoundTag();
        properties.forEach(p -> p.writeTo(tag));
        compound.m_128365_(category, tag);
        return compound;
    }

}
