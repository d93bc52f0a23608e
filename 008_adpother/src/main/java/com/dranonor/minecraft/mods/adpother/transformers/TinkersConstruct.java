/*
 * Patches two Tinkers' Construct smeltery paths. HeatingStructure reports the fluid fuel drained
 * in consumeFuel, with its amount, after the addFuel call. SmelteryAlloys reports each FluidStack
 * filled into the tank during alloying, before fill runs, to
 * com.dranonor.minecraft.mods.adpother.compat.TConstruct.onAlloyFilled.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class TinkersConstruct
{
    private static final String prefixTileEntity = "slimeknights.tconstruct.smeltery.tileentity.";

    @SuppressWarnings("deprecation")
    public static class HeatingStructure extends ForgeClassTransformer
    {
        private final String nameTileEntity = prefixTileEntity + "TileHeatingStructureFuelTank";
        private final MethodSignature target = MethodSignature.of(nameTileEntity, "consumeFuel", MethodDescriptor.VOID);
        /**
         * addFuel(int, int) returns void, so inserting after it starts from an unchanged operand
         * stack.
         */
        private final MethodSignature targetNode = MethodSignature.of(nameTileEntity, "addFuel", MethodDescriptor.VOID.withParameters(Types.INT, Types.INT));

        @Override protected MethodSignature getTargetMethod() { return target; }
        @Override protected boolean isProperInstruction(MethodInsnNode node) { return targetNode.complyWith(node); }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) { return false; }

        @Override protected void injectInstructions(InstructList instructions)
        {
            // Pushes the tile, local slot 7 named drained and int local slot 6 named amount. The
            // handler must accept these three in that order, and the slot numbers must match the
            // compiled consumeFuel.
            instructions.forceNormalNames().loadThis().loadObjFrom(7, "drained").loadIntFrom(6, "amount")
                    .invokeStatic(getHandler()).insertAfter();
        }

        @Override protected MethodSignature getHandler() { return Handlers.ON_FLUID_FUEL_STACK_BURNED_BY_TILE_AMOUNT; }
    }

    public static class SmelteryAlloys extends ForgeClassTransformer
    {
        private final String className = "slimeknights/tconstruct/smeltery/tileentity/TileSmeltery";
        private final MethodSignature target = MethodSignature.of(className, "alloyAlloys", MethodDescriptor.VOID);

        /**
         * Matches SmelteryTank.fill(FluidStack, boolean) returning int; its FluidStack argument is
         * what gets reported.
         */
        private final MethodSignature node = MethodSignature.of(
                "slimeknights/tconstruct/library/smeltery/SmelteryTank", "fill",
                MethodDescriptor.of(Types.INT).withParameters(Classes.FLUID_STACK.descriptor, Types.BOOLEAN.descriptor)
        );

        private final MethodSignature handler = MethodSignature.of(
                "com.dranonor.minecraft.mods.adpother.compat.TConstruct", "onAlloyFilled",
                MethodDescriptor.VOID.withParameters(Classes.TILE_ENTITY, Classes.FLUID_STACK)
        );

        @Override protected MethodSignature getTargetMethod() { return target; }
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return node.complyWith(instruct); }
        /**
         * Before fill, the operands end with the FluidStack and then the boolean. The handler
         * takes (TileEntity, FluidStack), so dupValue2 must leave a copy of the FluidStack on top;
         * loadThis and swap put the tile under it, and the call consumes both, leaving fill's
         * operands as they were.
         */
        @Override protected void injectInstructions(InstructList instructions) { instructions.dupValue2().loadThis().swap().invokeStatic(getHandler()).insertBefore(); }
        @Override protected MethodSignature getHandler() { return handler; }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) { return false; }
        @Override public boolean isCompatibilityMode() { return true; }
    }
}
