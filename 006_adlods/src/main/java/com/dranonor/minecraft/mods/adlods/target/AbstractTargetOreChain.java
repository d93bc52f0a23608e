/*
 * Ore chain for a target that respects world generation limits. It replaces blocks only in chunks
 * inside the generation region and treats chunks exactly two away from the start chunk as a
 * deferred ring, where only height bounds are checked. getEntryPoint reports crossings between the
 * region and that ring, and saveDeferredEntryPoint records such a position against the origin
 * position. When the level is a ServerLevel, these region limits are ignored. originPos and
 * startPos are the same for a direct generation and differ when a deferred part resumes elsewhere.
 */
package com.dranonor.minecraft.mods.adlods.target;

import com.dranonor.minecraft.mods.adlods.ore.AbstractOre;
import com.dranonor.minecraft.mods.adlods.ore.Miscellaneous;
import com.dranonor.minecraft.mods.adlods.ore.OreChain;
import com.dranonor.minecraft.mods.adlods.world.WorldTargets;

import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;

public abstract class AbstractTargetOreChain<T extends AbstractTarget> extends OreChain {
    
    protected AbstractTargetOreChain(final WorldGenLevel level,final T target,final BlockPos originPos,final BlockPos startPos,
        final int maxLength,final Miscellaneous miscellaneous,final boolean testing,final Random random) {
        super(level,startPos,maxLength,miscellaneous,random);
        this.worldGenLevel = level;
        this.target = target;
        this.originPos = originPos;
        this.originChunk = new ChunkPos(originPos);
        this.startChunk = new ChunkPos(startPos);
        this.testing = testing;
    }
    
    @Override
    protected boolean replaceWithOre(BlockPos pos) {
        return target.replaceWithOre(worldGenLevel,pos,testing,random);
    }
    
    public void saveDeferredEntryPoint(BlockPos pos) {
        WorldTargets.get(worldGenLevel.m_6018_()).saveDeferredEntryPoint(pos,originPos);
    }
    
    public boolean inDeferredRegion(ChunkPos chunk) {
        // Exactly two chunks off on either axis. With start chunk (0,0), both (2,1) and (-1,-2)
        // are deferred, and (2,3) is both deferred and far.
        return Math.abs(chunk.f_45578_ - startChunk.f_45578_) == 2 || Math.abs(chunk.f_45579_ - startChunk.f_45579_) == 2;
    }
    
    public boolean inFarRegion(ChunkPos chunk) {
        // More than two chunks off on either axis.
        return Math.abs(chunk.f_45578_ - startChunk.f_45578_) > 2 || Math.abs(chunk.f_45579_ - startChunk.f_45579_) > 2;
    }
    
    public boolean inGenRegion(ChunkPos chunk) {
        return AbstractOre.withinGenRegion(chunk,startChunk);
    }
    
    public boolean inOriginGenRegion(ChunkPos chunk) {
        return AbstractOre.withinGenRegion(chunk,originChunk);
    }
    
    protected boolean inStartChunk(BlockPos pos) {
        return startChunk.equals(new ChunkPos(pos));
    }
    
    public boolean inFullWorld() {
        return worldGenLevel instanceof ServerLevel; // full world is server level, otherwise it's a generator level
    }
    
    public Optional<BlockPos> getEntryPoint(BlockPos pos) {
        // A previous step is needed for the comparison, and full-world generation has no deferral.
        if (lastUsedDirection == null || inFullWorld()) return Optional.empty();
        // Steps back opposite the last used direction to find the position the chain came from.
        final BlockPos prevPos = pos.m_121945_(lastUsedDirection.m_122424_());
        final ChunkPos prevChunk = new ChunkPos(prevPos);
        final ChunkPos chunk = new ChunkPos(pos);
        if (!chunk.equals(prevChunk)) {
            // Whichever of the two positions lies in the deferred ring is returned: leaving the
            // generation region yields pos, and coming back into it yields prevPos.
            if (inGenRegion(prevChunk) && inDeferredRegion(chunk)) return Optional.of(pos);
            if (inDeferredRegion(prevChunk) && inGenRegion(chunk)) return Optional.of(prevPos);
        }
        return Optional.empty();
    }
    
    protected boolean isValidBlock(BlockPos pos) {
        final ChunkPos chunk = new ChunkPos(pos);
        // The checks run in order, so a chunk in the generation region is never treated as
        // deferred, and far chunks are accepted only when testing.
        if (inFullWorld() || inGenRegion(chunk)) {
            return target.isValidPosition(worldGenLevel, pos, startPos, originPos, testing) && target.canBeReplaced(worldGenLevel, pos, startPos, originPos, testing);
        } else if (inDeferredRegion(chunk)) {
            return target.withinHeightBounds(worldGenLevel, pos, startPos, originPos, testing);
        } else if (testing && inFarRegion(chunk)) { // bounds check only
            return target.withinHeightBounds(worldGenLevel, pos, startPos, originPos, testing);
        } else {
            return false;
        }
    }
    
    @Override
    protected boolean isValidPath(BlockPos pos) {
        // Beyond being the last found position, the path may continue only through
        // generation-region chunks unless the whole world is available.
        return super.isValidPath(pos) && (inFullWorld() || inGenRegion(new ChunkPos(pos)));
    }
    
    protected boolean isOutsideBounds(BlockPos pos) {
        return worldGenLevel.m_151570_(pos);
    }
    
    protected int deferred = 0;
    
    protected final WorldGenLevel worldGenLevel;
    protected final T target;
    protected final BlockPos originPos;
    protected final ChunkPos originChunk;
    
    protected final ChunkPos startChunk;
    protected final boolean testing;
    
}
