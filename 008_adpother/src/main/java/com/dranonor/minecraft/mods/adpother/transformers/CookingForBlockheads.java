/*
 * Reports fuel burned by the Cooking for Blockheads oven. In TileOven's tick update, an
 * ItemStack.shrink call is the hook point. Just before it, the oven and its fuel are passed to
 * Handlers.ON_FUEL_BURNED_BY_TILE.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class CookingForBlockheads {

    public static class Oven extends ForgeClassTransformer {

        private final String className = "net/blay09/mods/cookingforblockheads/tile/TileOven";

        private final MethodSignature target = MethodSignature
                .I_TICKABLE_UPDATE
                .with(className);

        /**
         * Shared ItemStack.shrink matcher. Since shouldSearchNextInstruction answers false, the
         * base transformer is not asked to look beyond the shrink call it matched.
         */
        private final MethodSignature targetNode = MethodSignature.ITEM_STACK_SHRINK;

        @Override
        protected MethodSignature getTargetMethod() {

            return target;
        }

        @Override
        protected boolean isProperInstruction(MethodInsnNode node) {

            return targetNode.complyWith(node);
        }

        @Override
        protected MethodSignature getHandler() {

            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }

        @Override
        protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) {

            return false;
        }

        /**
         * Pushes this oven and the object loadObjFrom takes from index 4 under the name fuel, the
         * handler's two arguments. The call consumes both, so the shrink receiver and amount
         * beneath them reach shrink unchanged. Index 4 has to keep naming the fuel in the targeted
         * update method.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {

            instructions.loadThis()
                    .loadObjFrom(4, "fuel")
                    .invokeStatic(getHandler())
                    .insertBefore();
        }
    }
}
