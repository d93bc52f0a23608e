/*
 * Tracks a torch lying on the ground as an item and emits its pollution once per second. On each
 * update it first handles expiry and removal, then skips while the chunk is not ticking. Next it
 * tries a gas explosion at the item's block. Only if no explosion happens does it emit with the
 * configured rate as factor.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.mods.adpother.emissions.AbstractEntityEmission;
import com.dranonor.minecraft.mods.adpother.pollution.GasExplosion;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ModConfigSpec;

public class DroppedTorch extends AbstractEntityEmission<ItemEntity, Torch> {
    /**
     * A global factor passed to the torch's emitAt on every update.
     */
    public static ModConfigSpec.ConfigValue<Double> rate;

    /**
     * Creation time and life span together cap the tracking. After life span has passed, the
     * emission kills itself even if the item still exists.
     */
    protected final CommonTime.Stamp creationTime;
    protected final CommonTime.Interval lifeSpan;

    protected DroppedTorch(final ItemEntity entity, final Torch source, final GameTime updateInterval, final CommonTime.Interval lifeSpan) {
        super(entity, source, updateInterval);
        this.creationTime = CommonTime.Stamp.now();
        this.lifeSpan = lifeSpan;
    }

    /**
     * Uses a one-second update interval and a five-minute life span.
     */
    public static DroppedTorch of(final ItemEntity entity, final Torch source) {
        return new DroppedTorch(entity, source, GameTime.second(), CommonTime.Interval.minutes(5.0));
    }

    @Override
    public Level getWorldLevel() {
        return entity.level();
    }

    /**
     * The entity counts as gone when it is no longer alive or is not added to a level.
     */
    public boolean isEntityDeadOrRemoved() {
        final Entity entity = getEntity();
        if (!entity.isAlive()) return true;
        if (!entity.isAddedToLevel()) return true;
        return false;
    }

    @Override
    public BlockPos getEntityBlockPos() {
        return ForgeEntity.getCenterPosition(getEntity()).toBlockPos();
    }

    @Override
    public void onUpdate() {
        // Expiry and removal are checked before anything else, so a stale entity is never used for
        // an explosion or an emission.
        if (CommonTime.Interval.passedFrom(creationTime).moreThan(lifeSpan)) { kill(); return; }
        if (isEntityDeadOrRemoved()) { kill(); return; }

        if (!isInEntityTickingChunk()) return;

        final Level world = getWorldLevel();
        if (world == null) return;

        final BlockPos pos = getEntityBlockPos();
        // A successful explosion at the torch's block ends tracking, so that update emits nothing.
        if (GasExplosion.in(world).position(pos).tryExplode()) {
            kill();
            return;
        }

        final Torch source = getEmitter();
        // Emission happens only while the torch source reports the item as active.
        if (source.isActive(INBTSource.of(getEntity())))
            source.emitAt(world, pos, rate.get().floatValue());
    }
}
