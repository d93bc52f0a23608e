/*
 * Makes spreading fire from the Controlled Burn fire block report each ignition to the pollution
 * world data. The Fire transformer targets BlockFireEdit.tryBurnAdjacent and matches its call to
 * tryBurnBlockSpecial(World, BlockPos). Right before that call, it copies the world and position
 * already on the operand stack into a static call whose descriptor is (World, BlockPos)V. The
 * public handle method forwards those two values to WorldData.BlockCaughtFire.handle.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;

public class ControlledBurn {

    public static class Fire extends ForgeClassTransformer {

        /**
         * Static entry point with the (World, BlockPos)V shape requested in getHandler. It adds
         * nothing of its own and passes both arguments straight through.
         */
        public static void handle(World world, BlockPos sourcePos)
        {
            WorldData.BlockCaughtFire.handle(world, sourcePos);
        }

        private final String className = "com.fantasticsource.controlledburn.BlockFireEdit";

        /**
         * Matched by its full parameter list: world, position, int, random, int and facing. An
         * overload of tryBurnAdjacent with other parameters is not hooked.
         */
        private final MethodSignature targetMethod = MethodSignature.of(

                className,
                "tryBurnAdjacent",
                        MethodDescriptor.VOID
                        .withParameters(
                                Classes.WORLD.descriptor,
                                Classes.BLOCK_POS.descriptor,
                                Types.INT.descriptor,
                                Classes.RANDOM.descriptor,
                                Types.INT.descriptor,
                                Classes.ENUM_FACING.descriptor
                        )
        );

        /**
         * Call inside tryBurnAdjacent used as the hook point. Its last two arguments are the world
         * and position the handler needs.
         */
        private final MethodSignature targetInstruct = MethodSignature.of(

                className,
                "tryBurnBlockSpecial",
                MethodDescriptor.of(Types.BOOLEAN)
                        .withParameters(
                                Classes.WORLD,
                                Classes.BLOCK_POS
                        )
        );

        @Override
        protected MethodSignature getTargetMethod() {

            return targetMethod;
        }

        /**
         * The handler descriptor takes the world first and the position second. This matches the
         * order the two values sit in on the operand stack after DUP2.
         */
        @Override
        protected MethodSignature getHandler() {

            return getDefaultHandlerWith(
                    MethodDescriptor.VOID
                            .withParameters(
                                        Classes.WORLD,
                                        Classes.BLOCK_POS
                                    )
            );
        }

        @Override
        protected boolean isProperInstruction(MethodInsnNode instruct) {

            return targetInstruct.complyWith(instruct);
        }

        @Override
        protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {

            return false;
        }

        /**
         * Just before the matched call, the top two slots hold world and pos. DUP2 turns that into
         * [world, pos, world, pos]. The handler consumes the upper pair and leaves [world, pos]
         * for tryBurnBlockSpecial as before. DUP2 copies two values here only because both are
         * single-slot references, not long or double.
         */
        @Override
        protected void injectInstructions(InstructList instructions) {

            // duplicates the world and position arguments for the handler
            instructions

                    .add(new InsnNode(Opcodes.DUP2))
                    .invokeStatic(getHandler())
                    .insertBefore();
        }
    }
}
