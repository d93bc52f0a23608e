/*
 * Gives the shared random-tick handler a chance to take over a torch's updateTorch(World,
 * BlockPos). Before the method's first call, the handler receives the world and position
 * arguments. If it returns a non-null value, the method returns at once, so the torch's own update
 * is skipped.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

@SuppressWarnings("unused")
public class RealisticTorches
{
    public static class BlockTorch extends ForgeClassTransformer
    {
        private final String nameBlockTorch = "com.chaosthedude.realistictorches.blocks.BlockRealisticTorch";

        private final MethodSignature target =
            MethodSignature.of( nameBlockTorch, "updateTorch", MethodDescriptor.VOID.withParameters( Classes.WORLD, Classes.BLOCK_POS ) );

        @Override
        protected MethodSignature getTargetMethod() { return target; }

        /**
         * Accepting any instruction places the injection before the first method call in
         * updateTorch, so it runs ahead of the torch's own logic.
         */
        @Override
        protected boolean isProperInstruction( MethodInsnNode node ) { return true; }

        @Override
        protected boolean shouldSearchNextInstruction( MethodInsnNode lastProperNode )
        {
            return false;
        }

        @Override
        protected void injectInstructions( InstructList i )
        {
            // The world and position are read from parameter slots 1 and 2 (slot 0 is this). When
            // the handler returns null, execution falls through to the original code.
            i.loadObjFrom( 1, "world" )
                .loadObjFrom( 2, "pos" )
                .invokeStatic( getHandler() )
                .ifNotNullReturn()
                .insertBefore();
        }

        @Override
        protected MethodSignature getHandler() { return Handlers.ON_BLOCK_RANDOM_TICK; }

    }
}
