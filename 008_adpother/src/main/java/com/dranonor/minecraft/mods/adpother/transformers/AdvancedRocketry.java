/*
 * Feeds a rocket entity's fuel use into the pollution data. The transformer splices code after the
 * first setFuelAmount call in the method that ENTITY_ON_UPDATE names for the rocket class. That
 * code fetches the fuel type's name and the consumption rate for that type, then passes the
 * rocket, the name and the rate to handle. handle picks a random block around the rocket's
 * bounding box and reports the burn there as the rocketfuel fluid.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.names.ClassName;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.world.WorldBounds;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;

import org.objectweb.asm.tree.MethodInsnNode;

public class AdvancedRocketry {

    /**
     * Advanced Rocketry rocket entity.
     */
    public static class Rocket extends ForgeClassTransformer {

        /**
         * @param fuelName name of the fuel type used by rocket
         * @param amount fuel consumption rate
         */
        public static void handle(Entity entity, String fuelName, int amount) {
            // Zero or negative rates report nothing.
            if (amount <= 0) return;

            // only monopropellant fuel pollutes
            if (!fuelName.contains("MONOPROPELLANT")) return;

            // pollute as burnt rocket fuel at a random spot around the rocket's base
            Fluid rocketFuel = FluidRegistry.getFluid("rocketfuel");

            AxisAlignedBB entityAABB = ForgeEntity.getBB(entity);
            // Both corners take field_72338_b as their second coordinate, so the box is flat on
            // that axis before extend(1) widens it. BlockPos floors doubles, so corners (10.4,
            // 64.0, 10.4) and (11.6, 64.0, 11.6) become (10, 64, 10) and (11, 64, 11).
            WorldBounds explosionBB = WorldBounds
                .from(
                    new BlockPos(entityAABB.field_72340_a, entityAABB.field_72338_b, entityAABB.field_72339_c),
                    new BlockPos(entityAABB.field_72336_d, entityAABB.field_72338_b, entityAABB.field_72334_f)
                )
                .extend(1)
            ;

            // Each coordinate is drawn separately from the matching axis range of the widened box.
            BlockPos pos = new BlockPos(
                explosionBB.getX().randomBetween().intValue(),
                explosionBB.getY().randomBetween().intValue(),
                explosionBB.getZ().randomBetween().intValue()
            );
            
            // The consumption rate is passed on as the burned amount, and the fluid is looked up
            // again on every call.
            WorldData.onFuelBurned(entity, pos, rocketFuel, amount);
        }

        private final String className = "zmaster587.advancedRocketry.entity.EntityRocket";

        private final ClassName fuelType = ClassName
                .from("zmaster587/advancedRocketry/api/fuel/FuelRegistry$FuelType");

        private final ClassDescriptor descString = ClassDescriptor.from("java/lang/String");

        private final MethodSignature targetMethod = MethodSignature.ENTITY_ON_UPDATE.with(className);

        private final MethodSignature targetNode = MethodSignature.of(
            className,
            "setFuelAmount",
            MethodDescriptor.VOID.withParameters(
                ClassDescriptor.from(fuelType),
                Types.INT.descriptor
            )
        );

        private final MethodSignature getFuelType = MethodSignature.of(
            className,
            "getRocketFuelType",
            MethodDescriptor.of(ClassDescriptor.from(fuelType))
        );

        private final MethodSignature getFuelName = MethodSignature.of(
            fuelType,
            "name",
            MethodDescriptor.of(descString)
        );

        private final MethodSignature getFuelAmount = MethodSignature.of(
            className,
            "getFuelConsumptionRate",
            MethodDescriptor.of(Types.INT)
            .withParameters(
                ClassDescriptor.from(fuelType)
            )
        );

        @Override public boolean isCompatibilityMode() {
            return true;
        }

        @Override protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        /**
         * The descriptor is (Entity, String, int) returning void, the same shape as handle.
         */
        @Override protected MethodSignature getHandler() {
            return getDefaultHandlerWith(MethodDescriptor.VOID.withParameters(
                Classes.ENTITY.descriptor,
                descString,
                Types.INT.descriptor
            ));
        }

        @Override protected boolean isProperInstruction(MethodInsnNode instruct) {
            return targetNode.complyWith(instruct);
        }

        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {
            return false;
        }

        /**
         * Stack after each step: [this] and [this, this], then getRocketFuelType gives [this,
         * type] and name gives [this, name]. The second half builds [this, name, this, this], then
         * [this, name, this, type], and getFuelConsumptionRate gives [this, name, rate], which are
         * exactly handle's three arguments. setFuelAmount returns void, so nothing of the original
         * sits beneath them.
         */
        @Override protected void injectInstructions(InstructList instructions) {

            instructions
                .loadThis()
                .loadThis()
                .invokeVirtual(getFuelType)
                .invokeVirtual(getFuelName)

                .loadThis()
                .loadThis()
                .invokeVirtual(getFuelType)
                .invokeVirtual(getFuelAmount)
                .invokeStatic(getHandler())
                .insertAfter();
        }

    }

}
