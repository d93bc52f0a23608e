/*
 * Reports fuel burned by a furnace tile named by string. It places a call to
 * Handlers.ON_FUEL_BURNED_BY_TILE just before the first ItemStack shrink call in its
 * burnFuel(ItemStack, boolean) method.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class BetterWithMods {

    public static class Furnace extends ForgeClassTransformer {

        private final String className = "betterwithmods.common.blocks.tile.TileFurnace";

        private final MethodSignature targetMethod = MethodSignature.of(
            className,
            "burnFuel",
            MethodDescriptor.VOID.withParameters(
                Classes.ITEM_STACK.descriptor,
                Types.BOOLEAN.descriptor
            )
        );

        @Override protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        @Override protected boolean isProperInstruction(MethodInsnNode node) {
            return MethodSignature.ITEM_STACK_SHRINK.complyWith(node);
        }

        @Override protected MethodSignature getHandler() {
            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }

        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) {
            return false;
        }

        @Override protected void injectInstructions(InstructList instructions) {

            // Local slot 1 is burnFuel's first parameter, the fuel ItemStack, so the handler gets
            // the tile and that stack before shrink changes it. Nothing is taken from the operand
            // stack, so unlike the ActuallyAdditions hooks no swapping is needed.
            instructions
                .loadThis()
                .loadObjFrom(1, "fuel")
                .invokeStatic(getHandler())
                .insertBefore();
        }

    }

}
