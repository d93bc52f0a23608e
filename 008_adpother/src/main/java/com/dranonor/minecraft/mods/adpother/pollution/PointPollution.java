/*
 * Estimates how much of each pollutant is present at one point of a level. It pulls amounts from
 * the pollution of surrounding ticking chunks and weakens them with horizontal distance and with
 * height outside the world's altitude bounds. It then subtracts what nearby purified air of the
 * same pollutant neutralizes. Results go into the inherited per-pollutant info map and are
 * time-stamped, so isOutdated tells when update is due again. The position also fixes the cached
 * block position, biome and block state; only position and life span are persisted.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.CommonTime;
import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.forge.math.AABBHelper;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.ChunkBounds;
import com.dranonor.minecraft.forge.world.ChunkLoc;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.entities.PurifiedAir;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/*
 * Local pollution at a point in the game world.
 * Amounts are absolute.
 */
public class PointPollution extends AbstractPollution {

    private final Level level; // the world where it exists

    private BiomeId biome = BiomeId.from(Biomes.PLAINS);
    private Vec3 position = Vec3.ZERO; // world position
    private BlockPos blockpos = BlockPos.ZERO;
    /**
     * Refreshed only when the position changes while its block is entity-ticking on a server
     * level. Otherwise it keeps its previous value, which starts as air.
     */
    private BlockState state = Blocks.AIR.defaultBlockState();

    protected CommonTime.Interval lifeSpan;
    protected CommonTime.Stamp lastUpdate; // time of last recalculation of pollutants

    public PointPollution(Level level, Vec3 position, CommonTime.Interval lifeSpan) {
        this.level = level;
        this.lifeSpan = lifeSpan;
        setPosition(position);
    }

    protected void setPosition(Vec3 position) {
        // The fields start at Vec3.ZERO, so a point created exactly at the origin keeps the plains
        // biome and air state instead of reading them from the level.
        if (position.equals(this.position)) return;

        this.position = position;
        this.blockpos = BlockPos.containing(position);
        this.biome = BiomeId.from(level, blockpos);

        if (level instanceof ServerLevel serverLevel && serverLevel.isPositionEntityTicking(blockpos)) {
            this.state = level.getBlockState(blockpos);
        }
    }

    /**
     * A point read from NBT has no stamp, because lastUpdate is not stored, so it counts as
     * outdated until its next update.
     */
    public boolean isOutdated() {
        // info is outdated once its life span has passed since the last calculation
        return lastUpdate == null || // no data calculated
                CommonTime.Interval.passedFrom(lastUpdate).moreThan(this.lifeSpan);
    }

    public BlockState getState() {
        return state;
    }

    public Vec3 getPosition() {
        return position;
    }

    public BlockPos getBlockPos() {
        return blockpos;
    }

    public Level getWorldLevel() {
        return level;
    }

    public BiomeId getBiomeId() {
        return biome;
    }

