/*
 * Patches the Immersive Technology boiler's heatLogic method so that the fluid it drains from a
 * tank is reported through the (TileEntity, FluidStack) hook right after the drain call.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class ImmersiveTechnology {

	public static class Boiler extends ForgeClassTransformer {

		private final String className = "mctmods.immersivetechnology.common.blocks.metal.tileentities.TileEntityBoilerMaster";
		private final MethodSignature targetMethod = MethodSignature.of(className, "heatLogic", MethodDescriptor.of(Types.BOOLEAN));

		@Override
		protected MethodSignature getTargetMethod() {
			return targetMethod;
		}

		@Override
		protected MethodSignature getHandler() {
			return Handlers.ON_FLUID_FUEL_STACK_BURNED_BY_TILE;
		}

		@Override
		protected boolean isProperInstruction(MethodInsnNode instruct) {
			return MethodSignature.FLUID_TANK_DRAIN.complyWith(instruct);
		}

		@Override
		protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {
			return false;
		}

		@Override
		protected void injectInstructions(InstructList instructions) {
			// onFuelBurned(this, drained FluidStack)
			instructions
				.dup()
				.loadThis().swap()
				.invokeStatic(getHandler())
				.insertAfter()
			;
		}

	}

}
