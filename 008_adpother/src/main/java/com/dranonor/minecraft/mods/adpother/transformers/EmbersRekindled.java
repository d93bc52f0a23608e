/*
 * Makes two Embers Rekindled machines, the ember bore and the steam engine, report fuel burned to
 * Handlers.ON_FUEL_BURNED_BY_TILE. Each transformer targets its tile's tick update and hooks the
 * ItemStack.shrink call there. Through stack shuffling, each reuses the stack already loaded for
 * shrink instead of reading it from a field or local. The two nested classes differ only in the
 * target class name.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;

public class EmbersRekindled {

    public static class EmberBore extends ForgeClassTransformer {

        private final MethodSignature targetMethod = MethodSignature

                .I_TICKABLE_UPDATE
                .with("teamroots.embers.tileentity.TileEntityEmberBore");

        @Override
        protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        @Override
        protected MethodSignature getHandler() {
            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }

        @Override
        public boolean isCompatibilityMode() {

            return true;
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
         * Worked stack, with s the ItemStack and n the shrink amount. Start: [s, n]. loadThis: [s,
         * n, this]. DUP2_X1: [n, this, s, n, this]. POP2: [n, this, s]. DUP_X2: [s, n, this, s].
         * The handler takes (this, s), leaving [s, n] ready for shrink. The trace relies on all
         * four values being single-slot.
         */
        @Override
        protected void injectInstructions(InstructList instructions)
        {
            // hands this tile and the stack being shrunk to the handler, keeping the shrink arguments

            instructions

                    .loadThis()
                    .add(new InsnNode(Opcodes.DUP2_X1))
                    .add(new InsnNode(Opcodes.POP2))
                    .add(new InsnNode(Opcodes.DUP_X2))
                    .invokeStatic(getHandler())
                    .insertBefore();
        }
    }

    public static class SteamEngine extends ForgeClassTransformer {

        private final String className = "teamroots.embers.tileentity.TileEntitySteamEngine";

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
        public boolean isCompatibilityMode() {

            return true;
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
         * Same shuffle as EmberBore: the handler gets (this, s) and [s, n] is restored for shrink.
         * A change to one copy of this sequence needs the same change in the other.
         */
        @Override
        protected void injectInstructions(InstructList instructions)
        {
            // hands this tile and the stack being shrunk to the handler, keeping the shrink arguments

            instructions

                    .loadThis()
                    .add(new InsnNode(Opcodes.DUP2_X1))
                    .add(new InsnNode(Opcodes.POP2))
                    .add(new InsnNode(Opcodes.DUP_X2))
                    .invokeStatic(getHandler())
                    .insertBefore();
        }
    }
}
