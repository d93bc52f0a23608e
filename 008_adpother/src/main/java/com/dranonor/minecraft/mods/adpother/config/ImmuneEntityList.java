/*
 * Parses config entries of the form "threshold% -> entityId" into a map from entity type to
 * pollution threshold, and answers whether an entity is unaffected by a given pollution level.
 * parseConfigValues rebuilds the map from configValues and logs entries it cannot parse. It drops,
 * without logging, entries whose mod is not loaded or whose id is not in the entity registry.
 * isImmune reads the map, which is a ConcurrentHashMap.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.minecraft.forge.configs.AbstractParsableList;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.AdPother;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ImmuneEntityList extends AbstractParsableList {
    public static final String SYNTAX = "Syntax: pollutionThreshold% -> entityId \n" +
            "Pollution threshold is the minimum percentage of pollution required to impact the specified entity.";
    protected final Map<EntityType<?>, Percentage> thresholdByEntityType = new ConcurrentHashMap<>();
    private final String comment;

    public ImmuneEntityList(UnitConfig config, String category, String comment) {
        super(config,category, "immuneEntities", new String[0]);
        this.comment = comment;
    }

    @Override
    protected String getComment() {
        return this.comment + "\n" + SYNTAX;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void parseConfigValues() {
        // Clearing first makes each parse a full rebuild, so entries removed from the config stop
        // applying.
        thresholdByEntityType.clear();
        for (String pair : configValues) {
            List<String> parts = split(pair, "->");
            try {
                // An entry that splits into fewer or more than two parts goes through the same
                // catch as a parse failure and is logged.
                if (parts.size() != 2) throw new Exception();

                Percentage threshold = Percentage.parse(parts.get(0));
                UnitId id = UnitId.from(parts.get(1));
                // Zero or negative thresholds are rejected, so every stored threshold is above 0%.
                if (threshold.isLessOrEqualTo(Percentage.ZERO) || id.isEmpty()) throw new Exception();
                if (AdPother.getInstance().isModLoaded(id.getModId())) {
                    BuiltInRegistries.ENTITY_TYPE.getOptional(id.toIdentifier())
                            .ifPresent(entityType -> thresholdByEntityType.put(entityType, threshold));
                }
            } catch (Exception ignored) {
                logParsingError(pair);
            }
        }
    }

    /**
     * Spectator or creative players are always immune. Any other entity whose type is listed is
     * immune only while pollution is strictly below its threshold: with a 40% threshold, 39%
     * returns true and 40% returns false. Unlisted types are never immune.
     */
    public boolean isImmune(Entity entity, Percentage pollution) {
        if (entity instanceof Player && (((Player) entity).isSpectator() || ((Player) entity).isCreative()))
            return true;

        Percentage threshold = thresholdByEntityType.get(entity.getType());
        if (threshold != null) {
            return threshold.isGreaterThan(pollution);
        }
        return false;
    }
}
