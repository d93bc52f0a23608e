/*
 * Patches Techguns' machine item slot so that the stack returned by extractWithoutCheck inside
 * consume is passed, with the slot's tile field, to a handler shaped (TileEntity, ItemStack).
 * handle has that shape: it fires an emitter found at the tile's position, then records the stack
 * with WorldData.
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
import com.dranonor.minecraft.mods.adpother.Main;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.objectweb.asm.tree.MethodInsnNode;

public class Techguns
{

    public static class MachineSlot extends ForgeClassTransformer
    {
        private final String className = "techguns.tileentities.operation.MachineSlotItem";
        private final MethodSignature targetMethod = MethodSignature.of(className, "consume", MethodDescriptor.VOID.withParameters(Types.INT));
        /**
         * Matches extractWithoutCheck(int, int, boolean) returning ItemStack on Techguns'
         * ItemStackHandlerPlus.
         */
        private final MethodSignature targetInstruct = MethodSignature.of(
                "techguns/tileentities/operation/ItemStackHandlerPlus", "extractWithoutCheck",
                MethodDescriptor.of(Classes.ITEM_STACK).withParameters(Types.INT, Types.INT, Types.BOOLEAN)
        );
        /**
         * The slot's field holding its machine tile; the injected code reads it to supply the
         * handler's first argument.
         */
        private final FieldSignature tile = FieldSignature.of(className, "tile", ClassDescriptor.from("techguns/tileentities/BasicMachineTileEnt"));

        @Override public boolean isCompatibilityMode() { return true; }
        @Override protected MethodSignature getTargetMethod() { return targetMethod; }
        @Override protected MethodSignature getHandler() { return getDefaultHandlerWith(MethodDescriptor.VOID.withParameters(Classes.TILE_ENTITY, Classes.ITEM_STACK)); }
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return targetInstruct.complyWith(instruct); }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) { return false; }

        /**
         * Looks up an emitter for the tile's world and position; the result is cast to Emitter,
         * and a null result skips emitting. The stack and an int read from it are then passed to
         * WorldData.onFuelBurned, but only when the stack check passes.
         */
        public static void handle(TileEntity tile, ItemStack stack)
        {
            // Emit
            World world = tile.func_145831_w();
            BlockPos pos = tile.func_174877_v();
            Emitter emitter = (Emitter)Main.getEmitters().findBy(world, pos);
            if(emitter != null) emitter.emitAt(world, pos);

            // Pollute
            if(!stack.func_190926_b()) WorldData.onFuelBurned(tile, stack, stack.func_190916_E());
        }

        @Override protected void injectInstructions(InstructList instructions)
        {
            // After extractWithoutCheck returns stack s: dup gives s,s; loadThis then
            // getField(tile) push the slot's tile, giving s,s,tile; swap gives s,tile,s. The
            // handler consumes tile and s, leaving s for consume.
            instructions.dup().loadThis().getField(tile).swap().invokeStatic(getHandler()).insertAfter();
        }
    }
}
