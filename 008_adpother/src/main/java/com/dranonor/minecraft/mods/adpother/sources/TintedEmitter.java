package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;

/**
 * An emitter whose emissions take their color from the source (an engine burning a colored fuel).
 */
public class TintedEmitter extends Emitter {

    public TintedEmitter(UnitConfig config, Emitter.Properties<?> props) {
        super(config, props);
    }
}
