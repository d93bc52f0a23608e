/*
 * Reports item fuel burned in the ITickable update method of two tile entities by inserting a
 * handler call before the first ItemStack shrink there. BaseTileEntity builds the target from
 * getClassName in its constructor, so getClassName must return a constant. Its injection also
 * replaces the shrink argument so that exactly one item is removed.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class Metallurgy
{
    abstract static class BaseTileEntity extends ForgeClassTransformer
    {
        @Override public boolean isCompatibilityMode() { return true; }

        protected abstract String getClassName();

        private MethodSignature targetMethod;

        public BaseTileEntity() {
            this.targetMethod = MethodSignature.I_TICKABLE_UPDATE.with(this.getClassName());
        }

        @Override protected MethodSignature getTargetMethod() { return this.targetMethod; }
        @Override protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_TILE; }
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return MethodSignature.ITEM_STACK_SHRINK.complyWith(instruct); }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) { return false; }

        @Override protected void injectInstructions(InstructList instructions) {
            // Before shrink runs, the stack holds (stack, n). pop drops n, and dup, loadThis and
            // swap give (stack, tile, stack). The handler consumes tile and stack, and pushInt(1)
            // supplies the new argument, so shrink(3) in the target becomes shrink(1).
            instructions.pop().dup().loadThis().swap().invokeStatic(this.getHandler()).pushInt(1).insertBefore();
        }
    }

    public static class Alloyer extends BaseTileEntity {
        @Override protected String getClassName() { return "it.hurts.metallurgy_reforged.tileentity.TileEntityAlloyer"; }
    }

    public static class Crusher extends BaseTileEntity {
        @Override protected String getClassName() { return "it.hurts.metallurgy_reforged.tileentity.TileEntityCrusher"; }
    }
}
