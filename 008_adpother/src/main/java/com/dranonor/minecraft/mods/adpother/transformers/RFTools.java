/*
 * Hooks the coal generator tile entity's update tick so that the coal it burns reaches the tile
 * fuel handler. The injection point is the first call to the inventory helper's decrStackSize(int,
 * int). Before that call runs, the generator's inventoryHelper field is read and the stack in slot
 * 0 is taken. The tile and that stack are then passed to the handler.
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

import org.objectweb.asm.tree.MethodInsnNode;

public class RFTools
{
    public static class CoalGenerator extends ForgeClassTransformer
    {
        /**
         * Both names are given here with slash separators, as class names appear in bytecode.
         */
        private final String
            className = "mcjty/rftools/blocks/generator/CoalGeneratorTileEntity",
            classInventoryHelper = "mcjty/lib/container/InventoryHelper";
        private final MethodSignature
            target = MethodSignature.I_TICKABLE_UPDATE.with( className ),
            targetNode = MethodSignature.of( classInventoryHelper, "decrStackSize",
                            MethodDescriptor.of( Classes.ITEM_STACK ).withParameters( Types.INT, Types.INT ) );

        /**
         * This is the generator's own field that holds the inventory helper; the injected code
         * reads it to reach slot 0.
         */
        private final FieldSignature
            fieldInventoryHelper = FieldSignature.of( className, "inventoryHelper",
                                        ClassDescriptor.from( classInventoryHelper ) );

        /**
         * The injected code uses this to read the fuel slot without changing it.
         */
        private final MethodSignature
            getStackInSlot = MethodSignature.of( classInventoryHelper, "getStackInSlot",
                                MethodDescriptor.of( Classes.ITEM_STACK ).withParameters( Types.INT ) )
            ;
        @Override
        protected MethodSignature getTargetMethod() {
            return target;
        }

        @Override
        protected boolean isProperInstruction( MethodInsnNode node ) {
            return targetNode.complyWith( node );
        }

        @Override
        protected boolean shouldSearchNextInstruction( MethodInsnNode lastProperNode )
        {
            return false;
        }

        @Override
        protected void injectInstructions( InstructList i ) {
            // Stack trace: this, this, then getField gives [this, helper], pushInt 0 gives [this,
            // helper, 0], and getStackInSlot gives [this, stack]. The handler consumes both.
            // Because this runs before decrStackSize, the handler sees the stack even when it held
            // its last coal.
            i.forceNormalNames().loadThis().loadThis()
                .getField( fieldInventoryHelper ).pushInt( 0 )
                .invokeVirtual( getStackInSlot )
                .invokeStatic( getHandler() )
                .insertBefore();
        }

        @Override
        protected MethodSignature getHandler() {
            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }

    }
}
