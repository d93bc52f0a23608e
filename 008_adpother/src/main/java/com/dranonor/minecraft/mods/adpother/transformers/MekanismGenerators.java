/*
 * Hooks the onUpdate methods of three generator tiles through AbstractGenerator, which only
 * supplies the target from a class name. The bio and heat generators rely on
 * Abstract.SolidFuelMachine for the match, the handler and the injection. GasGenerator overrides
 * all three: it anchors on GasTank.setGas(GasStack) and computes the burned amount from the tank's
 * stored amount and a GasStack amount. It then converts the Gas to its fluid and calls
 * Handlers.ON_FLUID_FUEL_BURNED_BY_TILE_AMOUNT before setGas runs.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Descriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.FieldSignature;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;

public class MekanismGenerators
{
    private static abstract class AbstractGenerator extends Abstract.SolidFuelMachine {
        protected abstract String getClassName();

        /**
         * getClassName is called from this constructor, before any subclass fields are
         * initialised, so an override must return a constant, as all three here do.
         */
        private final MethodSignature target; public AbstractGenerator() {
            this.target =  MethodSignature.of(this.getClassName(), "onUpdate", MethodDescriptor.VOID);
        }

        @Override protected MethodSignature getTargetMethod() { return this.target; }
    }

    public static class BioGenerator extends AbstractGenerator {
        @Override
        protected String getClassName() {
            return "mekanism/generators/common/tile/TileEntityBioGenerator";
        }
    }

    public static class HeatGenerator extends AbstractGenerator {
        @Override
        protected String getClassName() {
            return "mekanism/generators/common/tile/TileEntityHeatGenerator";
        }
    }

    public static class GasGenerator extends AbstractGenerator
    {
        @Override protected String getClassName() { return "mekanism/generators/common/tile/TileEntityGasGenerator"; }

        private final ClassDescriptor gas = ClassDescriptor.from("mekanism/api/gas/Gas");
        private final ClassDescriptor gasStack = ClassDescriptor.from("mekanism/api/gas/GasStack");
        private final ClassDescriptor gasTank = ClassDescriptor.from("mekanism/api/gas/GasTank");

        private final MethodSignature targetNode = MethodSignature.of(gasTank.name.normal, "setGas", MethodDescriptor.VOID.withParameters(gasStack));
        /**
         * Declares Handlers.FLUID_CLASS_DESCRIPTOR as the return type, so after getGas and
         * getFluid the handler is given a fluid rather than the Gas itself.
         */
        private final MethodSignature getFluid = MethodSignature.of(gas.name.normal, "getFluid", MethodDescriptor.of(Handlers.FLUID_CLASS_DESCRIPTOR));
        private final MethodSignature getStored = MethodSignature.of(gasTank.name.normal, "getStored", MethodDescriptor.of(Types.INT));
        private final MethodSignature getGas = MethodSignature.of(gasStack.name.normal, "getGas", MethodDescriptor.of(gas));

        private final FieldSignature amount = FieldSignature.of(gasStack.name.normal, "amount", Types.INT.descriptor);

        @Override protected boolean isProperInstruction(MethodInsnNode node) { return targetNode.complyWith(node); }
        @Override protected MethodSignature getHandler() { return Handlers.ON_FLUID_FUEL_BURNED_BY_TILE_AMOUNT; }
        /**
         * ISUB subtracts the GasStack amount field from the getStored result; for example, a
         * stored 100 and a stack amount of 90 give 10. getGas then getFluid resolve the fuel, and
         * swap moves the fluid beneath that int so the handler receives tile, fluid and amount in
         * that order.
         */
        @Override protected void injectInstructions(InstructList instructions) { instructions
                .loadThis().dupValue3().invokeVirtual(getStored)
                .dupValue3().getField(amount).add(new InsnNode(Opcodes.ISUB)).dupValue3().invokeVirtual(getGas).invokeVirtual(getFluid).swap()
                .invokeStatic(this.getHandler())
                .insertBefore();
        }
    }
}
