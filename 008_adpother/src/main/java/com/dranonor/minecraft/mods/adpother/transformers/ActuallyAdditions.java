/*
 * Hooks fuel consumption in two tile classes named by string. It places a call to
 * Handlers.ON_FUEL_BURNED_BY_TILE just before the first call that shrinks an item stack in the
 * chosen method. Both transformers use the same stack shuffle, which hands the handler the tile
 * and a copy of the stack reference. The shuffle then restores the operand order the shrink call
 * expects.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class ActuallyAdditions {

    public static class CoalGenerator extends ForgeClassTransformer {

        private final String className = "de.ellpeck.actuallyadditions.mod.tile.TileEntityCoalGenerator";

        private final MethodSignature targetMethod = MethodSignature.of(
            className,
            "updateEntity",
            MethodDescriptor.VOID
        );

        private final MethodSignature targetInstruct = MethodSignature.of(
            "de/ellpeck/actuallyadditions/mod/util/StackUtil",
            "shrinkForContainer",
            MethodDescriptor.of(Classes.ITEM_STACK).withParameters(
                Classes.ITEM_STACK.descriptor,
                Types.INT.descriptor
            )
        );

        @Override protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        @Override protected boolean isProperInstruction(MethodInsnNode instruct) {
            return targetInstruct.complyWith(instruct);
        }

        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) {
            return false;
        }

        /**
         * Before the call the stack holds [stack, count]. swap gives [count, stack], dup gives
         * [count, stack, stack], loadThis gives [count, stack, stack, this], and swap gives
         * [count, stack, this, stack]. The handler takes the tile and the stack, and the final
         * swap brings back [stack, count] for shrinkForContainer, provided the handler leaves
         * nothing behind.
         */
        @Override protected void injectInstructions(InstructList instructions) {

            instructions
                .swap()
                .dup()
                .loadThis()
                .swap()
                .invokeStatic(getHandler())
                .swap()
                .insertBefore();
        }

        @Override protected MethodSignature getHandler() {
            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }

    }

    public static class FurnaceDouble extends ForgeClassTransformer {

        private final String className = "de.ellpeck.actuallyadditions.mod.tile.TileEntityFurnaceDouble";

        private final MethodSignature targetMethod = MethodSignature.of(
            className,
            "finishBurning",
            MethodDescriptor.VOID.withParameters(
                Types.INT.descriptor,
                Types.INT.descriptor
            )
        );

        @Override protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        @Override protected boolean isProperInstruction(MethodInsnNode instruct) {
            return MethodSignature.ITEM_STACK_SHRINK.complyWith(instruct);
        }

        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) {
            return false;
        }

        /**
         * Same shuffle as in CoalGenerator. For the instance call shrink(int), the receiver stack
         * and the int count sit on top in that order, so the handler sees the tile and the stack
         * before it is shrunk.
         */
        @Override protected void injectInstructions(InstructList instructions) {

            instructions
                .swap()
                .dup()
                .loadThis()
                .swap()
                .invokeStatic(getHandler())
                .swap()
                .insertBefore()
            ;
        }

        @Override protected MethodSignature getHandler() {
            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }

    }

}
