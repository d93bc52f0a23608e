/*
 * Patches the shared airship base entity so that the ItemStack which fuelFlight extracts from its
 * ItemStackHandler is also passed, with the airship, to the entity fuel handler.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class ViesCraft
{
    public static class AirShip extends ForgeClassTransformer
    {
        // For all airships
        private final String className = "com.viesis.viescraft.common.entity.airships.EntityAirshipBaseVC";
        /**
         * fuelFlight takes no parameters and returns nothing.
         */
        private final MethodSignature targetMethod = MethodSignature.of(className, "fuelFlight", MethodDescriptor.VOID);
        /**
         * Matches Forge's ItemStackHandler.extractItem(int, int, boolean) returning ItemStack.
         */
        private final MethodSignature targetInstruct =
                MethodSignature.of("net.minecraftforge.items.ItemStackHandler", "extractItem",
                        MethodDescriptor.of(Classes.ITEM_STACK).withParameters(Types.INT, Types.INT, Types.BOOLEAN));

        @Override protected MethodSignature getTargetMethod() { return targetMethod; }
        @Override protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_ENTITY; }
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return targetInstruct.complyWith(instruct); }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) { return false; }

        @Override protected void injectInstructions(InstructList instructions)
        {
            // After extractItem returns stack s: dup gives s,s; loadThis gives s,s,this; swap
            // gives s,this,s. The handler consumes this and s, so fuelFlight still gets s.
            instructions.dup().loadThis().swap().invokeStatic(getHandler()).insertAfter();
        }
    }
}
