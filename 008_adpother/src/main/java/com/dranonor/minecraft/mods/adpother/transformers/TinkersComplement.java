/*
 * Patches the Tinkers' Complement high oven so that the stack being shrunk in consumeFuel is first
 * passed, with the tile, to the tile fuel handler.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class TinkersComplement
{

    public static class HighOven extends ForgeClassTransformer
    {
        private final String className = "knightminer.tcomplement.steelworks.tileentity.TileHighOven";
        private final MethodSignature targetMethod = MethodSignature.of(className, "consumeFuel", MethodDescriptor.VOID);

        @Override protected MethodSignature getTargetMethod() { return targetMethod; }
        @Override protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_TILE; }
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return MethodSignature.ITEM_STACK_SHRINK.complyWith(instruct); }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) { return false; }

        @Override protected void injectInstructions(InstructList instructions)
        {
            // At the shrink call the stack holds s,n. swap gives n,s; dup gives n,s,s; loadThis
            // and swap give n,s,this,s. The handler consumes this and s, and the final swap
            // restores s,n for shrink.
            instructions.swap().dup().loadThis().swap().invokeStatic(getHandler()).swap().insertBefore();
        }
    }
}
