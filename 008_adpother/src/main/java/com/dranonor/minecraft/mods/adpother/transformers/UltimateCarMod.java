/*
 * Patches the car fuel base entity so that removeFuel reports the car, its fluid and the amount
 * removed to the entity fluid fuel handler.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class UltimateCarMod
{
    public static class Car extends ForgeClassTransformer
    {
        private final String className = "de.maxhenkel.car.entity.car.base.EntityCarFuelBase";
        private final MethodSignature getFluid = MethodSignature.of(className, "getFluid", MethodDescriptor.of(Handlers.FLUID_CLASS_DESCRIPTOR));
        private final MethodSignature targetMethod = MethodSignature.of(className, "removeFuel", MethodDescriptor.VOID.withParameters(Types.INT));

        @Override protected MethodSignature getTargetMethod() { return targetMethod; }
        @Override protected MethodSignature getHandler() { return Handlers.ON_FLUID_FUEL_BURNED_BY_ENTITY_AMOUNT; }
        /**
         * Any method call matches, so the injection lands before the first call instruction found
         * in removeFuel.
         */
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return true; }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) { return false; }

        @Override protected void injectInstructions(InstructList instructions)
        {
            // Pushes this, this.getFluid() and int slot 1, which is removeFuel's int parameter
            // because slot 0 holds this. The handler consumes all three, so the matched call's
            // operands are unchanged.
            instructions.loadThis().loadThis().invokeVirtual(getFluid).loadIntFrom(1, "amount")
                    .invokeStatic(getHandler()).insertBefore()
            ;
        }
    }
}
