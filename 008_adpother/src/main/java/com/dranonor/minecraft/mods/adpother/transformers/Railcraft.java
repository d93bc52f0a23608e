/*
 * Hooks the solid-fuel steam locomotive's onUpdate so that fuel moved into it reaches the entity
 * fuel handler. The target class name is built from the shared carts prefix and this transformer's
 * simple name. The injection point is the first call to InventoryMapper.moveOneItemTo, and the
 * injected code runs after that call, using the stack it returns.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.names.ClassName;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

@Deprecated
public class Railcraft
{
    /**
     * These prefixes build the full class names below; carts and util.inventory are joined onto
     * the common package.
     */
    static final String PREFIX_COMMON = "mods.railcraft.common";
    static final String PREFIX_CARTS = ClassName.join( PREFIX_COMMON, "carts" );
    static final String PREFIX_INVENTORY = ClassName.join( PREFIX_COMMON, "util.inventory" );

    public static class EntityLocomotiveSteamSolid extends ForgeClassTransformer
    {
        /**
         * getClass().getSimpleName() makes the target depend on this nested class's name, so
         * renaming it changes which class is patched.
         */
        private final String
            className = ClassName.join( PREFIX_CARTS, this.getClass().getSimpleName() );

        private final MethodSignature
            target = MethodSignature.ENTITY_ON_UPDATE.with( className );

        private final String
            inventoryMapper = ClassName.join( PREFIX_INVENTORY, "wrappers.InventoryMapper" ),
            inventoryComposite = ClassName.join( PREFIX_INVENTORY, "IInventoryComposite" )
        ;
        /**
         * moveOneItemTo takes an inventory composite and a predicate and returns an ItemStack,
         * which the injection then uses.
         */
        private final MethodSignature
            targetNode = MethodSignature
                .of( inventoryMapper, "moveOneItemTo",
                MethodDescriptor.of( Classes.ITEM_STACK ).withParameters(
                    ClassDescriptor.from(inventoryComposite), Classes.PREDICATE.descriptor
                ) );

        @Override
        protected MethodSignature getTargetMethod() {
            return target;
        }

        @Override
        protected boolean shouldSearchNextInstruction( MethodInsnNode lastProperNode ) {
            return false;
        }

        @Override
        protected MethodSignature getHandler() {
            // The entity handler is used here, not the tile one, because the locomotive is an
            // entity.
            return Handlers.ON_FUEL_BURNED_BY_ENTITY;
        }

        @Override
        protected boolean isProperInstruction( MethodInsnNode node ) {
            return targetNode.complyWith( node );
        }

        @Override
        protected void injectInstructions( InstructList i ) {
            // With the returned stack s on top, loadThis and swap give [this, s] for the handler.
            // this is then pushed after the handler call.
            i.loadThis().swap()
                .invokeStatic( getHandler() ).loadThis()
                .insertAfter();
        }

    }
}
