/*
 * Hooks both places where the FastFurnace tile uses up items, so each reports to
 * Handlers.ON_FUEL_BURNED_BY_TILE. Smelting targets smeltItem and passes the stack already loaded
 * for an ItemStack.shrink call there. Burning targets burnFuel(ItemStack, boolean) and passes the
 * fuel held at local index 1. Both nested classes share CLASS_NAME and turn on compatibility mode.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.names.ClassName;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class FastFurnace {

    /**
     * Shared by both transformers. Smelting wraps it with ClassName.from, while Burning passes the
     * string as it is.
     */
    private static final String CLASS_NAME = "shadows.fastfurnace.block.TileFastFurnace";

    public static class Smelting extends ForgeClassTransformer {

        /**
         * Declared with both a readable name and a mapped name for smeltItem.
         */
        private final MethodSignature targetMethod = MethodSignature.of(

                ClassName.from(CLASS_NAME),
                "smeltItem", "func_145949_j",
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
         * Worked stack, with s the ItemStack and n the amount. Start: [s, n]. swap: [n, s]. dup:
         * [n, s, s]. loadThis: [n, s, s, this]. swap: [n, s, this, s]. The handler takes (this,
         * s), leaving [n, s]. The final swap gives [s, n] for shrink. The handler gets the exact
         * stack being shrunk, not some other furnace slot.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {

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

        @Override
        public boolean isCompatibilityMode() {

            return true;
        }
    }

    public static class Burning extends ForgeClassTransformer {

        private final MethodSignature targetMethod = MethodSignature.of(

                CLASS_NAME,
                "burnFuel",

                MethodDescriptor.VOID
                        .withParameters(
                                Classes.ITEM_STACK.descriptor,
                                Types.BOOLEAN.descriptor
                        )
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
         * Index 1 in an instance method is its first parameter, here the ItemStack handed to
         * burnFuel. The handler therefore sees that fuel before shrink changes it. Only two values
         * are pushed and both are consumed, leaving shrink's operands as they were.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {

            InstructList.VarNode fuel = InstructList.createObjVar("fuel", 1);

            instructions

                    .loadThis()
                    .loadVar(fuel)
                    .invokeStatic(getHandler())
                    .insertBefore();
        }

        @Override
        public boolean isCompatibilityMode() {

            return true;
        }
    }
}
