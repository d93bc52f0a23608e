/*
 * Fixes default emission values for a source with id "air": 0.04 carbon, 0.02 sulfur and 0.03
 * dust, passed with the config to SourceBase.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;

public class Explosion extends SourceBase {
    public Explosion(UnitConfig config) {
        super(config,
            Properties.of()
                .id("air")
                .carbon(0.04F)
                .sulfur(0.02F)
                .dust(0.03F)
        );
    }
}
