/*
 * Makes the campfire slot's per-tick cooking report its item to the shared fuel-burn handler. The
 * transformer targets CampfireSlotInfo.cookTick and uses the ItemStack.copy call inside it as the
 * hook point. Just before that call, it pushes the slot's tile and stack fields and invokes
 * Handlers.ON_FUEL_BURNED_BY_TILE.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.signatures.FieldSignature;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class Campfire {

    public static class Cooking extends ForgeClassTransformer {

        /**
         * Matcher for ItemStack.copy, declared under a readable name and a mapped name. Only a
         * call whose owner, name and descriptor fit it is treated as the hook point.
         */
        static final MethodSignature ITEM_STACK_COPY = MethodSignature.of(

                Classes.ITEM_STACK.name,
                "copy",
                "func_77946_l",
                MethodDescriptor.of(Classes.ITEM_STACK)
        );

        final String className = "git.jbredwards.campfire.common.tileentity.slot.CampfireSlotInfo";
        
        final MethodSignature targetMethod = MethodSignature.of(
                
                className,
                "cookTick",
                MethodDescriptor.VOID
        );

        /**
         * Field holding the owning campfire tile. Its value, not this slot object, is passed to
         * the handler as the tile argument.
         */
        final FieldSignature tile = FieldSignature.of(

                className,
                "tile",
                ClassDescriptor.from("git/jbredwards/campfire/common/tileentity/TileEntityCampfire")
        );

        final FieldSignature stack = FieldSignature.of(

                className,
                "stack",
                Classes.ITEM_STACK.descriptor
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

            return ITEM_STACK_COPY.complyWith(instruct);
        }

        /**
         * Answers false for any matched call, so the base transformer is not asked to look past
         * the copy call it found.
         */
        @Override
        protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {

            return false;
        }

        /**
         * Pushes this.tile and then this.stack, the handler's two arguments in that order. Both
         * are read from the fields when the hook runs, so the handler sees the stack before copy
         * runs. Whatever copy needs is already on the operand stack, and it stays beneath these
         * values untouched.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {

            instructions

                    .loadThis().getField(tile)
                    .loadThis().getField(stack)
                    .invokeStatic(getHandler())
                    .insertBefore();
        }

        @Override
        public boolean isCompatibilityMode() {

            return true;
        }    
    }
}
