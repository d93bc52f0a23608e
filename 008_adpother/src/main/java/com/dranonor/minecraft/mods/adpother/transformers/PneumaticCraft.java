/*
 * Hooks the air compressor tile entity's update tick so that the fuel it burns is reported to the
 * shared tile fuel handler. The handler call goes just before the first ItemStack.shrink in the
 * tick. It receives the tile and the stack in local slot 1.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

@SuppressWarnings( "unused" )
public class PneumaticCraft
{
    public static class AirCompressor extends ForgeClassTransformer
    {
        private final String
            className = "me.desht.pneumaticcraft.common.tileentity.TileEntityAirCompressor";
        private final MethodSignature
            targetMethod = MethodSignature.I_TICKABLE_UPDATE.with( className );

        @Override
        protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        @Override
        protected MethodSignature getHandler() {
            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }

        @Override
        protected boolean isProperInstruction( MethodInsnNode instruct ) {
            // The first ItemStack.shrink call in the tick is the only injection point.
            return MethodSignature.ITEM_STACK_SHRINK.complyWith( instruct );
        }

        @Override
        protected boolean shouldSearchNextInstruction( MethodInsnNode lastProperInstruct ) {
            return false;
        }

        @Override
        protected void injectInstructions( InstructList i ) {
            // Unlike the other furnaces, the fuel stack here is read from local slot 1. The call
            // runs before shrink, so the stack still has its item.
            i.loadThis().loadObjFrom( 1, "fuel" )
                .invokeStatic( getHandler() )
                .insertBefore();
        }

    }
}
