/*
 * Patches the ImmersiveCraft furnace so that each fuel burn is reported to WorldData. In
 * handleBurn the transformer finds the decrStackSize call and, just before it, calls onFuelBurned
 * with the furnace and the stack in its inventory slot 0. Because the slot is read before the
 * decrement, the handler sees the fuel item before its count is lowered.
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

import org.objectweb.asm.tree.MethodInsnNode;

public class ImmersiveCraft {

	public static class FurnaceTE extends ForgeClassTransformer {

		private final String
				classFurnaceTE = "mcjty.immcraft.blocks.furnace.FurnaceTE",
				classInventoryHelper = "mcjty.immcraft.api.helpers.InventoryHelper";

		private final MethodSignature 
				target = MethodSignature.of(classFurnaceTE, "handleBurn", MethodDescriptor.VOID), 
				targetNode = MethodSignature.I_INVENTORY_DECR_STACK_SIZE.with(classFurnaceTE);
		
		private final FieldSignature fieldInventoryHelper = FieldSignature.of(classFurnaceTE, 
				"inventoryHelper", ClassDescriptor.from(classInventoryHelper));

		private final MethodSignature getStackInSlot = MethodSignature.of(classInventoryHelper, 
				"getStackInSlot", MethodDescriptor.of(Classes.ITEM_STACK).withParameters(Types.INT));
		
		@Override
		protected MethodSignature getTargetMethod() {
			return target;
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
		 * Stack trace: this, then this.inventoryHelper.getStackInSlot(0), gives (this, ItemStack).
		 * The void handler consumes both, so the operands the decrement expects are left
		 * untouched.
		 */
		@Override
		protected void injectInstructions(InstructList instructions) {
	    // inventoryHelper.getStackInSlot(0)
	    // WorldData::onFuelBurned
			instructions
					.forceNormalNames()
			    .loadThis()
			    .loadThis().getField(fieldInventoryHelper)
			    .pushInt(0).invokeVirtual(getStackInSlot)
			    .invokeStatic(getHandler())
			    .insertBefore()
			;
		}

		@Override
		protected MethodSignature getHandler() {
			return Handlers.ON_FUEL_BURNED_BY_TILE;
		}

	}

}
