/*
 * Places ore for a deposit chain one valid position at a time, using the constructor arguments,
 * level access and counters from AbstractTargetOreChain. onValidFound replaces the block when the
 * whole world or the position's chunk is writable. In a deferred chunk it records an entry point
 * instead. It returns false once eight positions have been deferred and true otherwise.
 */
package com.dranonor.minecraft.mods.adlods.deposit;

import com.dranonor.minecraft.mods.adlods.ore.Miscellaneous;
import com.dranonor.minecraft.mods.adlods.target.AbstractTargetOreChain;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;

public class DepositOreChain extends AbstractTargetOreChain<Deposit> {


//
//  Main constructor
//

    protected DepositOreChain(
            WorldGenLevel level,
            Deposit target,
            BlockPos originPos,
            BlockPos startPos,
            int maxLength,
            Miscellaneous miscellaneous,
            boolean testing,
            Random random)
    {
        super(level, target, originPos, startPos, maxLength, miscellaneous, testing, random);
    }



//
//  Generation
//

    @Override
    protected boolean onValidFound(BlockPos pos) {
        ChunkPos chunk = new ChunkPos(pos);
        // count rises only when replaceWithOre reports success.
        if (inFullWorld() || inGenRegion(chunk)) {
            if (replaceWithOre(pos)) count++;
        } else if (inDeferredRegion(chunk)) {
            // deferred counts every deferred position, even when getEntryPoint yields nothing to
            // save.
            deferred++;
            getEntryPoint(pos).ifPresent(this::saveDeferredEntryPoint);
            // For example, the eighth deferred position makes deferred 8, so the method returns
            // false.
            if (deferred >= 8) return false;
        }
        return true;
    }



}
