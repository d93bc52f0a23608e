/*
 * Makes the Draconic Evolution generator report each refuel. The target is tryRefuel, and an
 * ItemStack.shrink call inside it is the hook point. Right before that call, the generator and a
 * stack value go to Handlers.ON_FUEL_BURNED_BY_TILE.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class DraconicEvolution {

    public static class Generator extends ForgeClassTransformer {

        private final MethodSignature targetMethod = MethodSignature.of(

                "com.brandon3055.draconicevolution.blocks.tileentity.TileGenerator",
                "tryRefuel",
                MethodDescriptor.VOID
        );

        @Override
        protected MethodSignature getTargetMethod() {

            return targetMethod;
        }

        @Override
        protected MethodSignature getHandler() {

            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }

        @Override
        protected boolean isProperInstruction(MethodInsnNode instruct) {

            return MethodSignature.ITEM_STACK_SHRINK.complyWith(instruct);
        }

        @Override
        protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {

            return false;
        }

        /**
         * Loads this and the object at index 1 named stack. In a no-argument instance method such
         * as tryRefuel, index 1 is the first local after this. The handler consumes both values,
         * leaving shrink's own operands as they were.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {

            instructions.
                    loadThis()
                    .loadObjFrom(1, "stack")
                    .invokeStatic(getHandler())
                    .insertBefore();
        }
    }
}
