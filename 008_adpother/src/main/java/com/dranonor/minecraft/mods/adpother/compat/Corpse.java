/*
 * Makes corpse entities pollute only within a configured age window. The properties register an
 * entity emitter with a hardcoded age-check tag, top alignment and carbon output, built as a
 * Corpse. isActive reads the entity's Age in ticks from its serialized data, converts it to whole
 * minutes and tests it against ageBounds.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

public class Corpse extends Emitter {
    /**
     * Age window in minutes, read from config, with a default of 10 to 60.
     */
    public final IntBounds ageBounds;

    public static Emitter.Properties<?> properties() {
        return Emitter.Properties.entity("#hardcoded_age_check", WorldEvents.Alignment.TOP)
                .customFactory(Corpse::new)
                .carbon(1.0f);
    }

    public Corpse(UnitConfig config, Emitter.Properties<?> props) {
        super(config, props);
        ageBounds = config.getIntBounds(getClassCategory(), "Age",
                IntBounds.between(10, 60), IntBounds.INTEGER_POSITIVE,
                "The corpse will produce pollution only when its age is within the specified range (in minutes)"
        );
    }

    @Override
    public boolean isActive(INBTSource<?> nbtSource) {
        // A missing Age reads as 0, which is 0 minutes and outside the default 10 to 60 window, so
        // such corpses stay inactive.
        int ageInTicks = nbtSource.serialize().getIntOr("Age", 0);
        // The int cast drops any fraction of a minute, e.g. 9.9 minutes counts as 9.
        int ageInMinutes = (int) GameTime.fromServerTicks(ageInTicks).inMinutes();
        return ageBounds.encloses(ageInMinutes);
    }
}
