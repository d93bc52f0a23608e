/*
 * Cloud of purified air at an air purifier's output. On each server tick its concentration rises
 * by 0.2 while renewable and falls by 0.2 while fading, kept within the percentage bounds, and the
 * entity is discarded once it has faded to the minimum. Once per checkSourceInterval the server
 * checks that the filter's tile targets this pollutant and that the purifier is active with its
 * output at this entity's block; if not, the cloud fades. getConcentrationAt turns the
 * concentration into a strength at a given distance. The save data keeps block ids, filter
 * position, concentration and the fading flag.
 */
package com.dranonor.minecraft.mods.adpother.entities;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.blocks.BaseBlock;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.AABBHelper;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class PurifiedAir extends ForgeEntity {

  /**
   * Synced flag; while it is set the concentration decreases.
   */
  protected static final EntityDataAccessor<Boolean> FADING = SynchedEntityData.defineId(PurifiedAir.class, EntityDataSerializers.BOOLEAN);

  protected final GameTime checkSourceInterval = GameTime.second();

  /**
   * Held as a plain Block so that a load with an unknown id can fall back to air, which makes
   * getPollutant empty.
   */
  protected Block pollutant;

  protected BlockPos filterPos;
  /**
   * Block read at filterPos when the entity is created; getFilter is empty unless it is a
   * FilterFrame.
   */
  protected Block filter;

  protected Percentage concentration;

  public PurifiedAir(EntityType<?> entityType, Level level) {
    super((EntityType) entityType, level);
  }

  public PurifiedAir(Level level, BlockPos sourceBlockPos, Pollutant<?> pollutant, BlockPos filterPos) {
    this(AdPother.getInstance().entities.purifiedAir.get(), level);
    this.pollutant = pollutant;
    this.filterPos = filterPos;
    this.filter = level.getBlockState(filterPos).getBlock();
    this.concentration = Percentage.ZERO;
    // Places the entity centred on the source block.
    var centeredPos = getCenteredPosTo(sourceBlockPos);
    setAllPositions(centeredPos);
  }

  protected void defineSynchedData(SynchedEntityData.Builder pBuilder) {
    pBuilder.define(FADING, false);
  }

  /**
   * Finds PurifiedAir whose boxes meet a one-block box moved to pos.
   */
  public static List<PurifiedAir> getAllAt(Level level, BlockPos pos) {
    var aabb = AABBHelper.BLOCK.move(pos);
    return level.getEntitiesOfClass(PurifiedAir.class, aabb);
  }

  public Optional<Pollutant<?>> getPollutant() {
    return pollutant instanceof Pollutant ? Optional.of((Pollutant<?>) pollutant) : Optional.empty();
  }

  @Override public boolean isAttackable() {
    return false;
  }

  public void tick() {
    if (isServerSide()) onServerTick();
    else onClientTick();
  }

  protected void onClientTick() {
  }

  protected void onServerTick() {
    // An unusable pollutant or filter, such as air after loading an unknown id, discards the
    // entity.
    if (getPollutant().isPresent() && getFilter().isPresent()) {
      boolean fading = getEntityData().get(FADING);
      var percentage = GameBounds.PERCENTAGE.getFloatBounds();
      int signum = (fading) ? -1 : 1;
      float speed = 0.2f;
      // Example: 0.5 becomes 0.7 when not fading and 0.3 when fading.
      float value = percentage.enclose(concentration.getValue() + signum * speed);
      concentration = Percentage.value(value);
      if (fading && concentration.getValue() <= percentage.getMin()) {
        discard();
        return;
      }
      // Renewability is re-checked only on this interval, so the concentration keeps changing
      // every tick in between.
      if (!checkSourceInterval.pastIn(level())) return;
      boolean renewable = hasFilterProperMaterial() && isPurifierActive();
      // Fading is cleared again if the source recovers before the concentration reaches the
      // minimum.
      getEntityData().set(FADING, !renewable);
    }
    else discard();
  }

  protected boolean hasFilterProperMaterial() {
    return getFilter().flatMap(f -> f.getTile(level(), filterPos)).map(t -> t.getTargetPollutants().contains(pollutant)).orElse(false);
  }

  protected boolean isPurifierActive() {
    // Active only if the purifier at filterPos outputs to exactly this entity's block.
    return getPurifier().map(p -> p.getOutputPos(level(), filterPos).equals(blockPosition()) && p.isActive(level(), filterPos)).orElse(false);
  }

  /**
   * Gives the full concentration within effectiveRadius, zero beyond maximumRadius, and between
   * them a value mapped from the distance onto 0 to the concentration; also zero when no purifier
   * is found.
   */
  public Percentage getConcentrationAt(Vec3 position) {
    var purifier = getPurifier().orElse(null);
    if (purifier == null) return Percentage.ZERO;

    final double distance = this.position().distanceTo(position);
    if (distance <= purifier.effectiveRadius) return concentration;

    if (distance > purifier.maximumRadius) return Percentage.ZERO;

    // interpolate concentration between effectiveRadius and maximumRadius
    float value = FloatBounds.between((float) purifier.effectiveRadius, (float) purifier.maximumRadius).interpolateTo(FloatBounds.between(0f, concentration.getValue())).backward((float) distance);
    return Percentage.value(value);
  }

  public void startFading() {
    getEntityData().set(FADING, true);
  }

  public Optional<FilterFrame.AirPurifier> getPurifier() {
    return getFilter().map(FilterFrame::getAirPurifier);
  }

  public Optional<FilterFrame> getFilter() {
    return filter instanceof FilterFrame ? Optional.of((FilterFrame) filter) : Optional.empty();
  }

  /**
   * Unknown or unparsable ids fall back to air; missing numbers default to 0 and fading defaults
   * to false.
   */
  @Override protected void readAdditionalSaveData(ValueInput input) {
    pollutant = input.getString("pollutant").map(Identifier::tryParse).flatMap(BuiltInRegistries.BLOCK::getOptional).orElse(Blocks.AIR);
    filter = input.getString("filter").map(Identifier::tryParse).flatMap(BuiltInRegistries.BLOCK::getOptional).orElse(Blocks.AIR);

    filterPos = BlockPos.of(input.getLongOr("filterPos", 0L));
    concentration = Percentage.value(input.getFloatOr("concentration", 0f));

    entityData.set(FADING, input.getBooleanOr("fading", false));
  }

  /**
   * Writes the same keys that are read on load, with blocks stored by identifier.
   */
  @Override protected void addAdditionalSaveData(ValueOutput output) {
    output.putString("pollutant", BaseBlock.getIdentifier(pollutant).toString());
    output.putString("filter", BaseBlock.getIdentifier(filter).toString());
    output.putLong("filterPos", filterPos.asLong());
    output.putFloat("concentration", concentration.getValue());

    output.putBoolean("fading", entityData.get(FADING));
  }
}
