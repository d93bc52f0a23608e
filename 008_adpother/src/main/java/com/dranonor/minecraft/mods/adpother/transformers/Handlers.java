/*
 * Holds the signatures of the static WorldData hooks that the transformers in this package emit as
 * calls into patched bytecode. Each constant pairs an owner class, a method name and a descriptor.
 * All the onFuelBurned constants share one name and differ only in their parameter lists, so the
 * descriptor alone picks the overload. A transformer chooses one through getHandler, and its
 * injected code must first push matching arguments in the same order.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;

public final class Handlers {

  /**
   * Dotted owner name used by every signature here, so moving WorldData only needs this string
   * changed.
   */
  static final String CLASS_WORLD_DATA = "com.dranonor.minecraft.mods.adpother.pollution.WorldData";

  static final String METHOD_FUEL_BURNED = "onFuelBurned";

  /**
   * The Forge Fluid type, used by the overloads that take a bare fluid rather than a stack.
   */
  public static final ClassDescriptor FLUID_CLASS_DESCRIPTOR = ClassDescriptor.from("net.minecraftforge.fluids.Fluid");

  /**
   * Unlike the fuel hooks, this one returns boolean; it takes the World and the BlockPos.
   */
  public static final MethodSignature ON_BLOCK_RANDOM_TICK =  MethodSignature.of(
  		CLASS_WORLD_DATA, "onBlockRandomTick", MethodDescriptor.of(Classes.BOOLEAN).withParameters(
  		    Classes.WORLD, Classes.BLOCK_POS));

  /**
   * The JVM resolves these static calls only when the patched method runs, so a descriptor that
   * differs from WorldData's real method fails there with NoSuchMethodError, not when the class is
   * transformed.
   */
  public static final MethodSignature ON_FUEL_BURNED_BY_TILE =  MethodSignature.of(
		  CLASS_WORLD_DATA, METHOD_FUEL_BURNED, MethodDescriptor.VOID.withParameters(
		      Classes.TILE_ENTITY, Classes.ITEM_STACK));

  /**
   * The three-argument variants pass raw descriptors and end in an int amount, for example
   * (TileEntity, ItemStack, int), where the injected code supplies the count.
   */
  public static final MethodSignature ON_FUEL_BURNED_BY_TILE_AMOUNT =  MethodSignature.of(
		  CLASS_WORLD_DATA, METHOD_FUEL_BURNED, MethodDescriptor.VOID.withParameters(
		      Classes.TILE_ENTITY.descriptor, Classes.ITEM_STACK.descriptor, Types.INT.descriptor));

  public static final MethodSignature ON_FUEL_BURNED_BY_ENTITY =  MethodSignature.of(
		  CLASS_WORLD_DATA, METHOD_FUEL_BURNED, MethodDescriptor.VOID.withParameters(
		      Classes.ENTITY, Classes.ITEM_STACK));

  public static final MethodSignature ON_FUEL_BURNED_BY_ENTITY_AMOUNT =  MethodSignature.of(
		  CLASS_WORLD_DATA, METHOD_FUEL_BURNED, MethodDescriptor.VOID.withParameters(
		      Classes.ENTITY.descriptor, Classes.ITEM_STACK.descriptor, Types.INT.descriptor));

  public static final MethodSignature ON_FLUID_FUEL_BURNED_BY_TILE_AMOUNT =  MethodSignature.of(
		  CLASS_WORLD_DATA, METHOD_FUEL_BURNED, MethodDescriptor.VOID.withParameters(
		      Classes.TILE_ENTITY.descriptor, FLUID_CLASS_DESCRIPTOR, Types.INT.descriptor));

  public static final MethodSignature ON_FLUID_FUEL_STACK_BURNED_BY_TILE = MethodSignature.of(
		  CLASS_WORLD_DATA, METHOD_FUEL_BURNED, MethodDescriptor.VOID.withParameters(
		      Classes.TILE_ENTITY, Classes.FLUID_STACK));

  public static final MethodSignature ON_FLUID_FUEL_STACK_BURNED_BY_TILE_AMOUNT = MethodSignature.of(
		  CLASS_WORLD_DATA, METHOD_FUEL_BURNED, MethodDescriptor.VOID.withParameters(
		      Classes.TILE_ENTITY.descriptor, Classes.FLUID_STACK.descriptor, Types.INT.descriptor));

  public static final MethodSignature ON_FLUID_FUEL_STACK_BURNED_BY_ENTITY = MethodSignature.of(
		  CLASS_WORLD_DATA, METHOD_FUEL_BURNED, MethodDescriptor.VOID.withParameters(
		      Classes.ENTITY, Classes.FLUID_STACK));

  public static final MethodSignature ON_FLUID_FUEL_STACK_BURNED_BY_ENTITY_AMOUNT = MethodSignature.of(
		  CLASS_WORLD_DATA, METHOD_FUEL_BURNED, MethodDescriptor.VOID.withParameters(
		      Classes.ENTITY.descriptor, Classes.FLUID_STACK.descriptor, Types.INT.descriptor));

  public static final MethodSignature ON_FLUID_FUEL_BURNED_BY_ENTITY_AMOUNT = MethodSignature.of(
		  CLASS_WORLD_DATA, METHOD_FUEL_BURNED, MethodDescriptor.VOID.withParameters(
		      Classes.ENTITY.descriptor, FLUID_CLASS_DESCRIPTOR, Types.INT.descriptor));

}
