/*
 * Hooks Immersive Railroading locomotives, whose items and fluids are wrapper types that hold the
 * Forge object in an internal field. Each locomotive transformer patches onTick. The injected code
 * unwraps the entity and the stack, then calls the transformer's own static handle method, which
 * looks up the entity's centre block and forwards to WorldData.onFuelBurned. Diesel locomotives
 * report drained fluid scaled by rate; steam locomotives report one item per setCount call while
 * enabled is true.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.FieldSignature;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;

import org.objectweb.asm.tree.MethodInsnNode;

public class ImmersiveRailroading {

	/**
	 * Wrapper fluid stack; INTERNAL is the wrapped Forge FluidStack that the injected code reads.
	 */
	private static class FluidStack {
		final static String CLASS_NAME = "cam72cam.mod.fluid.FluidStack";
		final static ClassDescriptor DESCRIPTOR = ClassDescriptor.from(CLASS_NAME);
		final static FieldSignature INTERNAL = FieldSignature.of(CLASS_NAME, "internal", Classes.FLUID_STACK.descriptor); 
	}

	private static class ItemStack {
		final static String CLASS_NAME = "cam72cam.mod.item.ItemStack";
		final static MethodSignature SET_COUNT = MethodSignature.of(CLASS_NAME, "setCount", 
				MethodDescriptor.VOID.withParameters(Types.INT));
		final static FieldSignature INTERNAL = FieldSignature.of(CLASS_NAME, "internal", Classes.ITEM_STACK.descriptor); 
	}

	/**
	 * drain on the wrapper tank takes and returns the wrapper FluidStack, so the injected code
	 * must unwrap the result through INTERNAL.
	 */
	private static final MethodSignature FLUID_TANK_DRAIN = MethodSignature.of(
	    "cam72cam.mod.fluid.FluidTank", "drain", MethodDescriptor.of(FluidStack.DESCRIPTOR).withParameters(
	        FluidStack.DESCRIPTOR, Types.BOOLEAN.descriptor));

	private static abstract class Locomotive extends ForgeClassTransformer {

		/**
		 * Built from the subclass's simple name, so LocomotiveDiesel targets
		 * cam72cam.immersiverailroading.entity.LocomotiveDiesel. Renaming a subclass changes the
		 * class it patches.
		 */
		protected final String className = "cam72cam.immersiverailroading.entity." + getClass().getSimpleName();
		protected final MethodSignature targetMethod = MethodSignature.of(className, "onTick", MethodDescriptor.VOID);
		protected final FieldSignature internalEntity = FieldSignature.of(className, "internal", Classes.ENTITY.descriptor);

		@Override
		protected MethodSignature getTargetMethod() {
			return targetMethod;
		}

		@Override
		protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) {
			return false;
		}

		@Override
		public boolean isCompatibilityMode() {
			return true;
		}

	}
	
	public static class LocomotiveDiesel extends Locomotive {
		
		/**
		 * Multiplier on the drained amount. With rate 0.5, a drain of 125 is reported as
		 * Math.round(62.5) = 63; the default of 1 reports the amount unchanged.
		 */
		public static float rate = 1;
		public static void handle(Entity entity, net.minecraftforge.fluids.FluidStack stack) {
			// If the wrapper's internal stack is null, nothing is reported.
			if (stack != null) {
				 BlockPos pos = ForgeEntity.getCenterPosition(entity).toBlockPos();
			   WorldData.onFuelBurned(entity.field_70170_p, pos, stack.getFluid(), Math.round(stack.amount * rate));
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		protected MethodSignature getHandler() {
			// The descriptor has the same (Entity, FluidStack) parameters as handle above, which
			// the injected call must match.
			return getDefaultHandlerWith(MethodDescriptor.VOID.withParameters(Classes.ENTITY, Classes.FLUID_STACK));
		}

		@Override
		protected boolean isProperInstruction(MethodInsnNode instruct) {
			return FLUID_TANK_DRAIN.complyWith(instruct);
		}

		@Override
		protected void injectInstructions(InstructList instructions) {
			// After drain returns wrapper W: dup gives W, W; the entity and a swap give W, Entity,
			// W; reading W.internal gives W, Entity, FluidStack. The handler pops two values and
			// leaves W for the original code.
			instructions
			  .dup() // new FluidStack
			  .loadThis().getField(internalEntity).swap()
			  .getField(FluidStack.INTERNAL)
			  .invokeStatic(getHandler())
			  .insertAfter()
			;
		}

	}

	public static class LocomotiveSteam extends Locomotive {
		
		public static boolean enabled = true;
		/**
		 * Reports a count of 1 per call, whatever the new count is; setting enabled to false stops
		 * every report. The stack is passed on without a null check.
		 */
		public static void handle(Entity entity, net.minecraft.item.ItemStack stack) {
			if(enabled) {
			  BlockPos pos = ForgeEntity.getCenterPosition(entity).toBlockPos();
			  WorldData.onFuelBurned(entity.field_70170_p, pos, stack, 1);
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		protected MethodSignature getHandler() {
			return getDefaultHandlerWith(MethodDescriptor.VOID.withParameters(Classes.ENTITY, Classes.ITEM_STACK));
		}

		@Override
		protected boolean isProperInstruction(MethodInsnNode instruct) {
			return ItemStack.SET_COUNT.complyWith(instruct);
		}

		@Override
		protected void injectInstructions(InstructList instructions) {
			// handle(this.internal, stack.internal)
			instructions			  
			  .swap().dup() // ItemStack -> int, then copy the ItemStack
			  .loadThis().getField(internalEntity).swap()
			  .getField(ItemStack.INTERNAL)
			  .invokeStatic(getHandler()).swap()
			  .insertBefore()
			;
		}
		
	}

}
