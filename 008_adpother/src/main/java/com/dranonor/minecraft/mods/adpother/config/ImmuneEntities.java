/*
 * Maps entity types to an immunity percentage, parsed from config lines of the form "entityId [,
 * percent%]". parseConfigValues rebuilds the map on each load. The getters look up the entity's
 * type and treat unlisted types as having zero immunity.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.ForgeMod;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class ImmuneEntities extends AbstractParsableList {

    public final static String FORMAT_DESCRIPTION = "Format: entityId [, immunityPercentage%]" +
            "\nExample: minecraft:zombie_pigman, 99%" +
            "\nGives complete immunity if the percentage omitted.";

    protected final Map<EntityType<?>, Percentage> entities = new HashMap<>();
    protected final String comment;

    public ImmuneEntities(UnitConfig config, String category, String comment) {
        super(config, category, "immuneEntities", new String[]{});
        this.comment = comment;
    }

    // *** AbstractParsableList

    @Override protected String getComment() {
        return comment + "\n" + FORMAT_DESCRIPTION;
    }

    @Override protected void parseConfigValues() {
        entities.clear();
        for (String string : configValues) {
            List<String> split = splitArgs(string);
            UnitId id = UnitId.from(split.get(0));
            // This default applies when the percentage part is absent, matching
            // FORMAT_DESCRIPTION.
            Percentage immunity = Percentage.HUNDRED;
            boolean error = id.isEmpty();
            if (split.size() > 1) {
                try {
                    immunity = Percentage.parse(split.get(1));
                } catch (Exception e) {
                    error = true;
                }
            }
            if (!error) {
                // Ids from mods that are not loaded, or ids that name no registered entity type,
                // are skipped silently rather than logged as errors.
                if (ForgeMod.isLoaded(id.getModId())) {
                    EntityType<?> entityType = ForgeRegistries.ENTITIES.getValue(id.toResLoc());
                    if (entityType != null) {
                        entities.put(entityType, immunity);
                    }
                }
            } else {
                logParsingError(string);
            }
        }
    }

    // ^ PUBLIC

    public boolean contain(Entity entity) {
        // True for any listed type, even one stored with 0% immunity.
        return entities.containsKey(entity.func_200600_R());
    }

    public Percentage getImmunityFor(Entity entity) {
        return entities.getOrDefault(entity.func_200600_R(), Percentage.ZERO);
    }

    public boolean isImmune(Entity entity) {
        // Calls the percentage's takeChance on every call. An unlisted entity uses ZERO.
        return getImmunityFor(entity).takeChance();
    }

    /**
     * Loads immediately and returns this, so construction and loading can be chained.
     */
    public ImmuneEntities loadEntities() {
        loadData();
        return this;
    }
}
