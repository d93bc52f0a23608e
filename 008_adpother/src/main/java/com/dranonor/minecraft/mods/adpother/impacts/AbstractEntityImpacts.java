/*
 * Builds the living-entity effect lists for every registered pollutant and decides which effects
 * reach a given entity at a given pollution level. The constructor creates one
 * LivingEntityImpactList per pollutant and spread type under the head category, plus a list of
 * entities with some immunity. getActiveEffectsFor is the single gate: it rejects entities that
 * are not living or are immune, then looks up the list for the pollutant and spread type.
 * canAffect and tryAffect both build on it. onPostInit loads the immunity list before the parent
 * loads the effect lists and saves the config.
 */
package com.dranonor.minecraft.mods.adpother.impacts;

import com.dranonor.minecraft.forge.configs.ConfigCategory;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.config.ImmuneEntityList;
import com.dranonor.minecraft.mods.adpother.config.LivingEntityImpactList;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public abstract class AbstractEntityImpacts extends AbstractPollutionImpacts<LivingEntityImpactList> {
    
    protected final ImmuneEntityList immuneEntities;


    public AbstractEntityImpacts(final UnitConfig config) {
        super(config);

        config.setCategoryComment(getHeadCategory(),
                "Syntax: effectId \n" +
                "Syntax with a threshold: pollutionThreshold% -> effectId \n\n" +
                "Pollution threshold is the minimum percentage of pollution to trigger the specified effect."
        );

        // create list of entities with some immunity to pollution
        this.immuneEntities = new ImmuneEntityList(config, this.getHeadCategory(), "List of entities with some immunity to pollution.");

        // create impact lists for every pollutant -------------------------------------------------------------------

        AdPother.getInstance().pollutants.mapAll().forEach((name, pollutant) -> {

            // Each pollutant gets its own subcategory (head category joined with the pollutant
            // name), holding one list per ImpactType that is named by type.getName().
            var category = ConfigCategory.name().join(this.getHeadCategory(), name);
            EnumMap<ImpactType, LivingEntityImpactList> impactsBySpread = new EnumMap<>(ImpactType.class);

            for (var type : ImpactType.values()) {
                impactsBySpread.put(type,
                        new LivingEntityImpactList(config, category,
                                type.getName(),
                                "Effects spreading through " + type.getName() + "."));
            }

            // Keyed by pollutant.get(), so later lookups through getImpactsFor find these lists
            // only for an equal Pollutant; any other pollutant resolves to an empty Optional.
            impactsByPollutant.put(pollutant.get(), impactsBySpread);
        });
    }

    public boolean isImmune(final Entity entity, final Percentage pollution) {
        return immuneEntities.isImmune(entity, pollution);
    }

    public boolean canAffect(final Entity entity, final Pollutant<?> pollutant, final ImpactType impact, final Percentage pollution) {
        return !getActiveEffectsFor(entity, pollutant, impact, pollution).isEmpty();
    }

    public List<LivingEntityImpactList.EntityEffect> getActiveEffectsFor(final Entity entity, final Pollutant<?> pollutant, final ImpactType impact, final Percentage pollution) {
        // Non-living entities, and entities immune at this pollution level, get an empty list, as
        // does a pollutant or spread type that has no list.
        if (entity instanceof LivingEntity && !this.isImmune(entity, pollution))
            return this.getImpactsFor(pollutant, impact)
                    .map(impacts -> impacts.getActiveEffects(pollution))
                    .orElse(Collections.emptyList());
        return Collections.emptyList();
    }

    /**
     * Counts only the effects whose applyOn returned true; for example, three active effects of
     * which one fails to apply give 2. Non-living entities always give 0.
     */
    public int tryAffect(final Entity entity, final Pollutant<?> pollutant, final ImpactType impact, final Percentage pollution) {
        var affected = 0;
        if (entity instanceof LivingEntity livingEntity) {
            // apply all active effects
            for (var e : this.getActiveEffectsFor(livingEntity, pollutant, impact, pollution)) {
                if (e.applyOn(livingEntity, pollution)) {
                    affected++;
                }
            }
        }
        return affected;
    }


    // com.dranonor.minecraft.forge.core.IPostInit

    @Override public void onPostInit() {
        // The immunity list is loaded first; super then loads every effect list and saves the
        // config.
        immuneEntities.loadData();
        super.onPostInit();
    }
}
