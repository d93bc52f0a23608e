/*
 * Hooks pollution reporting into a steam boiler handler and a fluid generator handler.
 * SteamBoiler's two nested transformers read the boiler's tiedTE field and pass it, with the fuel
 * being consumed, to a handler built by getDefaultHandlerWith; its descriptor matches the
 * parameters of that class's static handle method. Those handle methods route to
 * WorldData.onFuelBurned according to whether the tied object is an Entity or a TileEntity.
 * FluidGenerator instead passes its attachedTE field and the FluidStack returned by drainInternal
 * to the handler inherited from Abstract.LiquidFuelMachine.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.Descriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.FieldSignature;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fluids.FluidStack;

import org.objectweb.asm.tree.MethodInsnNode;

public class IndustrialRenewal
{
    public static class SteamBoiler
    {
        private static final String CLASS_NAME = "cassiokf.industrialrenewal.handlers.SteamBoiler";
        /**
         * The field is typed as the ISync interface, so its value reaches the handle methods as a
         * plain Object and is sorted there with instanceof.
         */
        private static final FieldSignature TIED_TE = FieldSignature.of(CLASS_NAME, "tiedTE", ClassDescriptor.from("cassiokf/industrialrenewal/util/interfaces/ISync"));

        public static class SolidFuel extends Abstract.SolidFuelMachine {
            /**
             * An Entity has no tile position, so the emission point is the block containing the
             * entity's centre, taken with its field_70170_p, and the fuel count is fixed at 1. A
             * TileEntity uses the tile overload instead. Any other tiedTE, including null, fails
             * both instanceof tests and is ignored.
             */
            public static void handle(Object tiedTE, ItemStack stack) {
                if (tiedTE instanceof Entity) {
                    Entity entity = (Entity) tiedTE;
                    BlockPos pos = ForgeEntity.getCenterPosition(entity).toBlockPos();
                    WorldData.onFuelBurned(entity.field_70170_p, pos, stack, 1);
                } else if (tiedTE instanceof TileEntity) {
                    TileEntity tile = (TileEntity) tiedTE;
                    WorldData.onFuelBurned(tile, stack);
                }
            }

            /**
             * Targets updateSolidFuel(ItemStack, boolean), which returns an ItemStack. The call
             * that anchors the injection is chosen by the isProperInstruction inherited from
             * Abstract.SolidFuelMachine.
             */
            private final MethodSignature targetMethod = MethodSignature.of(CLASS_NAME, "updateSolidFuel", MethodDescriptor
                    .of(Classes.ITEM_STACK).withParameters(Classes.ITEM_STACK.descriptor, Types.BOOLEAN.descriptor));

            @Override protected MethodSignature getTargetMethod() { return  this.targetMethod; }
            @Override protected MethodSignature getHandler() { return getDefaultHandlerWith(MethodDescriptor.VOID.withParameters(Classes.OBJECT, Classes.ITEM_STACK)); }
            @Override protected void injectInstructions(InstructList instructions) {
                // Reads tiedTE from the boiler instance and puts the handler call before the
                // matched instruction.
                instructions.loadThis().getField(TIED_TE).dupValue3().invokeStatic(this.getHandler()).insertBefore();
            }
        }

        public static class LiquidFuel extends Abstract.LiquidFuelMachine {
            /**
             * Routes the same way as the solid-fuel handler. The entity branch reports only the
             * stack's Fluid with the given amount, while the tile branch passes the whole
             * FluidStack and the amount.
             */
            public static void handle(Object tiedTE, FluidStack stack, int amount) {
                if (tiedTE instanceof Entity) {
                    Entity entity = (Entity) tiedTE;
                    BlockPos pos = ForgeEntity.getCenterPosition(entity).toBlockPos();
                    WorldData.onFuelBurned(entity.field_70170_p, pos, stack.getFluid(), amount);
                } else if (tiedTE instanceof TileEntity) {
                    TileEntity tile = (TileEntity) tiedTE;
                    WorldData.onFuelBurned(tile, stack, amount);
                }
            }

            private final MethodSignature targetMethod = MethodSignature.of(CLASS_NAME, "updateLiquidFuel", MethodDescriptor
                    .of(Types.INT).withParameters(Classes.FLUID_STACK.descriptor, Types.BOOLEAN.descriptor));
            /**
             * A call to getLocalizedName on the fuel FluidStack serves as the anchor, because its
             * receiver sits on top of the stack just before the call and the injection can copy
             * it.
             */
            private final MethodSignature targetInstruct = MethodSignature.of(Classes.FLUID_STACK.name, "getLocalizedName", MethodDescriptor.of(ClassDescriptor.from("java.lang.String")));

            @Override protected MethodSignature getTargetMethod() { return this.targetMethod; }
            @Override protected MethodSignature getHandler() { return getDefaultHandlerWith(MethodDescriptor.VOID.withParameters(Classes.OBJECT.descriptor, Classes.FLUID_STACK.descriptor, Types.INT.descriptor)); }
            @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return this.targetInstruct.complyWith(instruct); }
            @Override protected void injectInstructions(InstructList instructions) {
                // Before getLocalizedName runs, the FluidStack is on top. dup copies it, loadThis
                // and getField push tiedTE, swap puts tiedTE below the copy, and local 4, named
                // amount, is appended. The call is therefore handle(tiedTE, stack, amount), and
                // the original FluidStack is left for getLocalizedName.
                instructions.dup().loadThis().getField(TIED_TE).swap().loadIntFrom(4, "amount").invokeStatic(this.getHandler()).insertBefore();
            }
        }
    }

    public static class FluidGenerator extends Abstract.LiquidFuelMachine
    {
        private final String className = "cassiokf.industrialrenewal.handlers.FluidGenerator";

        /**
         * Targets the void updateLiquidFuel with no parameters. Its anchor is the drainInternal
         * call on the fluid tank, whose FluidStack result is the value reported.
         */
        private final MethodSignature targetMethod = MethodSignature.of(className, "updateLiquidFuel", MethodDescriptor.VOID);
        private final MethodSignature targetInstruct = MethodSignature.of(Classes.FLUID_TANK.name, "drainInternal", MethodDescriptor.of(Classes.FLUID_STACK).withParameters(Types.INT, Types.BOOLEAN));

        /**
         * attachedTE is typed TileEntitySync and is passed to the handler as the fuel's source.
         */
        private final FieldSignature attachedTE = FieldSignature.of(className, "attachedTE", ClassDescriptor.from("cassiokf/industrialrenewal/tileentity/abstracts/TileEntitySync"));

        @Override protected MethodSignature getTargetMethod() { return this.targetMethod; }
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return this.targetInstruct.complyWith(instruct); }
        @Override protected void injectInstructions(InstructList instructions) {
            // Runs after drainInternal returns. The returned FluidStack is duplicated, and
            // attachedTE is read from this and swapped beneath the copy, so the handler receives
            // (attachedTE, stack). The original result stays for the code that follows.
            instructions.dup().loadThis().getField(attachedTE).swap().invokeStatic(this.getHandler()).insertAfter();
        }
    }
}
