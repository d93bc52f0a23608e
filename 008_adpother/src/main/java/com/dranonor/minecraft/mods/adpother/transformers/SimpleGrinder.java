/*
 * Patches the coal grinder tile's tick update so that, just before its first ItemStack.shrink
 * call, the tile and its fuel stack are passed to the shared tile fuel handler.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class SimpleGrinder
{
    public static class CoalGrinder extends ForgeClassTransformer
    {
        private final String className = "com.rumaruka.simplegrinder.Common.tileentity.TileEntityCoalGrinder";
        private final MethodSignature target = MethodSignature.I_TICKABLE_UPDATE.with(className);
        private final MethodSignature targetNode = MethodSignature.ITEM_STACK_SHRINK;

        @Override protected MethodSignature getTargetMethod() { return target; }
        @Override protected boolean isProperInstruction(MethodInsnNode node) { return targetNode.complyWith(node); }
        @Override protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_TILE; }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) { return false; }

        @Override protected void injectInstructions(InstructList instructions)
        {
            // Pushes the tile and local slot 3, named fuel, then calls the handler. The handler
            // must take exactly these two values and return nothing, so that the shrink call's own
            // operands stay untouched beneath them.
            instructions.loadThis().loadObjFrom(3, "fuel").invokeStatic(getHandler()).insertBefore();
        }
    }
}
