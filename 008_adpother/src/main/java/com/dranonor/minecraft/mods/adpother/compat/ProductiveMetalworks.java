/*
 * Configures foundry controllers as fuel emitters linked to blocks in the foundry wall tag.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.sources.Emitter;

public class ProductiveMetalworks
{
    public static Emitter.Properties<?> foundryControllers()
    {
        return Emitter.Properties.fuel( "" )
                .enumIdAsTag()
                .relatedBlocks( "#productivemetalworks:foundry_wall_blocks" );
    }
}
