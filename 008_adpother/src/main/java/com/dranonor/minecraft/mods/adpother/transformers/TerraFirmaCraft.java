/*
 * Patches TerraFirmaCraft blocks. The charcoal forge's tick update reports each ItemStack passed
 * to FuelManager.getFuel to the tile fuel handler, while log piles and fire pits only name their
 * classes for Abstract.RandomTickTransformer.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class TerraFirmaCraft
{
    // Common logic for all FuelBasedTE
    abstract static class FuelBasedTE extends ForgeClassTransformer
    {
        protected abstract String getClassName();

        /**
         * Matches FuelManager.getFuel(ItemStack) returning Fuel, the call whose argument is the
         * fuel item.
         */
        protected static final MethodSignature GET_FUEL_METHOD = MethodSignature.of(
                "net.dries007.tfc.util.fuel.FuelManager", "getFuel",
                MethodDescriptor.of(ClassDescriptor.from("net.dries007.tfc.util.fuel.Fuel")).withParameters(Classes.ITEM_STACK)
        );

        /**
         * Initialized while the base constructor runs, before subclass fields exist, so
         * getClassName must return a constant, as CharcoalForge does; returning a subclass field
         * would pass null.
         */
        protected final MethodSignature targetMethod = MethodSignature.I_TICKABLE_UPDATE.with(getClassName());

        @Override protected MethodSignature getTargetMethod() { return targetMethod; }
        @Override protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_TILE; }
        @Override public boolean isCompatibilityMode() { return true; }
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return GET_FUEL_METHOD.complyWith(instruct); }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) { return false; }

        @Override protected void injectInstructions(InstructList instructions)
        {
            // Before getFuel, its ItemStack argument s is on top: dup gives s,s; loadThis and swap
            // give s,this,s. The handler consumes this and s, so getFuel still receives s.
            instructions.dup().loadThis().swap().invokeStatic(getHandler()).insertBefore();
        }
    }

    public static class CharcoalForge extends FuelBasedTE
    {
        @Override protected String getClassName() { return "net.dries007.tfc.objects.te.TECharcoalForge"; }
    }

    public static class LogPile extends Abstract.RandomTickTransformer
    {
        @Override protected String getClassName() { return "net.dries007.tfc.objects.blocks.wood.BlockLogPile"; }
    }

    public static class FirePit extends Abstract.RandomTickTransformer
    {
        @Override protected String getClassName() { return "net.dries007.tfc.objects.blocks.devices.BlockFirePit"; }
    }
}
