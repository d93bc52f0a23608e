/*
 * Patches the Steve's Carts coal engine module so that fuel loaded in loadFuel is reported against
 * the cart entity, which is obtained from the module through getCart, rather than against the
 * module itself.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class StevesCarts
{

    @SuppressWarnings("deprecation")
    public static class ModuleCoal extends ForgeClassTransformer
    {
        private final String className = "vswe.stevescarts.modules.engines.ModuleCoalBase";
        /**
         * loadFuel takes no parameters and returns nothing; the descriptor has to match the
         * compiled method for the target to be found.
         */
        private final MethodSignature target = MethodSignature.of(className, "loadFuel", MethodDescriptor.VOID);
        /**
         * Describes getCart as a no-argument method on the module class returning
         * EntityMinecartModular, which is the form the injected invokeVirtual needs in order to
         * link.
         */
        private final MethodSignature getCart = MethodSignature.of(className, "getCart", MethodDescriptor.of(ClassDescriptor.from("vswe/stevescarts/entitys/EntityMinecartModular")));

        @Override protected MethodSignature getTargetMethod() { return target; }
        @Override protected boolean isProperInstruction(MethodInsnNode node) { return MethodSignature.ITEM_STACK_SHRINK.complyWith(node); }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) { return false; }

        @Override protected void injectInstructions(InstructList instructions)
        {
            // The call goes ahead of the shrink, while the stack still holds the fuel item. It pushes
            // the cart returned by getCart() and local 3 ("stack"), then calls the entity handler.
            instructions.forceNormalNames()
                    .loadThis().invokeVirtual(getCart)
                    .loadObjFrom(3, "stack").invokeStatic(getHandler()).insertBefore();
        }

        /**
         * The entity handler receives the cart and the fuel stack pushed in injectInstructions, in
         * that order.
         */
        @Override protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_ENTITY; }

    }
}
