/*
 * Static registries and smoke propagation shared by chimneys and smoke sources. Conductors and
 * emitters are registered per Block, and the first registration wins; blocks that implement
 * IEmitter supply their own emitter for each position instead. getSmokeFrom walks downward from a
 * position and merges side emitters, emitters and conductors into one Smoke through a Collector,
 * while coveredBySmoketightBlock decides whether the block above lets smoke out. Chimney writes
 * the two position maps at the end: one caches server smoke, the other lists the positions clients
 * render.
 */
package com.dranonor.minecraft.mods.adchimneys;

import com.dranonor.common.Console;
import com.dranonor.minecraft.forge.units.ForgeBlock;
import com.dranonor.minecraft.mods.adchimneys.smoke.Collector;
import com.dranonor.minecraft.mods.adchimneys.smoke.Conductor;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.IEmitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

@SuppressWarnings("deprecation")
public final class CommonWorld {

    // -------------------------------------------------------------------------------------------
    // Emitters Conductors management
    // -------------------------------------------------------------------------------------------

    // smoke conductors
    private static ConcurrentHashMap<Block, Conductor> smokeConductors = new ConcurrentHashMap<>();

    /**
     * Keyed by the related unit's block. A conductor whose block is still null is skipped without
     * any message, and a second conductor for the same block is only logged, so the first stays in
     * place.
     */
    public static void registerConductor(Conductor conductor) {
        if (conductor != null) {
            Block block = conductor.getRelatedUnit().getBlock();
            if (block != null) {
                String id = conductor.getRelatedUnit().getId().toString();
                if (smokeConductors.putIfAbsent(block, conductor) == null) {
                    Console.infoMsg("<%s> registered as %s", id, conductor);
                } else {
                    Console.infoMsg("<%s> already registered as conductor!", id);
                }
            }
        } else {
            Console.errorMsg("Conductor is NULL!");
        }
    }

    // smoke emitters
    private static ConcurrentHashMap<Block, Emitter> smokeEmitters = new ConcurrentHashMap<>();

    /**
     * Same rules as registerConductor: a null block is skipped silently and duplicates keep the
     * first emitter.
     */
    public static void registerEmitter(Emitter emitter) {
        if (emitter != null) {
            Block block = emitter.getRelatedUnit().getBlock();
            if (block != null) {
                String id = emitter.getRelatedUnit().getId().toString();
                if (smokeEmitters.putIfAbsent(block, emitter) == null) {
                    Console.infoMsg("<%s> registered as %s", id, emitter);
                } else {
                    Console.infoMsg("<%s> already registered as emitter", id);
                }
            }
        } else {
            Console.errorMsg("Emitter is NULL!");
        }
    }

    /**
     * An IEmitter block answers per position, so a Smoker's tile settings and redstone state
     * apply. Other blocks share their registered emitter, and unregistered blocks get a fresh
     * default Emitter rather than null.
     */
    public static Emitter getSmokeEmitter(World world, BlockPos pos) {
        Block block = ForgeBlock.getBlock(world, pos);
        if (block instanceof IEmitter) {
            IEmitter emitter = (IEmitter) block;
            return emitter.getEmitter(world, pos);
        }
        Emitter emitter = smokeEmitters.get(block);
        return emitter != null ? emitter : new Emitter();
    }

    public static Conductor getSmokeConductor(World world, BlockPos pos) {
        Conductor conductor = smokeConductors.get(ForgeBlock.getBlock(world, pos));
        // Never returns null: an unregistered block yields a fresh default Conductor.
        return conductor != null ? conductor : new Conductor();
    }

    public static boolean isSmokeEmitter(Block block) {
        return (block instanceof IEmitter) || smokeEmitters.containsKey(block);
    }

    public static boolean isSmokeConductor(Block block) {
        // Unlike isSmokeEmitter, only registered blocks count, because conductors have no
        // interface path.
        return smokeConductors.containsKey(block);
    }

    // -------------------------------------------------------------------------------------------
    // Smoke manager
    // -------------------------------------------------------------------------------------------

