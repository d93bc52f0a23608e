/*
 * A named setting that reads from a config entry but can be overridden by a value received in NBT;
 * getValue prefers the override, then the config entry, then the default.
 */
package com.dranonor.minecraft.forge.properties.synched;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.data.INBTSerializable;

import javax.annotation.Nullable;

import net.minecraftforge.common.ForgeConfigSpec;

public abstract class AbstractSynchedProperty<T> implements INBTSerializable<T> {

    public final String name;
    public final String comment;
    public final T defaultValue;

    /**
     * Null until define registers the entry; until then getValue falls back to defaultValue.
     */
    protected ForgeConfigSpec.ConfigValue<T> configValue;
    @Nullable
    protected T currentValue = null;

    public AbstractSynchedProperty(String name, T defaultValue, String comment) {
        this.name = name;
        this.comment = comment;
        this.defaultValue = defaultValue;
    }

    public T getValue() {
        if (currentValue != null) return currentValue;
        else if (configValue != null) return configValue.get();
        else return defaultValue;
    }

    public abstract void define(AbstractForgeMod.ConfigValueBuilder builder);

    public void resetToConfigValue() {
        currentValue = null;
    }

}
