/*
 * Hooks two Ender IO generators so burned fuel reaches the pollution handlers. StirlingGenerator
 * targets processTasks(boolean) and, right after the ItemStack.splitStack call, hands the
 * split-off stack to Handlers.ON_FUEL_BURNED_BY_TILE. CombustionGenerator targets generateEnergy.
 * Right before its CombustionMath.getTicksPerFuel(int) call, it reads the fluid from the tile's
 * fuel tank and calls Handlers.ON_FLUID_FUEL_STACK_BURNED_BY_TILE_AMOUNT. The combustion hook
 * works from a fluid and an int amount rather than from an ItemStack.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class EnderIO {

    public static class StirlingGenerator extends ForgeClassTransformer {

        private final String className = "crazypants.enderio.machines.machine.generator.stirling.TileStirlingGenerator";

        private final MethodSignature targetMethod = MethodSignature.of(

                className,
                "processTasks",

                MethodDescriptor
                        .of(Types.VOID)
                        .withParameters(Types.BOOLEAN)
        );

        @Override
        protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        @Override
        public boolean isCompatibilityMode() {
            return true;
        }

        @Override
        protected boolean isProperInstruction(MethodInsnNode node) {
            return MethodSignature.ITEM_STACK_SPLIT_STACK.complyWith(node);
        }

        @Override
        protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) {
            return false;
        }

        /**
         * Inserted after splitStack, so the stack it returned, r, is on top. Start: [r]. dup: [r,
         * r]. loadThis: [r, r, this]. swap: [r, this, r]. The handler takes (this, r), leaving [r]
         * for the original code. The handler sees only the part split off, for example one item
         * when splitStack is asked for one, not what remains in the slot.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {

            instructions
                    .dup()
                    .loadThis()
                    .swap()
                    .invokeStatic(getHandler())
                    .insertAfter();
        }

        @Override
        protected MethodSignature getHandler() {

            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }
    }

    public static class CombustionGenerator extends ForgeClassTransformer {

        private final String className = "crazypants.enderio.machines.machine.generator.combustion.TileCombustionGenerator";

        private final MethodSignature target = MethodSignature.of(

                className,
                "generateEnergy",
                MethodDescriptor.of(Types.BOOLEAN)
        );

        /**
         * Hook point. Its single int argument is on top of the operand stack when the injected
         * code starts, and the injected code must leave that argument in place.
         */
        private final MethodSignature targetNode = MethodSignature.of(

                "crazypants.enderio.machines.machine.generator.combustion.CombustionMath",
                "getTicksPerFuel",

                MethodDescriptor.of(Types.INT)
                        .withParameters(Types.INT)
        );

        /**
         * Fuel tank type, built from a slash-separated internal name. It serves as getFuelTank's
         * return type and as the owner of getFluid.
         */
        private final ClassDescriptor smartTank = ClassDescriptor.from("com/enderio/core/common/fluid/SmartTank");

        private final MethodSignature getFuelTank = MethodSignature.of(

                className,
                "getFuelTank",
                MethodDescriptor.of(smartTank)
        );

        private final MethodSignature getFluid = MethodSignature.of(

                smartTank.name,
                "getFluid",
                MethodDescriptor.of(Classes.FLUID_STACK)
        );

        @Override
        protected MethodSignature getTargetMethod() {
            return target;
        }

        @Override
        public boolean isCompatibilityMode() {
            return true;
        }

        @Override
        protected boolean isProperInstruction(MethodInsnNode node) {
            return targetNode.complyWith(node);
        }

        @Override
        protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) {
            return false;
        }

        /**
         * Starting from [n]: loadThis, getFuelTank and getFluid give [n, fluid], then loadThis and
         * swap give [n, this, fluid]. dupValue3 and the handler call follow. The fluid is read
         * from the tank when the hook runs, before getTicksPerFuel and anything after it in
         * generateEnergy.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {

            // hands this tile, the fuel fluid and the burned amount to the handler
            instructions

                    .loadThis()
                    .invokeVirtual(getFuelTank)
                    .invokeVirtual(getFluid)
                    .loadThis()
                    .swap()
                    .dupValue3()
                    .invokeStatic(getHandler())
                    .insertBefore();
        }

        @Override
        protected MethodSignature getHandler() {

            return Handlers.ON_FLUID_FUEL_STACK_BURNED_BY_TILE_AMOUNT;
        }
    }
}
