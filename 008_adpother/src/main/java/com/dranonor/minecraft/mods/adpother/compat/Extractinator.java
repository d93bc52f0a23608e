package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

/**
 * The Extractinator: a tile emitter of dust, made by its own factory so its settings have their own class
 * category.
 */
public class Extractinator extends Emitter {

    public Extractinator(UnitConfig config, Emitter.Properties<?> props) {
        super(config, props);
    }
}
