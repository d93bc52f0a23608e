/*
 * Holds base classes for bytecode transformers that route fuel use and random ticks into static
 * handlers from Handlers. Each one tells ForgeClassTransformer which call instruction to match and
 * what to splice in beside it. Each one also stops searching after its first match. Subclasses
 * supply the target method, or for RandomTickTransformer the class name it is built from.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.names.ClassName;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class Abstract {

    protected static abstract class SolidFuelMachine extends ForgeClassTransformer {

        @Override protected boolean isProperInstruction(MethodInsnNode node) {
            return MethodSignature.ITEM_STACK_SHRINK.complyWith(node);
        }

        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) {
            return false;
        }

        /**
         * Spliced in before the matched shrink call, so the handler runs before the item stack is
         * reduced. dupValue3 is an InstructList helper, and its copying decides which values reach
         * the handler.
         */
        @Override protected void injectInstructions(InstructList instructions) {

            instructions
                    .loadThis()
                    .dupValue3()
                    .invokeStatic(getHandler())
                    .insertBefore();
        }

        protected MethodSignature getHandler() {
            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }

        @Override public boolean isCompatibilityMode() {
            return true;
        }

    }

    protected static abstract class LiquidFuelMachine extends ForgeClassTransformer {

        @Override protected boolean isProperInstruction(MethodInsnNode instruct) {
            return MethodSignature.FLUID_TANK_DRAIN.complyWith(instruct);
        }

        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) {
            return false;
        }

        /**
         * Spliced after the drain call. dup copies the returned value, and loadThis then swap
         * order it as this followed by that copy. The handler consumes both. As long as it returns
         * nothing, the original return value stays on the stack for the code that used it.
         */
        @Override protected void injectInstructions(InstructList instructions) {

            instructions
                .dup()
                .loadThis()
                .swap()
                .invokeStatic(getHandler())
                .insertAfter();
        }

        protected MethodSignature getHandler() {
            return Handlers.ON_FLUID_FUEL_STACK_BURNED_BY_TILE;
        }

        @Override public boolean isCompatibilityMode() {
            return true;
        }

    }

    protected static abstract class RandomTickTransformer extends ForgeClassTransformer {
        abstract protected String getClassName();

        /**
         * Built in a field initializer, so getClassName runs while the object is still being
         * constructed, before any subclass field is set. Overrides must return a value that needs
         * no instance state.
         */
        final protected MethodSignature targetMethod = MethodSignature.of(
                ClassName.from(getClassName()),
                "randomTick",
                "func_180645_a",
                MethodDescriptor.VOID.withParameters(Classes.WORLD, Classes.BLOCK_POS, Classes.IBLOCK_STATE, Classes.RANDOM)
        );

        @Override protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        @Override protected MethodSignature getHandler() {
            return Handlers.ON_BLOCK_RANDOM_TICK;
        }

        @Override public boolean isCompatibilityMode() {
            return true;
        }

        /**
         * Any method call qualifies, and with no further search the hook lands right after the
         * first call in randomTick.
         */
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) {
            return true;
        }

        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {
            return false;
        }

        /**
         * In the instance method randomTick, slots 1 and 2 hold the world and position parameters.
         * The handler's return value is popped so the operand stack is left as it was.
         */
        @Override protected void injectInstructions(InstructList instructions) {
            instructions
                .loadObjFrom(1, "world")
                .loadObjFrom(2, "pos")
                .invokeStatic(getHandler())
                .pop()
                .insertAfter();
        }

    }

}
