/*
 * Reports fuel burned by a powered vehicle as pollution. The transformer hooks the vehicle's
 * onUpdateVehicle at its first call to setCurrentFuel(float). There it computes how much fuel was
 * used and passes the vehicle and that amount to the static handle method. handle looks up the
 * fuel type registered for the fuelium block and emits it at the vehicle's centre, scaled by the
 * amount used. The block state is looked up once and cached in a static field shared by all
 * vehicles.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.blocks.BlockState;
import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.Main;
import com.dranonor.minecraft.mods.adpother.sources.Fuel;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;

@SuppressWarnings("unused")
public class MrCrayfish
{
    public static class Vehicle extends ForgeClassTransformer
    {
        /**
         * Called from the injected bytecode with factor equal to the fuel used this update, which
         * is current fuel minus new fuel.
         */
        public static void handle( Entity entity, float factor )
        {
            // The block state is resolved on the first call only and kept for later calls.
            if ( fuelium == null ) {
                fuelium = UnitId.from("vehicle:fuelium").getBlockState();
            }

            Fuel fuel = Main.getFuels().findBy( fuelium );

            // If no fuel is registered for the fuelium block, findBy gives null and nothing is
            // emitted.
            if ( fuel != null ) {
                BlockPos pos = ForgeEntity.getCenterPosition( entity ).toBlockPos();
                fuel.emitAt( entity.field_70170_p, pos, factor );
            }

        }

        private final String className = "com.mrcrayfish.vehicle.entity.EntityPoweredVehicle";

        private final MethodSignature targetMethod =
            MethodSignature.of( className, "onUpdateVehicle", MethodDescriptor.VOID );

        private final MethodSignature targetInstruct =
            MethodSignature.of( className, "setCurrentFuel", MethodDescriptor.VOID.withParameters( Types.FLOAT ) );

        private final MethodSignature getCurrentFuel =
            MethodSignature.of( className, "getCurrentFuel", MethodDescriptor.of( Types.FLOAT ) );

        @Override
        protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        @Override
        protected MethodSignature getHandler() {
            // The (Entity, float) parameters here match those of handle above, and they are also
            // the values the injected code leaves on the stack; changing one without the others
            // breaks the call.
            return getDefaultHandlerWith(
                MethodDescriptor.VOID.withParameters( Classes.ENTITY.descriptor, Types.FLOAT.descriptor )
            );
        }

        @Override
        public boolean isCompatibilityMode() { return true; }

        @Override
        protected boolean isProperInstruction( MethodInsnNode instruct ) {
            return targetInstruct.complyWith( instruct );
        }

        @Override
        protected boolean shouldSearchNextInstruction( MethodInsnNode lastProperInstruct ) {
            return false;
        }

        // Passes the entity and the fuel consumed (current fuel minus the new value) to the handler
        @Override
        protected void injectInstructions( InstructList i ) {
            // Stack trace, given vehicle this and new fuel n: dup gives [this, n, n]; loadThis and
            // swap give [this, n, this, n]; loadThis, getCurrentFuel and swap give [this, n, this,
            // cur, n]; FSUB gives [this, n, this, cur-n]. The handler then takes the vehicle and
            // the difference, leaving [this, n] for setCurrentFuel. With cur 10.0 and n 9.5 the
            // handler gets 0.5.
            i.dup().loadThis().swap().
                loadThis().invokeVirtual( getCurrentFuel ).swap().
                add( new InsnNode( Opcodes.FSUB ) ).
                invokeStatic( getHandler() ).
                insertBefore();

        }

        /**
         * This starts as null and is filled by the first call to handle.
         */
        private static BlockState fuelium = null;

    }
}
