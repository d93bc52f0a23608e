/*
 * Makes the Engineer's Decor furnace tile report fuel burned. In its tick update, an
 * ItemStack.shrink call is the hook point. Right before it, the tile and a fuel value are passed
 * to Handlers.ON_FUEL_BURNED_BY_TILE.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class EngineersDecor {

    public static class DecorFurnace extends ForgeClassTransformer {

        /**
         * Nested class written with $, the form a nested class takes in its binary name.
         */
        private final String className = "wile.engineersdecor.blocks.BlockDecorFurnace$BTileEntity";

        private final MethodSignature targetMethod = MethodSignature

                .I_TICKABLE_UPDATE
                .with(className);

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
         * Pushes this and the object loadObjFrom takes from index 3 under the name fuel. The
         * handler consumes both, so shrink's own operands beneath are untouched. Index 3 has to
         * keep naming the fuel in the targeted update method.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {

            instructions.loadThis()
                    .loadObjFrom(3, "fuel")
                    .invokeStatic(getHandler())
                    .insertBefore();
        }
    }
}