    // export controls
    public static boolean coveredBySmoketightBlock(World world, BlockPos pos) {
        // Only the block directly above is examined; null arguments, or air above, mean the block
        // is not covered.
        if (world != null && pos != null) {
            IBlockState upperBlockState = world.func_180495_p(pos.func_177984_a());
            Block upperBlock = upperBlockState.func_177230_c();
            if (upperBlock != Blocks.field_150350_a) {
                // check for Conductor block
                Conductor conductor = smokeConductors.get(upperBlock);
                if (conductor != null) {
                    return conductor.isSmoketight();
                }
                // check for Emitter block
                Emitter emitter = smokeEmitters.get(upperBlock);
                // A block that implements IEmitter but has no registry entry skips this check and
                // is judged by its material's solidity below.
                if (emitter != null) {
                    return emitter.isSmoketight();
                }
                // check for other block
                return upperBlockState.func_185904_a().func_76220_a();
            }
        }
        return false;
    }

    public static Smoke transferSmokeFromSideEmitter(World world, BlockPos pos, Conductor conductor) {
        // A neighbour that is not an emitter contributes Smoke.getNone(). Otherwise the
        // neighbour's smoke passes through the receiving chimney's conductor.getTransferredSmoke
        // before it is collected.
        Smoke smoke = Smoke.getNone();
        if (isSmokeEmitter(ForgeBlock.getBlock(world, pos))) {
            smoke = getSmokeEmitter(world, pos).getSmoke(world, pos, false, true);
            smoke = conductor.getTransferredSmoke(smoke);
        }
        return smoke;
    }

    public static Smoke getSmokeFrom(World world, BlockPos pos, int gapLen) {
        // Recursion stops at a null position, at y 0 or below, or once gapLen exceeds
        // Smoke.maxGapLength. A block of none of the three kinds adds nothing and does not
        // recurse, which ends the column.
        if (pos != null && pos.func_177956_o() > 0 && !(gapLen > Smoke.maxGapLength)) {
            // combined smoke
            Collector collector = new Collector();
            // source block
            Block block = ForgeBlock.getBlock(world, pos);
            // if Chimney
            if (block instanceof Chimney) {
                // The Chimney branch is checked first, so a chimney is treated as a chimney even
                // if its block is also registered as a conductor or emitter; its call downward
                // resets the gap count to 0.
                Conductor conductor = ((Chimney) block).getConductor();
                // pull from 4 side positions for Chimney
                collector.addSmoke(transferSmokeFromSideEmitter(world, pos.func_177974_f(), conductor));
                collector.addSmoke(transferSmokeFromSideEmitter(world, pos.func_177976_e(), conductor));
                collector.addSmoke(transferSmokeFromSideEmitter(world, pos.func_177978_c(), conductor));
                collector.addSmoke(transferSmokeFromSideEmitter(world, pos.func_177968_d(), conductor));

                // pull from under position for Chimney
                collector.addSmoke(conductor.getTransferredSmoke(getSmokeFrom(world, pos.func_177977_b(), 0)));
            }
            // if Emitter
            else if (isSmokeEmitter(block)) {
                Emitter emitter = CommonWorld.getSmokeEmitter(world, pos);
                // add smoke if gap allowed
                if (emitter.isAllowGaps() || (gapLen == 0)) {
                    collector.addSmoke(emitter.getSmoke(world, pos, true, false));
                }
                collector.addSmoke(emitter.getTransferredSmoke(getSmokeFrom(world, pos.func_177977_b(), gapLen)));
            }
            // if Conductor
            else if (isSmokeConductor(block)) {
                // Each conductor in the column raises gapLen by one. Example: a chimney at y 10
                // over conductors at 9 and 8 and an emitter at 7 calls y 9 with 0, then y 8 with
                // 1, then y 7 with 2. With maxGapLength 1, the call at y 7 returns
                // Smoke.getNone(); with a larger limit, the emitter adds its own smoke only if it
                // allows gaps.
                Conductor conductor = getSmokeConductor(world, pos);
                // pull from under position for Conductor
                collector.addSmoke(conductor.getTransferredSmoke(getSmokeFrom(world, pos.func_177977_b(), gapLen + 1)));
            }
            return collector.getSmoke();
        }
        return Smoke.getNone();
    }

    // -------------------------------------------------------------------------------------------
    // Chimneys
    // -------------------------------------------------------------------------------------------

    public static ConcurrentHashMap<BlockPos, Smoke> activeChimneys = new ConcurrentHashMap<>();
    /**
     * activeChimneys caches the last smoke the server computed for each chimney, and
     * renderChimneys holds the positions whose client-side smoke has particles. Both are
     * concurrent maps keyed by position, filled and cleared only by Chimney.
     */
    public static ConcurrentHashMap<BlockPos, Smoke> renderChimneys = new ConcurrentHashMap<>();

    // -------------------------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------------------------

    private CommonWorld() {
    }

}
