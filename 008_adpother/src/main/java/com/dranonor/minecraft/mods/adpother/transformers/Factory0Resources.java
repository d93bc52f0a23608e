/*
 * Makes the burner drill report the fuel it uses. consumePower(boolean) is the target, and an
 * ItemStack.shrink call inside it is the hook point. The stack already loaded for shrink is
 * handed, with the tile, to Handlers.ON_FUEL_BURNED_BY_TILE.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class Factory0Resources {

    public static class BurnerDrill extends ForgeClassTransformer {

        private static final String className = "v0id.f0resources.tile.TileBurnerDrill";

        private static final MethodSignature targetMethod = MethodSignature
                .of(
                    className,
                    "consumePower",

                    MethodDescriptor.of(Types.BOOLEAN)
                            .withParameters(Types.BOOLEAN)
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
         * Worked stack, with s the ItemStack and n the amount. Start: [s, n]. swap: [n, s]. dup:
         * [n, s, s]. loadThis: [n, s, s, this]. swap: [n, s, this, s]. The handler takes (this,
         * s), leaving [n, s]. The final swap gives [s, n], so shrink runs as before. The last swap
         * is what puts the receiver back under the amount. The trace holds only while the handler
         * leaves nothing on the operand stack.
         */
        @Override
        protected void injectInstructions(InstructList instructions)
        {
            // hands this tile and the stack being shrunk to the handler, then restores the shrink arguments

            instructions

                    .swap()
                    .dup()
                    .loadThis()
                    .swap()
                    .invokeStatic(getHandler())
                    .swap()
                    .insertBefore();
        }
    }
}
