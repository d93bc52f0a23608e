/*
 * Hooks the fuelManager helper, which takes a world, a tile entity and a fuel stack, so that the
 * tile fuel handler runs for fuel used by any tile that calls it. Because
 * shouldSearchNextInstruction returns true, every ItemStack.shrink call in fuelManager gets its
 * own handler call, not only the first.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class PrimalCore
{
    public static class RecipeHelper extends ForgeClassTransformer
    {
        private final String
            className = "nmd.primal.core.common.helper.RecipeHelper";
        /**
         * The parameters (World, TileEntity, ItemStack) fix the local slots the injection reads:
         * slot 1 is the tile and slot 2 is the fuel stack.
         */
        private final MethodSignature
            targetMethod = MethodSignature.of( className, "fuelManager",
                                MethodDescriptor.VOID.withParameters( Classes.WORLD, Classes.TILE_ENTITY, Classes.ITEM_STACK ) );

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
            return MethodSignature.ITEM_STACK_SHRINK.complyWith( instruct );
        }

        @Override
        protected boolean shouldSearchNextInstruction( MethodInsnNode lastProperInstruct ) {
            // Returning true makes every shrink call in the method an injection point, so each
            // branch that consumes fuel is reported.
            return true;
        }

        @Override
        protected void injectInstructions( InstructList i ) {
            // No this is loaded; the tile argument takes that role for the handler, followed by
            // the fuel stack.
            i.loadObjFrom( 1, "tile" ).
                loadObjFrom( 2, "fuel" ).
                invokeStatic( getHandler() ).
                insertBefore();
        }
    }
}
