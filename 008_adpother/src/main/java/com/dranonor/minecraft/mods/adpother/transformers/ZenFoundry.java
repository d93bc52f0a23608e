/*
 * Patches two tile entity classes at load time so that their fuel use reaches a shared handler.
 * Each nested transformer names a target method and matches the ItemStack shrink call in it. Just
 * before that call, it inserts bytecode that invokes Handlers.ON_FUEL_BURNED_BY_TILE with the tile
 * and the stack being shrunk.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class ZenFoundry {

    public static class BurnerHeater extends ForgeClassTransformer {

        private final String className = "exter.foundry.tileentity.TileEntityBurnerHeater";
        private MethodSignature targetMethod = MethodSignature.of(className, "tryBurnItemInSlot", MethodDescriptor.of(Types.BOOLEAN).withParameters(new Types[]{Types.INT}));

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
         * Local 0 is the tile and local 1 the int slot parameter, so slot 2 is the first local
         * declared in the method body, labelled the fuel stack. The handler gets (tile, fuelStack)
         * before the shrink runs.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {
            instructions
                .loadThis()
                .loadObjFrom(2, "fuel stack")
                .invokeStatic(getHandler())
                .insertBefore();
        }

    }

    public static class MoldStation extends ForgeClassTransformer {

        private final String className = "exter.foundry.tileentity.TileEntityMoldStation";
        /**
         * updateServer takes no arguments, so the stack is not held in a known local and must be
         * copied from the operand stack instead.
         */
        private final MethodSignature targetMethod = MethodSignature.of(className, "updateServer", MethodDescriptor.VOID);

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
         * At the shrink call the operand stack ends with the ItemStack and its int amount n, so
         * the steps go: swap gives n, stack; dup gives n, stack, stack; loadThis and swap give n,
         * stack, this, stack. The handler call takes this and stack, and the last swap restores
         * stack, n for shrink.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {
            // Duplicate the stack being shrunk and pass it with the tile to the handler before the shrink call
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
