/*
 * Patches three Tech Reborn tiles through one shared base. Each tile's tick update is scanned for
 * its first decrStackSize call, and the ItemStack that call returns is also handed, with the tile,
 * to the tile fuel handler. Subclasses only supply a package prefix and a fuel slot field name,
 * while the class name comes from the subclass's own simple name.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.FieldSignature;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

import org.objectweb.asm.tree.MethodInsnNode;

public class TechReborn
{
    /**
     * Package prefixes in slash form, joined directly to a simple class name.
     */
    private static final String TECHREBORN_TIER0 = "techreborn/tiles/tier0/";
    private static final String TECHREBORN_GENERATOR = "techreborn/tiles/generator/";

    private static abstract class TileBase extends ForgeClassTransformer
    {
        /**
         * Built from the prefix and the runtime subclass name; for example, TileIronFurnace gives
         * techreborn/tiles/tier0/TileIronFurnace. It is declared before the signatures that use
         * it, and field initializers run in order, so moving it lower would pass null to them.
         */
        private final String className = getClassPath() + getClass().getSimpleName();

        protected abstract String getFuelFieldName();
        protected abstract String getClassPath();

        protected final MethodSignature target = MethodSignature.I_TICKABLE_UPDATE.with(className);
        protected final MethodSignature targetNode = MethodSignature.I_INVENTORY_DECR_STACK_SIZE.with(className);

        protected final FieldSignature fieldFuelSlot = FieldSignature.of(className, getFuelFieldName(), Types.INT.descriptor);
        protected final MethodSignature getStackInSlot = MethodSignature.I_INVENTORY_GET_STACK_IN_SLOT.with(className);

        @Override protected MethodSignature getTargetMethod() { return target; }
        @Override protected boolean isProperInstruction(MethodInsnNode node) { return targetNode.complyWith(node); }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) { return false; }
        @Override public boolean isCompatibilityMode() { return true; }
        @Override protected MethodSignature getHandler() { return Handlers.ON_FUEL_BURNED_BY_TILE; }

        @Override protected void injectInstructions(InstructList instructions)
        {
            // After decrStackSize returns a stack s: dup gives s,s; loadThis gives s,s,this; swap
            // gives s,this,s. The handler consumes this and s, leaving the original s for the
            // patched code.
            instructions.dup().loadThis().swap().invokeStatic(getHandler()).insertAfter();
        }
    }

    public static class TileIronFurnace extends TileBase
    {
        @Override protected String getFuelFieldName() { return "fuelslot"; }
        @Override protected String getClassPath() { return TECHREBORN_TIER0; }
    }

    public static class TileIronAlloyFurnace extends TileBase
    {
        @Override protected String getFuelFieldName() { return "fuel"; }
        @Override protected String getClassPath() { return TECHREBORN_TIER0; }
    }

    public static class TileSolidFuelGenerator extends TileBase
    {
        @Override protected String getFuelFieldName() { return "fuelSlot"; }
        @Override protected String getClassPath() { return TECHREBORN_GENERATOR; }
    }
}
