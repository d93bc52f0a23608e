/*
 * Patches the iron furnace tile entity's consumeFuel method so that the tile and its fuel stack
 * are reported to the shared fuel-burn handler. The target method selects which method is
 * rewritten, and the first call in it that matches ItemStack.shrink marks the injection point. The
 * injected call runs just before that shrink, so the handler sees the stack while it still holds
 * the item being burned.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

@SuppressWarnings("unused")
public class MoreFurnaces
{
    public static class IronFurnace extends ForgeClassTransformer
    {
        private final String nameIronFurnace = "cubex2.mods.morefurnaces.tileentity.TileEntityIronFurnace";

        private final MethodSignature target = MethodSignature.of( nameIronFurnace, "consumeFuel", MethodDescriptor.of( Types.BOOLEAN ) );

        @Override
        protected MethodSignature getTargetMethod() { return target; }

        @Override
        protected boolean isProperInstruction( MethodInsnNode node )
        {
            // Only a call matching ItemStack.shrink counts as the anchor, and no search follows
            // the first match.
            return MethodSignature.ITEM_STACK_SHRINK.complyWith( node );
        }

        @Override
        protected boolean shouldSearchNextInstruction( MethodInsnNode lastProperNode )
        {
            return false;
        }

        @Override
        protected void injectInstructions( InstructList instructions )
        {
            // Local slot 2 is taken to hold the fuel stack, so this depends on the local layout of
            // consumeFuel; the tile (this) and that stack become the handler's two arguments.
            instructions.loadThis().loadObjFrom( 2, "fuel itemstack" )
                .invokeStatic( getHandler() )
                .insertBefore();
        }

        @Override
        protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_TILE; }

    }
}
