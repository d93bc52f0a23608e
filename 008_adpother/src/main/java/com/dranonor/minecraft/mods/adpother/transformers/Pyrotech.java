/*
 * Reports fuel consumed by combustion worker tiles to the shared tile fuel handler. Inside
 * workerConsumeFuel, the first call to combustionGetFuelItem is the anchor. The injected code runs
 * right after that call, so it can use the stack the call returns and then hand the same stack
 * back to the original code.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class Pyrotech
{
    public static class TileCombustion extends ForgeClassTransformer
    {
        private final String
            className = "com.codetaylor.mc.pyrotech.library.spi.tile.TileCombustionWorkerBase";
        private final MethodSignature
            targetMethod = MethodSignature.of( className, "workerConsumeFuel", MethodDescriptor.of( Types.BOOLEAN ) );
        private final MethodSignature
            getFuelItem = MethodSignature.of( className,"combustionGetFuelItem", MethodDescriptor.of( Classes.ITEM_STACK ) );

        @Override
        protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        @Override
        protected MethodSignature getHandler() {
            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }

        @Override
        protected boolean isProperInstruction( MethodInsnNode instruct ) {
            // The anchor is the getter for the fuel item, not a shrink call, because the injection
            // needs that getter's return value.
            return getFuelItem.complyWith( instruct );
        }

        @Override
        protected boolean shouldSearchNextInstruction( MethodInsnNode lastProperInstruct ) {
            return false;
        }

        @Override
        protected void injectInstructions( InstructList i ) {
            // Starting from the returned stack s: dup gives [s, s], loadThis gives [s, s, this],
            // and swap gives [s, this, s]. The handler takes (this, s), which leaves [s] just as
            // the original code expects.
            i.dup().loadThis().swap().
                invokeStatic( getHandler() ).
                insertAfter();
        }

    }
}
