/*
 * Patches two Immersive Petroleum classes to report fluid fuel use. The boat hook sits in the run
 * method of a sync packet's nested DoSync class. After that method sets the speedboat's contained
 * fluid, the boat, the fluid and the packet's amount go to the (Entity, FluidStack, int) hook. The
 * gas generator hook follows the FluidTank drain in its update method and passes the drained stack
 * to the (TileEntity, FluidStack) hook.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.FieldSignature;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class ImmersivePetroleum {

	/**
	 * Slash-separated prefix that is joined to each class path below.
	 */
	private static final String COMMON_PATH = "flaxbeard/immersivepetroleum/common/";

	public static class Motorboat extends ForgeClassTransformer {

		private final String
		    classDoSync 	 = "network/ConsumeBoatFuelPacket$DoSync",
		    classSpeedboat = "entity.EntitySpeedboat";

		private final MethodSignature 
				targetMethod   = MethodSignature.of(COMMON_PATH + classDoSync, "run", MethodDescriptor.VOID),
				targetInstruct = MethodSignature.of(COMMON_PATH + classSpeedboat, "setContainedFluid", MethodDescriptor.VOID.withParameters(Classes.FLUID_STACK));
		
		private final FieldSignature 
				amount = FieldSignature.of(COMMON_PATH + classDoSync, "amount", Types.INT.descriptor);

		@Override
		protected MethodSignature getTargetMethod() {
			return targetMethod;
		}

		@Override
		protected MethodSignature getHandler() {
			return Handlers.ON_FLUID_FUEL_STACK_BURNED_BY_ENTITY_AMOUNT;
		}

		@Override
		protected boolean isProperInstruction(MethodInsnNode instruct) {
			return targetInstruct.complyWith(instruct);
		}

		@Override
		protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {
			return false;
		}

		@Override
		protected void injectInstructions(InstructList instructions) {
			// onFuelBurned(boat, fluid, this.amount)
			instructions
				.loadObjFrom(2, "boat")
				.loadObjFrom(3, "fluid")
				.loadThis().getField(amount)
				.invokeStatic(getHandler())
				.insertAfter()
			;
		}
		
	}

	public static class PortableGenerator extends ForgeClassTransformer {

		private final String className = "flaxbeard/immersivepetroleum/common/blocks/metal/TileEntityGasGenerator";
		private final MethodSignature targetMethod = MethodSignature.I_TICKABLE_UPDATE.with(className);

		/**
		 * Matches the drain overload that takes a FluidStack and a boolean and returns the drained
		 * FluidStack.
		 */
		private final MethodSignature targetInstruct = MethodSignature.of(Classes.FLUID_TANK.name, "drain", MethodDescriptor
		    .of(Classes.FLUID_STACK).withParameters(Classes.FLUID_STACK.descriptor, Types.BOOLEAN.descriptor));
		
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
			return targetInstruct.complyWith(instruct);
		}

		@Override
		protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {
			return false;
		}

		@Override
		protected void injectInstructions(InstructList instructions) {
      // FluidTank.drain returns FluidStack
			// onFuelBurned(this, FluidStack)
			instructions
				.dup().loadThis().swap()
				.invokeStatic(getHandler())
				.insertAfter()
			;
		}
		
	}

}
