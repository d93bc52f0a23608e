/*
 * Injects pollution-handler calls into the consumeFuel methods of two generator classes. Each
 * nested ForgeClassTransformer names a target method, a rule for recognising a method call inside
 * it, and an instruction list placed beside the call it finds. FuelGenerator inserts its call to
 * Handlers.ON_FUEL_BURNED_BY_TILE before an ItemStack setCount call. ReactorGenerator inserts its
 * call after IFluidTank.drain, so it can pass the drained FluidStack and the tile to
 * Handlers.ON_FLUID_FUEL_STACK_BURNED_BY_TILE.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class IndustrialForegoing
{
    public static class FuelGenerator extends ForgeClassTransformer
    {
        public boolean isCompatibilityMode() { return true; }

        private final String className = "com.buuz135.industrial.tile.generator.AbstractFuelGenerator";
        /**
         * Only a consumeFuel with a long return type and no parameters in its descriptor is
         * targeted.
         */
        private final MethodSignature targetMethod = MethodSignature.of(this.className, "consumeFuel", MethodDescriptor.of(Types.LONG));
        @Override protected MethodSignature getTargetMethod() { return this.targetMethod; };
        @Override protected boolean isProperInstruction(MethodInsnNode node) { return MethodSignature.ITEM_STACK_SET_COUNT.complyWith(node); }
        /**
         * Returning false tells the base class not to look for further setCount calls after the
         * first one it finds.
         */
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) { return false; }
        @Override protected void injectInstructions(InstructList instructions) {
            instructions.loadThis().dupValue3().invokeStatic(this.getHandler()).insertBefore();
        }

        @Override protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_TILE; }
    }

    public static class ReactorGenerator extends ForgeClassTransformer
    {
        public boolean isCompatibilityMode() { return true; }

        private final String className = "com.buuz135.industrial.tile.generator.AbstractReactorGeneratorTile";
        private final MethodSignature targetMethod = MethodSignature.of(this.className, "consumeFuel", MethodDescriptor.of(Types.LONG));
        /**
         * Matches calls to drain(int, boolean) on the Forge fluid tank interface; the FluidStack
         * it returns is the value the injection reads.
         */
        private final MethodSignature targetNode = MethodSignature.of("net.minecraftforge.fluids.IFluidTank", "drain", MethodDescriptor.of(Classes.FLUID_STACK).withParameters(Types.INT, Types.BOOLEAN));

        @Override protected MethodSignature getTargetMethod() { return this.targetMethod; }
        @Override protected boolean isProperInstruction(MethodInsnNode node) { return this.targetNode.complyWith(node); }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) { return false; }
        @Override protected void injectInstructions(InstructList instructions) {
            // After drain returns, its FluidStack is on top of the stack. dup makes a second copy,
            // loadThis adds the tile, and swap orders them as (tile, stack) for the static
            // handler. The handler consumes those two, which leaves the original result for the
            // code that used drain's return value.
            instructions.dup().loadThis().swap().invokeStatic(this.getHandler()).insertAfter();
        }

        @Override protected MethodSignature getHandler() { return Handlers.ON_FLUID_FUEL_STACK_BURNED_BY_TILE; }
    }
}
