/*
 * Language provider that writes display names for the locale passed in. It covers the creative
 * tab, each of the twelve listed blocks and the three item tags. Tab and block names are derived
 * from registry names through displayName. The pipe gets a fixed name, and the three tags get
 * fixed names too. Blocks come from the mod singleton, so it must be initialised first.
 */
package com.dranonor.minecraft.mods.adchimneys.data;

import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.forge.data.Names;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;

import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;

public class ModLanguageUS extends DataProviders.LanguageProvider
{
    public ModLanguageUS( PackOutput output, String modid, String locale ) {
        super( output, modid, locale );
    }

    /* overridden */

    @SuppressWarnings( "OverlyCoupledMethod" )
    @Override
    protected void addTranslations() {
        var mod = AdChimneys.getInstance();
        var blocks = mod.blocks;

        // Both the key and the display name come from "advanced_chimneys", via addCreativeModTab
        // and displayName.
        addCreativeModTab( "advanced_chimneys" );

        addBlock( blocks.cobblestone_chimney );
        addBlock( blocks.stone_chimney );
        addBlock( blocks.small_brick_chimney );
        addBlock( blocks.large_brick_chimney );
        addBlock( blocks.metal_chimney );
        addBlock( blocks.glass_chimney );

        addBlock( blocks.stone_vent );
        addBlock( blocks.metal_vent );

        addBlock( blocks.stone_pump );
        addBlock( blocks.metal_pump );
        addBlock( blocks.duct );

        // A fixed name is used here instead of the name derived from the registry path.
        addBlock( blocks.pipe, "Pump Pipe" );

        // Names the item tags declared in ModItemTags.
        add( ModItemTags.CHIMNEYS, "Chimneys" );
        add( ModItemTags.SMALL_BRICKS, "Small Bricks" );
        add( ModItemTags.LARGE_BRICKS, "Large Bricks" );
    }

    /* helpers */

    protected String displayName( String regName ) {
        // Splits the registry name into words with two flags, true and false, then joins the words
        // with the localized joiner.
        var words = UnitId.splitRegName( regName, true, false );
        return Names.localized().join( words );
    }

    protected void addCreativeModTab( String name ) {
        // The key is "tabs", "adchimneys" and the name joined with the dotted joiner.
        add( Names.dotted().join( "tabs", "adchimneys", name ), displayName( name ) );
    }

    protected void addBlock( IRegistryObject<? extends Block> block ) {
        // Only the id's path is used, so the namespace never reaches the display name.
        addBlock( block, displayName( block.getId().getPath() ) );
    }
}
