/*
 * Adds pollution hooks to two vanilla classes: the furnace's smeltItem, which reports the stack
 * before its first ItemStack shrink, and EntityAnimal.processInteract, which reports the animal
 * and the food item to the animal-feeding source. Each transformer pairs a target method, a call
 * matched inside it, and a static handle method whose parameters match the descriptor given to
 * getDefaultHandlerWith. The injected code pushes those arguments and calls the handler just
 * before the matched call.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.Descriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.names.ClassName;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;
import com.dranonor.minecraft.mods.adpother.Main;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;

import org.objectweb.asm.tree.MethodInsnNode;

public class Minecraft
{
    public static class FurnaceSmelting extends ForgeClassTransformer
    {
        private final MethodSignature targetMethod = MethodSignature.of(Classes.TILE_ENTITY_FURNACE.name, "smeltItem", MethodDescriptor.VOID);
        /**
         * The descriptor (TileEntity, ItemStack) matches the parameters of handle below.
         */
        private final MethodSignature handler = getDefaultHandlerWith(MethodDescriptor.VOID.withParameters(Classes.TILE_ENTITY, Classes.ITEM_STACK));

        public static void handle(TileEntity tile, ItemStack stack) {
            // When the generateEmissions flag is off, the injected call still runs but reports
            // nothing.
            if (WorldData.FurnaceFuelBurned.generateEmissions)
                WorldData.onFuelBurned(tile, stack);
        }

        @Override protected MethodSignature getTargetMethod() { return this.targetMethod; }
        @Override protected MethodSignature getHandler() { return this.handler; }
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return MethodSignature.ITEM_STACK_SHRINK.complyWith(instruct); }
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) { return false; }
        /**
         * Before shrink runs, the stack holds (stack, n). swap gives (n, stack), and dup, loadThis
         * and swap give (n, stack, tile, stack). handle consumes the last two, and the final swap
         * restores (stack, n), so shrink runs with its original arguments.
         */
        @Override protected void injectInstructions(InstructList instructions) { instructions
                .swap().dup().loadThis().swap().invokeStatic(this.getHandler()).swap()
                .insertBefore();
        }
    }

    public static class AnimalFeeding extends ForgeClassTransformer
    {
        public static void handle(EntityAnimal animal, ItemStack food) {
            Main.getSources().animalFeeding.emitFrom(animal, food);
        }

        /**
         * The signature lists processInteract under both of its method names so that either name
         * can match.
         */
        private final MethodSignature targetMethod = MethodSignature.of(entityAnimal, "processInteract", "func_184645_a", MethodDescriptor.of(Types.BOOLEAN).withParameters(Classes.ENTITY_PLAYER, Classes.ENUM_HAND));
        private final MethodSignature targetInstruct = MethodSignature.of(entityAnimal, "consumeItemFromStack", "func_175505_a", MethodDescriptor.VOID.withParameters(Classes.ENTITY_PLAYER, Classes.ITEM_STACK));
        private final MethodSignature handler = getDefaultHandlerWith(MethodDescriptor.VOID.withParameters(ClassDescriptor.from(entityAnimal), Classes.ITEM_STACK.descriptor));

        @Override protected MethodSignature getTargetMethod() { return this.targetMethod; }
        @Override protected MethodSignature getHandler() { return this.handler; }
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) { return this.targetInstruct.complyWith(instruct); }
        /**
         * Returning true, unlike the other transformers here, keeps searching after the first
         * consumeItemFromStack call, so later calls in processInteract can be matched too.
         */
        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) { return true; }

        /**
         * Pushes the animal and local 3, named stack, so handle sees the food item before
         * consumeItemFromStack runs.
         */
        @Override protected void injectInstructions(InstructList instructions) { instructions
                .loadThis().loadObjFrom(3, "stack")
                .invokeStatic(this.getHandler())
                .insertBefore();
        }

        /**
         * This field is static, so it is set when the class is initialised and is already
         * available to the instance field initialisers above, even though it is declared last.
         */
        static final ClassName entityAnimal = ClassName.from("net.minecraft.entity.passive.EntityAnimal");
    }
}