    /**
     * Recalculates the contents of this pollution point.
     * The result of the calculation is the availability and absolute quantity of pollutants.
     */
    public void update() {
        // Stamped before the early returns. On a client, or where the block is not entity-ticking,
        // the point therefore counts as fresh for its life span while its previous info stays
        // unchanged.
        lastUpdate = CommonTime.Stamp.now();

        // Calculations are only needed on the server side.
        if (!(getWorldLevel() instanceof ServerLevel level)) return;
        if (!level.isPositionEntityTicking(getBlockPos())) return;

        ChunkPos center = ChunkPos.containing(getBlockPos());

        FloatBounds horizDistanceBounds = FloatBounds.between(0, 24); // 1.5 chunks max horizontal distance for gases to spread
        FloatBounds vertDistanceBounds = FloatBounds.between(0, 10); // max vertical distance to world limits for gases to spread

        List<ChunkPollution> chunksPollution = new ArrayList<>();
        // Only chunks whose origin block is entity-ticking contribute, so neighbouring chunks that
        // are not ticking add nothing.
        for (ChunkPos chunkPos : GameWorld.Positions.getAroundHoriz(center, true, center)) {
            if (level.isPositionEntityTicking(chunkPos.getWorldPosition())) {
                ChunkPollution pollution = WorldData.getChunkPollution(level, ChunkLoc.from(level, chunkPos));
                chunksPollution.add(pollution);
            }
        }

        // Purified air is searched in a box at the point, grown by 32 blocks on each side. How far
        // each source actually reaches comes from its own getConcentrationAt.
        List<PurifiedAir> cleanAirSources = level.getEntitiesOfClass(PurifiedAir.class,
                AABBHelper.BLOCK.move(getPosition()).inflate(32));

        // Clearing first means a pollutant that dropped to zero disappears from the info map,
        // unless the cached block state counts as that pollutant.
        infoForPollutant.clear();
        for (var pollutant : AdPother.getInstance().pollutants.streamAll().toList()) {

            // We calculate the total for each pollutant in all chunks.
            int cumulativeAmount = chunksPollution.stream().mapToInt(chunkPollution -> {
                int amount = chunkPollution.getInfoFor(pollutant).map(PollutionInfo::getQuantity).orElse(0);
                if (amount > 0) {
                    ChunkBounds chunkBounds = chunkPollution.getLocation().getBounds(level);
                    // The chunk centre is taken at the point's own height, so this distance is
                    // purely horizontal and is scaled against the 0 to 24 block bounds.
                    Vec3 chunkCenter = GameWorld.getBlockCenter(BlockPos.containing(chunkBounds.getX().center().intValue(),
                            getPosition().y(), chunkBounds.getZ().center().intValue())).toVector3d();
                    float distance = (float) getPosition().distanceTo(chunkCenter);
                    amount = interpolateAmount(amount, horizDistanceBounds, distance);
                }
                return amount;
            }).sum();

            // Account for the vertical distance outside the altitude bounds.
            if (cumulativeAmount > 0) {
                IntBounds altitude = WorldData.altitudeBounds;
                float y = (float) getPosition().y;
                float distance = 0;
                // The distance counts only how far the point lies above the maximum or below the
                // minimum altitude. For example, with a maximum of 200, a point at y 206 is 6
                // blocks out, inside the 0 to 10 bounds.
                if (y > altitude.getMax()) {
                    distance = y - altitude.getMax();
                } else if (y < altitude.getMin()) {
                    distance = altitude.getMin() - y;
                }
                if (distance > 0) {
                    cumulativeAmount = interpolateAmount(cumulativeAmount, vertDistanceBounds, distance);
                }
            }

            // Purified air of the same pollutant neutralizes part of the pollution.
            if (cumulativeAmount > 0) {
                // Concentrations of all living sources of this pollutant are summed and capped at
                // 1. For example, 200 units with factors 0.15 and 0.10 lose round(50) and keep
                // 150, while a sum of 1.3 removes everything.
                float cleanAirFactor = (float) cleanAirSources.stream()
                        .filter(air -> air.isAlive() && air.getPollutant().isPresent() && air.getPollutant().get() == pollutant)
                        .mapToDouble(air -> air.getConcentrationAt(position).toFraction())
                        .sum();
                if (cleanAirFactor > 0) {
                    cumulativeAmount = cumulativeAmount - Math.round(cumulativeAmount * Math.min(cleanAirFactor, 1f));
                }
            }

            // A zero-quantity entry is still created when the cached block state counts as this
            // pollutant, so its presence is recorded even without any amount.
            if (cumulativeAmount > 0 || pollutant.isSamePollutant(state)) {
                getOrCreateInfoFor(pollutant).setQuantity(cumulativeAmount);
            }
        }
    }

    /**
     * Turns the distance into a factor over distanceBounds and applies it downward to the range
     * from 0 to baseAmount.
     */
    private int interpolateAmount(int baseAmount, FloatBounds distanceBounds, float distance) {
        float factor = distanceBounds.interpolationFactor(distance);
        return IntBounds.between(0, baseAmount).interpolateDown(factor);
    }

    @Override
    public void readFrom(CompoundTag compound) {
        super.readFrom(compound);
        // Life span is stored in seconds and defaults to 0, which makes the point outdated as soon
        // as any time passes after an update.
        lifeSpan = CommonTime.Interval.seconds(compound.getDoubleOr("lifeSpan", 0));
        // Going through setPosition recomputes the block position, the biome and, at a ticking
        // server position, the block state from the loaded coordinates.
        setPosition(TagHelper.getVect3d(compound, "Position").toVector3d());
    }

    @Override
    public void writeTo(CompoundTag compound) {
        super.writeTo(compound);
        TagHelper.putVect3d(compound, "Position", Vect3d.from(position));
        compound.putDouble("lifeSpan", lifeSpan.inSeconds());
    }

}
