/*
 * Treats a block destroyed by a physics falling-block entity as a broken block for pollution
 * tracking. The transformer finds every World.destroyBlock(BlockPos, boolean) call inside the
 * entity's checkBlockBreak. Before each one it calls the static handle with the entity. handle
 * runs only on the server and passes the world, the entity's position and the block state at that
 * position to WorldData.onBlockBroken.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.objectweb.asm.tree.MethodInsnNode;

@SuppressWarnings("unused")
public class RealisticBlockPhysics
{
    public static class FallingBlock extends ForgeClassTransformer
    {
        /**
         * This runs before destroyBlock, so the state read here is still the block that is about
         * to be broken.
         */
        public static void handle( Entity entity )
        {
            // On the client nothing is recorded.
            if ( ForgeEntity.isServerSide( entity ) ) {
                World world = entity.func_130014_f_();
                BlockPos pos = entity.func_180425_c();
                WorldData.onBlockBroken( world, pos, world.func_180495_p( pos ) );
            }
        }

        private final String
            className = "xbigellx.rbp.entities.EntityFallingRBPBlock";

        private final MethodSignature
            targetMethod = MethodSignature.of( className, "checkBlockBreak", MethodDescriptor.VOID );

        private final MethodSignature
            targetInstruct = MethodSignature.of( Classes.WORLD.name, "destroyBlock", "func_175655_b",
                                    MethodDescriptor.of( Types.BOOLEAN ).withParameters( Classes.BLOCK_POS.descriptor, Types.BOOLEAN.descriptor ) );

        @Override
        protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        @Override
        protected MethodSignature getHandler() {
            // The single Entity parameter matches both handle and the one value (this) that the
            // injected code pushes.
            return getDefaultHandlerWith( MethodDescriptor.VOID.withParameters( Classes.ENTITY ) );
        }

        @Override
        protected boolean isProperInstruction( MethodInsnNode instruct ) {
            return targetInstruct.complyWith( instruct );
        }

        @Override
        protected boolean shouldSearchNextInstruction( MethodInsnNode instruct ) {
            // Every destroyBlock call in checkBlockBreak is hooked, not only the first.
            return true;
        }

        @Override
        protected void injectInstructions( InstructList i ) {
            i.loadThis().invokeStatic( getHandler() ).insertBefore();
        }

    }
}
