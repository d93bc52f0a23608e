/*
 * Counts the gas blocks reachable from an entity inside a cube of the given radius and turns that
 * count into a beeping alarm on the client. update() starts an asynchronous Searcher on the shared
 * executor whenever the previous search has finished. getResult() takes the finished value or
 * keeps the last one, so callers do not wait. The Searcher walks connected gas through passable
 * faces, stops at the upper threshold and asks GasExplosion whether any found gas could ignite.
 * Beeps are limited by a configured interval unless the alarm level rises.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.CommonTime.Interval;
import com.dranonor.common.CommonTime.Stamp;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.world.WorldBounds;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.init.Sounds;
import com.dranonor.minecraft.mods.adpother.items.Aerometer;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class GasDetection {
    
    /**
     * The lower bound is the default beep threshold; the upper bound caps the search and marks the
     * MEDIUM level.
     */
    public static final IntBounds GAS_BLOCKS_THRESHOLD = IntBounds.between(1, 8);
    public static final Result EMPTY_RESULT = new Result(false, 0);
    
    public record Result(boolean explosionRisk, int gasBlocksAround) {}
    
    /**
     * Ordered by severity; the ordinals are compared to decide when a rising alarm beeps at once.
     */
    public enum AlarmLevel {
        NONE,
        LOW,
        MEDIUM,
        HIGH;
    }
    
    protected final Entity entity;
    protected final int radius;
    
    /**
     * Starts out completed, so the first update() launches a search straight away.
     */
    protected CompletableFuture<Result> computedResult = CompletableFuture.completedFuture(EMPTY_RESULT);
    protected Result lastComputedResult = EMPTY_RESULT;
    
    /**
     * Time and level of the last beep, used to space out repeats.
     */
    protected Stamp lastBeep = Stamp.now();
    protected AlarmLevel lastBeepedAlarmLevel = AlarmLevel.NONE;
    
    public GasDetection(Entity entity, int radius) {
        this.entity = entity;
        this.radius = radius;
    }
    
    public Level getLevel() {
        return entity.level();
    }
    
    public BlockPos getStartPos() {
        return entity.blockPosition();
    }
    
    /**
     * A cube of side 2·radius+1 centred on the entity's block; for example, radius 3 gives 7×7×7.
     */
    public WorldBounds getSearchBounds() {
        return WorldBounds.from(
            getStartPos().offset(-radius, -radius, -radius),
            getStartPos().offset( radius,  radius,  radius));
    }
    
    public void update() {
        // Only live entities that the aerometer treats as client-side carriers are scanned;
        // anything else resets to the empty result.
        if (entity.isAlive() && AdPother.getInstance().items.aerometer.get().isClientSideCarrier(entity)) {
            
            // At most one search is in flight at a time. Level, start position and bounds are read
            // inside the lambda, so they take the values current when the task runs on the
            // executor.
            if (computedResult.isDone()) computedResult = CompletableFuture.supplyAsync(
                () -> new Searcher(getLevel(), getStartPos(), getSearchBounds()).buildWithResult(), 
                ForgeDranonor.getExecutorService());
            beepIfGasDetected();
            
        } else {
            lastComputedResult = EMPTY_RESULT;
            computedResult = CompletableFuture.completedFuture(EMPTY_RESULT);
        }
    }
    
    public Result getResult() {
        // While a search is still running, the previous result is returned and kept.
        lastComputedResult = computedResult.getNow(lastComputedResult);
        return lastComputedResult;
    }
    
    public AlarmLevel getAlarmLevel() {
        Result result = getResult();
        
        // With risk the level is HIGH; with 8 or more blocks it is MEDIUM; with 1 to 7 blocks it
        // is LOW; with 0 blocks it is NONE.
        if (result.explosionRisk()) return AlarmLevel.HIGH;
        if (result.gasBlocksAround() >= GAS_BLOCKS_THRESHOLD.getMax()) return AlarmLevel.MEDIUM;
        if (result.gasBlocksAround() > 0) return AlarmLevel.LOW;
        
        return AlarmLevel.NONE;
    }
    
    protected void beepIfGasDetected() {
        if (!getLevel().isClientSide()) return;
        
        int beepInterval = Aerometer.beepInterval.get();
        // an item frame's rotation sets the number of gas blocks needed to beep
        int threshold = entity instanceof ItemFrame frame ? frame.getRotation() + 1 : GAS_BLOCKS_THRESHOLD.getMin();
        
        // An interval of zero or less turns beeping off.
        if (beepInterval > 0 && getResult().gasBlocksAround() >= threshold) {
            AlarmLevel alarmLevel = getAlarmLevel();
            
            // Beeps at once when the alarm level rises above the last beeped one; otherwise it
            // beeps only after more than the interval has passed since the last beep.
            if (alarmLevel.ordinal() > lastBeepedAlarmLevel.ordinal() || 
                Interval.passedFrom(lastBeep).moreThan(Interval.seconds(beepInterval))) 
            {
                float volume = Aerometer.beepVolume.get().floatValue();
                float pitch = Aerometer.beepPitch.get().floatValue();
                
                getLevel().playLocalSound(
                    getStartPos(), getBeepSound(), SoundSource.NEUTRAL, volume, pitch, false);
                
                lastBeep = Stamp.now();
                lastBeepedAlarmLevel = alarmLevel;
            }
        }
    }
    
    /**
     * Gives one beep for NONE or LOW, two for MEDIUM and three for HIGH.
     */
    protected SoundEvent getBeepSound() {
        Sounds sounds = AdPother.getInstance().sounds;
        return switch (getAlarmLevel()) {
            case MEDIUM -> sounds.beep_x2.get();
            case HIGH -> sounds.beep_x3.get();
            default -> sounds.beep_x1.get();
        };
    }
    
    /**
     * A block chain search limited both by the cube and by the parent's limit, which is given the
     * cube's size.
     */
    public static class Searcher extends WorldSearch.BlockChain {

        protected final WorldBounds searchBounds;
        protected boolean explosionRisk;
        
        public Searcher(LevelAccessor level, BlockPos startPos, WorldBounds searchBounds) {
            super(level, startPos, searchBounds.size());
            this.searchBounds = searchBounds;
        }

        @Override
        protected boolean isOutsideBounds(BlockPos pos) {
            if (!searchBounds.encloses(pos)) return true;
            return super.isOutsideBounds(pos);
        }
        
        @Override
        protected boolean isValidPath(BlockPos pos) {
            // Air always passes, as does the start, where no direction has been used yet. A
            // non-air block passes only if neither the face being left nor the face being entered
            // is sturdy.
            if (level.isEmptyBlock(pos)) return true;
            if (lastUsedDirection == null) return true;
            else {
                BlockPos last = pos.relative(lastUsedDirection.getOpposite());
                if (level.getBlockState(last).isFaceSturdy(
                        level, last, lastUsedDirection) ||
                    level.getBlockState(pos).isFaceSturdy(
                        level, pos, lastUsedDirection.getOpposite())) return false;
            }
            return true;
        }

        @Override
        protected boolean isValidBlock(BlockPos pos) {
            return level.getBlockState(pos).getBlock() instanceof AbstractGas;
        }

        @Override
        protected boolean onValidFound(BlockPos foundPos) {
            // Until a risk is found, each found gas block asks GasExplosion whether it could
            // ignite. If it can, the igniting chain's blocks inside the cube are merged into this
            // search until the threshold is reached.
            if (!explosionRisk) explosionRisk = GasExplosion.in(level).position(foundPos)
                .action(gasChain -> {
                    for (BlockPos pos : gasChain.getFound().elements()) {
                        if (foundEnoughGasBlocks()) break;
                        if (!isOutsideBounds(pos)) {
                            getChain().add(pos);
                            getFound().add(pos); 
                        }
                      }
                })
                .tryTrigger();
            
            return !foundEnoughGasBlocks();
        }
        
        /**
         * Merged chain blocks count too, so one igniting chain can fill the whole quota at once.
         */
        protected boolean foundEnoughGasBlocks() {
            return getFound().size() >= GAS_BLOCKS_THRESHOLD.getMax();
        }
        
        /**
         * Runs the search on the calling thread and packs the risk flag together with the number
         * of blocks found.
         */
        public Result buildWithResult() {
            build();
            return new Result(explosionRisk, getFound().size());
        }
    }
}
