/*
 * Language provider that gives each registered mod block a display name built from its registry
 * name, plus the label "Poles" for the common pole item tag.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.forge.data.Names;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpoles.AdPoles;

import net.minecraft.data.PackOutput;

public class ModLanguageUS extends DataProviders.LanguageProvider {

    public ModLanguageUS(PackOutput output, String modid, String locale) {
        super(output, modid, locale);
    }

    @Override
    protected void addTranslations() {
        AdPoles.getInstance().blocks.mapAll().forEach((name, block) ->
                add(block.get(), displayName(name)));
        add(ModItemTags.POLES, "Poles");
    }

    /**
     * Splits the registry name into units with UnitId and joins them with the localized Names
     * joiner.
     */
    protected String displayName(String regName) {
        return Names.localized().join(UnitId.splitRegName(regName, true, false));
    }
}
