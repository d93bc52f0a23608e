/*
 * Defines an emission source covering every metadata variant of Blocks.field_150353_l. It hands
 * SourceBase the config, that unit and fixed emission amounts of 0.45 carbon and 0.55 sulfur.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.emissions.Emissions;

import net.minecraft.init.Blocks;

public class LavaMixingWater extends SourceBase {

    /**
     *  Lava cooling source.
     */
    public LavaMixingWater(UnitConfig config) {
        super(config, UnitId.from(Blocks.field_150353_l).withMetaAll(), Emissions.of()
            .carbon(0.45F)
            .sulfur(0.55F)
        );
    }

}
