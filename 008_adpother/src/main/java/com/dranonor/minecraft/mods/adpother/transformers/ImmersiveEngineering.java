/*
 * Patches four Immersive Engineering machines so that their fuel use reaches WorldData. A shared
 * base targets each machine's update method and defaults to the (TileEntity, ItemStack) hook. Each
 * subclass names its class, the call that marks fuel use, and the bytecode that rebuilds the
 * hook's arguments around that call. The diesel generator instead reads its first tank and a local
 * consumption count, and uses the fluid-stack hook that takes an amount.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ArrayDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.FieldSignature;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class ImmersiveEngineering {

	private static abstract class AbstractTile extends ForgeClassTransformer {

		/**
		 * This is called from this class's field initializers, which run before the subclass's own
		 * fields are set. An override must therefore return a constant and must not read subclass
		 * fields.
		 */
		protected abstract String getClassName();

		private final MethodSignature targetMethod = MethodSignature.I_TICKABLE_UPDATE.with(getClassName());

		@Override
		protected MethodSignature getTargetMethod() {
			return targetMethod;
		}
		
		@Override
		public boolean isCompatibilityMode() {
			return true;
		}
		
		/**
		 * Declared after targetMethod because getTargetMethod() reads that field during
		 * construction; if moved earlier, it would still be null at that point.
		 */
		protected final FieldSignature inventory = FieldSignature.of(getTargetMethod().className.normal, 
				"inventory", Classes.NON_NULL_LIST.descriptor);

		@Override
		protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) {
			return false;
		}

		@Override
		protected MethodSignature getHandler() {
			return Handlers.ON_FUEL_BURNED_BY_TILE;
		}
		
	}

	public static class AllowSmelter extends AbstractTile {

		@Override
		protected String getClassName() {
			return "blusunrize.immersiveengineering.common.blocks.stone.TileEntityAlloySmelter";
		}

		@Override
		protected boolean isProperInstruction(MethodInsnNode node) {
			return MethodSignature.ITEM_STACK_SHRINK.complyWith(node);
		}

		/**
		 * Only this is pushed. As the inline note says, the ItemStack is the one the shrink call
		 * already holds on the operand stack, so no inventory read is needed.
		 */
		@Override
		protected void injectInstructions(InstructList instructions) {
			instructions
			    .loadThis()
			    .dupValue3() // ItemStack is implicit
			    .invokeStatic(getHandler())
			    .insertBefore()
			;
		}
		
	}

	public static class CokeOven extends AbstractTile {
		
		@Override
		protected String getClassName() {
			return "blusunrize.immersiveengineering.common.blocks.stone.TileEntityCokeOven";
		}

		/**
		 * Matches the static Utils.modifyInvStackSize(NonNullList, int, int) call that changes the
		 * oven's stack size.
		 */
		private final MethodSignature targetNode = MethodSignature.of(
				"blusunrize/immersiveengineering/common/util/Utils", "modifyInvStackSize", MethodDescriptor.VOID.withParameters(
						Classes.NON_NULL_LIST.descriptor, Types.INT.descriptor, Types.INT.descriptor));

		@Override
		protected boolean isProperInstruction(MethodInsnNode node) {
			return targetNode.complyWith(node);
		}

		@Override
		protected void injectInstructions(InstructList instructions) {
	    // ItemStack fuel = (ItemStack) inventory.get(0)
			instructions.loadThis()
			    .getField(inventory)
			    .pushInt(0)
			    .invokeVirtual(MethodSignature.NON_NULL_LIST_GET)
			    .checkCast(Classes.ITEM_STACK.name)
			    .loadThis().swap() // ItemStack -> this -> ItemStack
			    .invokeStatic(getHandler())
			    .insertBefore()
			;
		}
		
	}

	public static class BlastFurnace extends AbstractTile {
		
		/**
		 * Matches the getBlastFuelTime(ItemStack) lookup, which is taken as the moment fuel is
		 * burned.
		 */
		private final MethodSignature targetNode = MethodSignature.of(
				"blusunrize/immersiveengineering/api/crafting/BlastFurnaceRecipe", "getBlastFuelTime",
				MethodDescriptor.of(Types.INT).withParameters(Classes.ITEM_STACK));
		
		@Override
		protected String getClassName() {
			return "blusunrize.immersiveengineering.common.blocks.stone.TileEntityBlastFurnace";
		}

		@Override
		protected boolean isProperInstruction(MethodInsnNode node) {
			return targetNode.complyWith(node);
		}

		@Override
		protected void injectInstructions(InstructList instructions) {
	     instructions
				 .loadThis()
				 .loadThis().getField(inventory)
				 .pushInt(1) // fuelSlot
				 .invokeVirtual(MethodSignature.NON_NULL_LIST_GET)
				 .checkCast(Classes.ITEM_STACK.name)
				 .invokeStatic(getHandler())
				 .insertAfter()
			 ;
		}

	}

	public static class DieselGenerator extends AbstractTile {

		@Override
		protected String getClassName() {
			return "blusunrize.immersiveengineering.common.blocks.metal.TileEntityDieselGenerator";
		}

		/**
		 * The generator's tank array; the injected code treats the first element as the fuel tank.
		 */
		private final FieldSignature tanks = FieldSignature.of(getTargetMethod().className.normal, 
				"tanks", ArrayDescriptor.of(Classes.FLUID_TANK));

		@Override
		protected boolean isProperInstruction(MethodInsnNode node) {
			return MethodSignature.FLUID_TANK_DRAIN.complyWith(node);
		}

		@Override
		protected void injectInstructions(InstructList instructions) {
	    // fuel = tanks[0].getFluid()
	    // int fluidConsumed
			instructions
				 .forceNormalNames()
				 .loadThis()
				 .getField(tanks).loadFromArray(0).invokeVirtual(MethodSignature.FLUID_TANK_GET_FLUID)
				 .loadThis().swap() // FluidStack -> this -> FluidStack
				 .loadIntFrom(3, "fluidConsumed")
			   .invokeStatic(getHandler())
				 .insertBefore()
			;
		}

		@Override
		protected MethodSignature getHandler() {
			return Handlers.ON_FLUID_FUEL_STACK_BURNED_BY_TILE_AMOUNT;
		}
		
	}

}
