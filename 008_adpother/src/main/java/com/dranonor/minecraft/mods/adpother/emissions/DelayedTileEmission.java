/*
 * Holds a backlog of pollutant amounts owed by a block entity and releases it over time, every
 * three seconds when built through of. Each update picks one pollutant at random, emits up to that
 * pollutant's capacity through emitFrom, and subtracts what was placed. Consecutive updates that
 * place nothing are counted; once that count exceeds the capacity, a gas explosion may be
 * scheduled, depending on GasExplosion settings. The unit kills itself when the backlog empties,
 * when the level or block entity is gone, or after that explosion check.
 */
package com.dranonor.minecraft.mods.adpother.emissions;

import com.dranonor.common.CommonMath;
import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.pollution.GasExplosion;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public class DelayedTileEmission extends AbstractEntityEmission<BlockEntity, Emitter> {
    /**
     * Only positive totals stay in the map, because add removes a pollutant whose total drops to
     * zero or below.
     */
    protected final Map<Pollutant<?>, Integer> amounts = new HashMap<>();
    /**
     * Counts consecutive updates in which emitFrom placed nothing; any successful emission resets
     * it to 0.
     */
    protected int fails = 0;
    protected int emits = 0;

    protected DelayedTileEmission(BlockEntity tile, Emitter emitter, GameTime updateInterval) {
        super(tile, emitter, updateInterval);
    }

    public static DelayedTileEmission of(BlockEntity tile, Emitter emitter, Pollutant<?> pollutant, int amount) {
        return new DelayedTileEmission(tile, emitter, GameTime.seconds(3)).add(pollutant, amount);
    }

    /**
     * Totals accumulate, so adding 5 and then -3 leaves 2, and a negative amount that brings the
     * total to 0 or below removes the pollutant. Returns this so calls can be chained.
     */
    public DelayedTileEmission add(Pollutant<?> pollutant, int amount) {
        int old = getAmountOf(pollutant);
        amounts.put(pollutant, old + amount);
        checkAmountOf(pollutant);
        return this;
    }

    protected void checkAmountOf(Pollutant<?> pollutant) {
        if (getAmountOf(pollutant) <= 0) {
            amounts.remove(pollutant);
        }
    }

    public int getAmountOf(Pollutant<?> pollutant) {
        Integer amount = amounts.get(pollutant);
        return amount != null ? amount : 0;
    }

    public int getPollutantsNumber() {
        return amounts.keySet().size();
    }

    /**
     * Draws an index between 0 and the pollutant count minus one and walks the key set to it, so
     * the pick ignores the amounts owed. Returns null if the walk ends before reaching the chosen
     * index.
     */
    public @Nullable Pollutant<?> pickPollutant() {
        int i = 0;
        int chosen = CommonMath.Random.between(0, getPollutantsNumber() - 1);
        for (Pollutant<?> pollutant : amounts.keySet()) {
            if (i < chosen) {
                ++i;
            } else if (i == chosen) {
                return pollutant;
            } else break;
        }
        return null;
    }

    @Override
    public @Nullable Level getWorldLevel() {
        return this.getEntity().getLevel();
    }

    @Override
    public BlockPos getEntityBlockPos() {
        return this.getEntity().getBlockPos();
    }

    @Override
    public void onUpdate() {
        // An empty backlog ends the unit, and a negative fail count is reset to 0.
        if (getPollutantsNumber() <= 0) {
            kill();
            return;
        } else if (fails < 0) fails = 0;

        Level level = getWorldLevel();
        Pollutant<?> pollutant = pickPollutant();
        if ((level == null) || (pollutant == null)) {
            kill();
            return;
        }

        checkAmountOf(pollutant);

        int maxPressure = pollutant.getPollutionCapacity();
        // Each update emits at most the pollutant's capacity: with 300 owed and a capacity of 100,
        // amount is 100.
        int amount = Math.min(getAmountOf(pollutant), maxPressure);
        if (amount <= 0) {
            kill();
            return;
        }

        // Outside a ticking chunk, the update is skipped without counting a failure, so the
        // backlog waits.
        if (!isInEntityTickingChunk()) return;

        BlockEntity tile = getEntity();
        BlockPos pos = getEntityBlockPos();
        // If the block entity at the position is no longer this one, the unit ends and the
        // remaining backlog is discarded.
        if (!tile.equals(level.getBlockEntity(pos))) {
            kill();
            return;
        }

        // With a capacity of 100, this branch runs on the update after 101 consecutive failures.
        // If enclosed-emitter explosions are enabled and the level is a server level, the block
        // may first be destroyed with drops. An explosion is then scheduled with no delay, using
        // the current amount. The unit is killed whether or not an explosion happens.
        if (fails > maxPressure) {
            if (GasExplosion.enclosedEmitters.get() && (level instanceof ServerLevel)) {
                if (GasExplosion.alwaysDestroyEmitter.get()) {
                    ((ServerLevel) level).destroyBlock(pos, true);
                }
                boolean setOnFire = GasExplosion.setOnFire.get();
                Level.ExplosionInteraction interaction = GasExplosion.explosionInteraction.get();
                GameWorld.scheduleBlockExplosion((ServerLevel) level, pos,
                        CommonTime.Interval.ZERO, amount, setOnFire, interaction, false, null);
            }
            kill();
            return;
        }

        // emitFrom receives the emitter's related blocks and returns how many units it placed;
        // that count is subtracted from the backlog.
        int count = pollutant.emitFrom(tile, emitter.getRelatedBlocks(), amount);
        if (count > 0) {
            add(pollutant, -count);
            fails = 0;
        } else ++fails;
    }
}
