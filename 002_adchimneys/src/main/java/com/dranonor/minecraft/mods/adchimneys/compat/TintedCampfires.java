/*
 * Supplies campfire and signal-campfire emitter properties for the blocks selected by CAMPFIRE_ID.
 * Both are built by Campfire, which can recolour the inherited smoke with the block's source
 * colour.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;
import com.dranonor.minecraft.mods.adchimneys.smoke.TintedEmitter;

import org.jetbrains.annotations.Nullable;

public class TintedCampfires {
    static final String CAMPFIRE_ID = "#tintedcampfires:campfire";

    public static Emitter.Properties<?> campfire() {
        return Emitter.Properties.campfire(CAMPFIRE_ID).customFactory(Campfire::new);
    }

    public static Emitter.Properties<?> signalCampfire() {
        return Emitter.Properties.signal_campfire(CAMPFIRE_ID, 0xBBFFFFFF).customFactory(Campfire::new);
    }

    public static class Campfire extends TintedEmitter {
        public Campfire(@Nullable UnitConfig config, Properties<?> props) {
            super(config, props);
        }

        @Override
        public Smoke getSmoke() {
            // When the config switch for replacing vanilla campfire smoke is off, these campfires
            // emit no smoke at all.
            if (!Smoke.replaceVanillaCampfireSmoke.get())
                return Smoke.getNone();

            Smoke smoke = super.getSmoke();
            // The colour is replaced only when dye tinting is on and a source colour is known. It
            // keeps the alpha of the base smoke's first colour, so tinting changes the hue but not
            // the transparency.
            if (dyeTintedSmoke && sourceColor != null)
                return smoke.withColor(sourceColor.
                        withAlpha(smoke.getFirstColorOrDefault().getAlpha()));
            return smoke;
        }
    }
}
