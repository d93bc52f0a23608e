/*
 * Emission source for block field_150353_l at any metadata, with default carbon 0.45 and sulfur
 * 0.55.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;

import net.minecraft.init.Blocks;

public class Lava extends Source {

    public Lava(UnitConfig config) {
        super(config, UnitId.from(Blocks.field_150353_l).withMetaAll(), 0.45f, 0.55f);
    }

}
