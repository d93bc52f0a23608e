/*
 * Applies the shared random-tick transformer to the infested stain block; only the target class
 * name is supplied here.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

public class SRParasites
{
    public static class BlockInfestedStain extends Abstract.RandomTickTransformer
    {
        @Override
        protected String getClassName() {
            return "com.dhanantry.scapeandrunparasites.block.BlockInfestedStain";
        }
    }
}
