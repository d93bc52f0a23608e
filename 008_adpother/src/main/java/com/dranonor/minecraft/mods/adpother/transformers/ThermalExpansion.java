/*
 * Patches Thermal Expansion's furnace so that, after the first ItemStack.shrink in processFinish,
 * three values go to the tile fuel handler that takes an amount: the tile, the current recipe's
 * input stack and that input's count.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ArrayDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.signatures.FieldSignature;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class ThermalExpansion
{
    @Deprecated
    public static class Furnace extends ForgeClassTransformer
    {
        private final String className = "cofh.thermalexpansion.block.machine.TileFurnace";
        private final MethodSignature target = MethodSignature.of(className, "processFinish", MethodDescriptor.VOID);

        private final FieldSignature fieldInventory = FieldSignature.of(className, "inventory", ArrayDescriptor.of(Classes.ITEM_STACK));
        private final String nameFurnaceRecipe = "cofh/thermalexpansion/util/managers/machine/FurnaceManager$FurnaceRecipe";
        /**
         * curRecipe is typed as the nested FurnaceRecipe class, written with $ as its internal
         * name requires; getInput below is looked up on the same class.
         */
        private final FieldSignature fieldCurRecipe = FieldSignature.of(className, "curRecipe", ClassDescriptor.from(nameFurnaceRecipe));
        private final MethodSignature getInput = MethodSignature.of(nameFurnaceRecipe, "getInput", MethodDescriptor.of(Classes.ITEM_STACK));

        @Override protected MethodSignature getTargetMethod() { return target; }
        @Override protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_TILE_AMOUNT; }
        @Override protected boolean isProperInstruction(MethodInsnNode node) { return MethodSignature.ITEM_STACK_SHRINK.complyWith(node); }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) { return false; }

        @Override protected void injectInstructions(InstructList instructions)
        {
            // The call goes after the shrink, so inventory[0] may already be emptied. The stack
            // and amount come from the recipe input instead. For example, a recipe taking 2
            // items reports 2 whatever is left in the slot.
            instructions.loadThis().loadThis().getField(fieldCurRecipe).invokeVirtual(getInput)
                    .loadThis().getField(fieldCurRecipe).invokeVirtual(getInput).invokeVirtual(MethodSignature.ITEM_STACK_GET_COUNT)
                    .invokeStatic(getHandler()).insertAfter();
        }
    }
}
