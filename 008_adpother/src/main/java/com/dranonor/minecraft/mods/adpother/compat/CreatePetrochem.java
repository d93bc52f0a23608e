/*
 * Builds fuel-based emitter definitions for four machines, each with an empty fuel key and an id
 * made under the "petrochem" namespace. They differ only by name, except the flarestack, which
 * passes an extra 0.25 argument to fuel.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

public class CreatePetrochem
{
    public static final String MOD_ID = "petrochem";

    public static Emitter.Properties<?> smallEngine()
    {
        return Emitter.Properties.fuel("")
                                 .id(metaAllId("small_engine"));
    }

    public static Emitter.Properties<?> mediumEngine()
    {
        return Emitter.Properties.fuel("")
                                 .id(metaAllId("medium_engine"));
    }

    public static Emitter.Properties<?> flarestack()
    {
        return Emitter.Properties.fuel("", .25f)
                                 .id(metaAllId("flarestack"));
    }

    public static Emitter.Properties<?> turbine()
    {
        return Emitter.Properties.fuel("")
                                 .id(metaAllId("turbine"));
    }

    /**
     * Joins MOD_ID with the machine name and applies withMetaAll, so each definition above shares
     * the same id shape.
     */
    static UnitId metaAllId(String name) { return UnitId.from(MOD_ID, name).withMetaAll(); }
}
