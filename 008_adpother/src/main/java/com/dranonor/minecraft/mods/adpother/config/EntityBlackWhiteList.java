/*
 * A black/white list of entity types read from config ids. An entity is checked through its type.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.AdPother;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityBlackWhiteList extends AbstractParsableBlackWhiteList<EntityType<?>> {

    public EntityBlackWhiteList(UnitConfig config, String category, String key) {
        super(config, category, key);
    }

    @Override protected String getComment() { return ""; }

    public boolean isAllowed(Entity entity) {
        return isAllowed(entity.getType());
    }

    @Override
    protected List<EntityType<?>> parse(List<String> configValues) {
        List<EntityType<?>> entities = new ArrayList<>();
        for (String value : configValues) {
            UnitId id = UnitId.from(value);
            // An empty id is logged as a parse error.
            boolean error = id.isEmpty();
            if (!error) {
                // Ids of mods that are not loaded, or ids missing from the entity type registry,
                // are skipped without an error. This lets lists name optional mods.
                if (AdPother.getInstance().isModLoaded(id.getModId())) {
                    BuiltInRegistries.ENTITY_TYPE.getOptional(id.toIdentifier()).ifPresent(entities::add);
                }
            } else logParsingError(value);
        }
        return entities;
    }
}
