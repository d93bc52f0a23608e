/*
 * Inserts fuel-burn reporting into combustion chamber modules. Each injection reaches the tile by
 * calling getContainer on the module and then getTile on the IModuleContainer it returns.
 * BaseChamber holds the shared logic, built in its constructor from a module class name and the
 * name of a method that returns boolean. The solid-fuel variants report local 1, named fuel,
 * before the first ItemStack shrink call. BigChamberLiquidFuel instead matches a drain call on the
 * Tank class and also passes local 2 as the burned amount.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class Magneticraft
{
    /**
     * Both package prefixes end in a dot, so a simple class name can be appended directly, as in
     * tileModules plus ModuleCombustionChamber.
     */
    private static final String tileModules = "com.cout970.magneticraft.systems.tilemodules.";
    private static final String tileEntities = "com.cout970.magneticraft.systems.tileentities.";

    private static abstract class BaseChamber extends ForgeClassTransformer
    {
        @Override public boolean isCompatibilityMode() { return true; }

        private final MethodSignature targetMethod;

        /**
         * getContainer and getTile are final and are assigned here because both depend on the full
         * module class name built from targetClassName.
         */
        public BaseChamber(String targetClassName, String targetMethodName) {
            targetClassName = tileModules + targetClassName;
            this.targetMethod = MethodSignature.of(targetClassName, targetMethodName, MethodDescriptor.of(Types.BOOLEAN));
            String iModuleContainer = tileEntities+"IModuleContainer";
            getContainer = MethodSignature.of(targetClassName, "getContainer", MethodDescriptor.of(ClassDescriptor.from(iModuleContainer)));
            getTile = MethodSignature.of(iModuleContainer, "getTile", MethodDescriptor.of(ClassDescriptor.from( tileEntities+"TileBase")));
        }

        @Override protected MethodSignature getTargetMethod() { return this.targetMethod; }
        @Override protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_TILE; }
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return MethodSignature.ITEM_STACK_SHRINK.complyWith(instruct); }
        /**
         * Returning false asks the base class not to continue past the first shrink call it finds.
         */
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) { return false; }

        protected final MethodSignature getContainer;
        protected final MethodSignature getTile;

        @Override protected void injectInstructions(InstructList instructions) {
            // loadThis pushes the module, getContainer() replaces it with the container, and
            // getTile() replaces that with the TileBase. Local 1 (fuel) is then pushed, so the
            // handler receives (tile, fuel) before the shrink call runs.
            instructions.loadThis().invokeVirtual(getContainer).invokeInterface(getTile).loadObjFrom(1, "fuel")
                    .invokeStatic(this.getHandler()).insertBefore();
        }
    }

    public static class CombustionChamber extends BaseChamber {
        public CombustionChamber() { super("ModuleCombustionChamber", "consumeFuel"); }
    }

    public static class BigChamberSolidFuel extends BaseChamber {
        public BigChamberSolidFuel() { super("ModuleBigCombustionChamber", "burnSolidFuel"); }
    }

    public static class BigChamberLiquidFuel extends BaseChamber
    {
        public BigChamberLiquidFuel() { super("ModuleBigCombustionChamber", "burnLiquidFuel"); }

        /**
         * The shared FLUID_TANK_DRAIN signature is given the Tank class as its owner, so only
         * drain calls on that class match.
         */
        private final MethodSignature fluidTankDrain = MethodSignature.FLUID_TANK_DRAIN.with("com/cout970/magneticraft/misc/fluid/Tank");

        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return fluidTankDrain.complyWith(instruct); }
        @Override protected MethodSignature getHandler() { return Handlers.ON_FLUID_FUEL_STACK_BURNED_BY_TILE_AMOUNT; }
        @Override protected void injectInstructions(InstructList instructions) {
            // Uses the same tile lookup as the base class, then adds local 1 (fluid) and local 2
            // (fluidAmount) for the handler that takes an amount. The call is inserted before the
            // matched drain.
            instructions.loadThis().invokeVirtual(getContainer).invokeInterface(getTile).loadObjFrom(1, "fluid").loadIntFrom(2, "fluidAmount")
                    .invokeStatic(this.getHandler()).insertBefore();
        }
    }
}
