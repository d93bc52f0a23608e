/*
 * Sets up breakable-block pollution sources. Built-in entries come from the BuiltInBreakables
 * enum, each naming a block tag with carbon, sulfur and dust amounts, while custom entries from
 * config start with bare properties. The two factory methods are overrides that the
 * RelatedUnitsInit base calls to build each unit.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.units.RelatedUnitsInit;
import com.dranonor.minecraft.mods.adpother.sources.BreakableBlock;
import com.dranonor.minecraft.mods.adpother.sources.SourceBase;

import java.util.function.Supplier;

public class Breakables extends RelatedUnitsInit<BreakableBlock, Breakables.BuiltInBreakables> {
    public Breakables(AbstractForgeMod mod) {
        super(mod, BuiltInBreakables.class);
    }

    @Override
    public BreakableBlock createCustomUnitFrom(UnitConfig config, String rawEnum) {
        return new BreakableBlock(config, SourceBase.Properties.of());
    }

    @Override
    public BreakableBlock createDefaultUnitFrom(UnitConfig config, BuiltInBreakables enumUnit) {
        // Calls the supplier, so each unit gets its properties chain built anew from the
        // constant's values.
        return new BreakableBlock(config, enumUnit.props.get());
    }

    enum BuiltInBreakables implements IForgeEnum {
        /**
         * Values are carbon, sulfur and dust in that order; every entry here has zero dust, and a
         * storage block carries nine times its ore's 0.4, that is 3.6.
         */
        coal_ore            ("#c:ores/coal",                    0.4f, 0.0f, 0.0f),
        coal_block          ("#c:storage_blocks/coal",          3.6f, 0.0f, 0.0f),
        sulfur_ore          ("#c:ores/sulfur",                  0.0f, 0.4f, 0.0f),
        sulfur_block        ("#c:storage_blocks/sulfur",        0.0f, 3.6f, 0.0f),
        charcoal_block      ("#c:storage_blocks/charcoal",      3.6f, 0.0f, 0.0f),
        coke_block          ("#c:storage_blocks/coke",          3.6f, 0.0f, 0.0f),
        burnt$burnt_blocks  ("#burnt:burnt",                   .1875f, 0.0f, 0.0f);

        final Supplier<SourceBase.Properties<?>> props;

        BuiltInBreakables(float carbon, float sulfur, float dust) {
            this("", carbon, sulfur, dust);
        }

        BuiltInBreakables(String unitId, float carbon, float sulfur, float dust) {
            // The lambda re-runs the builder chain on every get(); the id, possibly empty, goes to
            // emptyToEnumId together with the constant.
            this.props = () -> SourceBase.Properties.of().id(unitId).emptyToEnumId(this, true)
                .carbon(carbon).sulfur(sulfur).dust(dust);
        }
    }
}
