/*
 * Reports fuel burned by a heater tile's onUpdate by inserting a call after the instruction
 * matched by Abstract.SolidFuelMachine. That call passes the tile and its local 2, named
 * preShrunk, to the inherited handler, so local 2 must already hold the value to report once the
 * matched instruction has run.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

public class Mekanism
{
        public static class FuelwoodHeater extends Abstract.SolidFuelMachine
        {
            private final String className = "mekanism.common.tile.TileEntityFuelwoodHeater";
            private final MethodSignature target = MethodSignature.of(className,"onUpdate", MethodDescriptor.VOID);

            @Override protected MethodSignature getTargetMethod() { return target; }

            @Override
            protected void injectInstructions(InstructList instructions) {
                instructions.loadThis().loadObjFrom(2, "preShrunk").invokeStatic(this.getHandler()).insertAfter();
            }
        }
}
