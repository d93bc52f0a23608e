/*
 * Hooks the update method of six related furnace tile entities so that each fuel item they consume
 * is reported to the shared tile fuel handler. The shared base class works out its target class
 * from the simple name of the concrete subclass. It injects the handler call before the first
 * ItemStack.shrink in that tick method.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class MysticalAgriculture
{
    private static final String nameTileEntity = "com.blakebr0.mysticalagriculture.tileentity.TileEntity";

    /**
     * This appends the furnace name to the shared tile entity prefix. For example
     * "InferiumFurnace" gives
     * "com.blakebr0.mysticalagriculture.tileentity.TileEntityInferiumFurnace".
     */
    private static MethodSignature getTarget( String furnaceName ) {
        MethodSignature target = MethodSignature.I_TICKABLE_UPDATE.with( nameTileEntity + furnaceName );
        return target;
    }

    private static class FurnaceBase extends ForgeClassTransformer
    {
        /**
         * getClass() returns the runtime subclass, so each subclass below targets its own tile
         * entity. Renaming a subclass changes which class gets patched.
         */
        private final MethodSignature target = getTarget( this.getClass().getSimpleName() );

        @Override
        protected MethodSignature getTargetMethod() {
            return target;
        }

        @Override
        protected boolean isProperInstruction( MethodInsnNode node )
        {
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
            // Local slot 3 is taken to hold the fuel stack in the tick method. The call goes in
            // before shrink, so the stack still holds the item being consumed.
            instructions.loadThis().loadObjFrom( 3, "fuel itemstack" )
                .invokeStatic( getHandler() )
                .insertBefore();
        }

        @Override
        protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_TILE; }

    }

    /**
     * Each empty subclass supplies only its name, and that name selects the target class through
     * getTarget.
     */
    public static class InferiumFurnace extends FurnaceBase {}
    public static class IntermediumFurnace extends FurnaceBase {}
    public static class PrudentiumFurnace extends FurnaceBase {}
    public static class SuperiumFurnace extends FurnaceBase {}
    public static class SupremiumFurnace extends FurnaceBase {}
    public static class UltimateFurnace extends FurnaceBase {}

}
