/*
 * Makes the carbon floodlight report its fuel to Handlers.ON_FUEL_BURNED_BY_TILE. The transformer
 * targets the tile's tick update and hooks ItemStackHandler.extractItem(int, int, boolean). Right
 * before that call, it reads slot 0 of the tile's inventory field and passes that stack, with the
 * tile, to the handler.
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

public class FloodLights {

    public static class CarbonFloodlight extends ForgeClassTransformer {

        private final String className = "de/keridos/floodlights/tileentity/TileEntityCarbonFloodlight";

        private final MethodSignature target = MethodSignature
                .I_TICKABLE_UPDATE
                .with(className);

        /**
         * Hook point, and the source of the ItemStackHandler class name reused below. It is
         * matched by that owner, so an extractItem call made through another handler type is not
         * hooked.
         */
        private final MethodSignature targetNode = MethodSignature.of(

                "net/minecraftforge/items/ItemStackHandler",
                "extractItem",

                MethodDescriptor.of(Classes.ITEM_STACK)
                        .withParameters(
                                new Types[]{
                                        Types.INT,
                                        Types.INT,
                                        Types.BOOLEAN
                                }
                        )
        );

        /**
         * The tile's item handler field, typed by the same class that owns extractItem and
         * getStackInSlot.
         */
        private final FieldSignature inventory = FieldSignature.of(

                className,
                "inventory",
                ClassDescriptor.from(targetNode.className)
        );

        private final MethodSignature getStackInSlot = MethodSignature.of(

                targetNode.className,
                "getStackInSlot",

                MethodDescriptor.of(Classes.ITEM_STACK)
                        .withParameters(new Types[]{ Types.INT })
        );

        @Override
        protected MethodSignature getTargetMethod() {
            return target;
        }

        @Override
        protected boolean isProperInstruction(MethodInsnNode node) {

            return targetNode.complyWith(node);
        }

        @Override
        protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperNode) {

            return false;
        }

        /**
         * Start: [this, this]. getField: [this, inventory]. pushInt(0): [this, inventory, 0].
         * getStackInSlot: [this, slot0]. The handler then takes both values. Slot 0 is fixed
         * whatever slot extractItem is called with. It is read before extraction, so the handler
         * sees the stack ahead of the removal. extractItem's own operands below stay untouched.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {

            // hands this tile and the stack in slot 0 to the handler

            instructions

                    .loadThis()
                    .loadThis()
                    .getField(inventory)
                    .pushInt(0)
                    .invokeVirtual(getStackInSlot)
                    .invokeStatic(getHandler())
                    .insertBefore();
        }

        @Override
        protected MethodSignature getHandler() {

            return Handlers.ON_FUEL_BURNED_BY_TILE;
        }
    }
}
