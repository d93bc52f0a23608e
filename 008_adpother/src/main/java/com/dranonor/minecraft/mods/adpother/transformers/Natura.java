/*
 * Hooks the update tick of the netherrack furnace tile entity so that its fuel consumption reaches
 * the shared tile fuel handler. The handler call is inserted before the first ItemStack.shrink in
 * that method. It passes the tile and the stack kept in local slot 3.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

@SuppressWarnings("unused")
public class Natura
{
    public static class NetherrackFurnace extends ForgeClassTransformer
    {
        private final String
            className = "com.progwml6.natura.nether.block.furnace.tile.TileEntityNetherrackFurnace";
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
            // Only the first shrink call is used as the anchor, because
            // shouldSearchNextInstruction returns false.
            return MethodSignature.ITEM_STACK_SHRINK.complyWith( instruct );
        }

        @Override
        protected boolean shouldSearchNextInstruction( MethodInsnNode lastProperInstruct ) {
            return false;
        }

        @Override
        protected void injectInstructions( InstructList i ) {
            // The tile and local slot 3 are passed. This relies on that slot holding the fuel
            // stack at the point of the shrink call.
            i.loadThis().loadObjFrom( 3, "fuel" )
                .invokeStatic( getHandler() )
                .insertBefore();
        }

    }
}
