/*
 * Entity for air near a filter's air purifier from which one pollutant is removed. Its
 * concentration rises while the purifier keeps running and falls once it stops. Each server tick
 * moves the concentration by 0.2 up or down according to the synced FADING flag. Once per second
 * it also works FADING out again from the filter tile's target pollutants and the purifier's
 * state. getConcentrationAt gives the effect at a point, scaled by distance between the purifier's
 * two radii, and NBT stores the pollutant and filter by block id.
 */
package com.dranonor.minecraft.mods.adpother.entities;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.ForgeBounds;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.AABB;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.mods.adpother.blocks.Filter;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.List;
import java.util.Optional;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/** Air cleared of a pollutant by a filter's air purifier; fades once the purifier stops */
public class PollutantFreeAir extends ForgeEntity {
	
    protected static final DataParameter<Boolean> FADING = EntityDataManager.func_187226_a(
    		PollutantFreeAir.class, DataSerializers.field_187198_h);
	/**
	 * Slows only the filter check; the concentration still changes on every server tick.
	 */
	protected final GameTime checkSourceInterval = GameTime.second();
	/**
	 * Held as plain Block so any id read from NBT fits. getPollutant and getFilter stay empty
	 * unless the block has the right type, and the server tick then calls func_70106_y.
	 */
	protected Block pollutant;
	protected BlockPos filterPos;
	protected Block filter;
	protected Percentage concentration;
	
	public PollutantFreeAir(World world) {
		super(world);
		this.func_70105_a(0.1f, 0.1f);
		this.field_70180_af.func_187214_a(FADING, false);
	}

	/**
	 * The filter block is read from the world here, so the block at filterPos at spawn time is the
	 * one remembered. Concentration starts at zero and rises from the first tick.
	 */
	public PollutantFreeAir(World world, BlockPos pos, 
			Pollutant<?> pollutant, BlockPos filterPos) {
		this(world);
		this.pollutant = pollutant;
		this.filterPos = filterPos;
		this.filter = world.func_180495_p(filterPos).func_177230_c();
		this.concentration = Percentage.ZERO;
		Vect3d centeredPos = getCenteredPosTo(pos);
		setAllPositions(centeredPos);
	}
	
	public static List<PollutantFreeAir> getAllAt(World world, BlockPos pos) {
		AxisAlignedBB aabb = AABB.BLOCK.func_186670_a(pos);
		return world.func_72872_a(PollutantFreeAir.class, aabb);
	}

	public Optional<Pollutant<?>> getPollutant() {
		return pollutant instanceof Pollutant ? Optional.of(
				(Pollutant<?>) pollutant) : Optional.empty();
	}
	
	@Override
	public boolean func_70075_an() {
		return false;
	}

	@Override
    public void func_70071_h_() {
		if (isServerSide()) {
			onServerTick();
		} else {
			onClientTick();
		}
	}

	protected void onClientTick() {}
	
	/**
	 * The labelled block lets break __ skip the normal return and reach the final func_70106_y
	 * when the pollutant or filter type is missing. Each step is clamped to the percentage bounds.
	 * Once fading reaches the minimum, the entity is removed.
	 */
	protected void onServerTick() { __: {
		if (!getPollutant().isPresent() ||
				!getFilter().isPresent())
			break __;
		boolean fading = this.field_70180_af.func_187225_a(FADING);
		FloatBounds percentage = ForgeBounds.PERCENTAGE.getFloatBounds();
		int signum = fading ? -1 : 1;
		float speed = 0.2f;
		float value = percentage.enclose(concentration.getValue() + signum * speed);
		concentration = Percentage.value(value);
		// Die if rarefied
		if (fading && concentration.getValue() <= percentage.getMin()) {
			func_70106_y(); return;
		}
		// Check again if changed
		if (!checkSourceInterval.pastIn(field_70170_p)) return;
		// Get fading if need anymore
		boolean renewable = hasFilterProperMaterial() && isPurifierActive();
		// FADING is rewritten on each check, so a restarted purifier turns a fading entity back to
		// rising. A purifier whose output is elsewhere makes it fade.
		this.field_70180_af.func_187227_b(FADING, !renewable);
		return;
	} 
		// No source found
		func_70106_y();
	}
	
	protected boolean hasFilterProperMaterial() {
		return getFilter().<Boolean>flatMap(filter -> Optional.ofNullable(
				filter.getBlockTile(field_70170_p, filterPos)).map(tile -> 
					tile.getTargetPollutants().contains(pollutant))).orElse(false);
	}
	
	/**
	 * True only when the purifier's output position equals this entity's func_180425_c and the
	 * purifier reports itself active; with no filter it is false.
	 */
	protected boolean isPurifierActive() {
		return getPurifier().map(purifier -> 
			purifier.getOutputPos(field_70170_p, filterPos).equals(func_180425_c()) &&
			purifier.isActive(field_70170_p, filterPos)).orElse(false);
	}
	
	/**
	 * Within effectiveRadius the full concentration applies, and beyond maximumRadius none. In
	 * between, approxTo maps the radius range onto the range from 0 to the current concentration,
	 * and backward takes the value for the given distance.
	 */
	public Percentage getConcentrationAt(Vec3d position) {
		Filter.AirPurifier purifier = getPurifier().orElse(null);
		if (purifier == null)
			return Percentage.ZERO;
		double distance = func_174791_d().func_72438_d(position);
		// Quick bounds check
		if (distance <= purifier.effectiveRadius)
			return concentration;
		if (distance > purifier.maximumRadius)
			return Percentage.ZERO;
		FloatBounds absoluteDistance = FloatBounds.from(
				(float) purifier.effectiveRadius, (float) purifier.maximumRadius);
        float value = (Float) absoluteDistance.approxTo(
                FloatBounds.from(0.0f, concentration.getValue())).backward((float) distance);
		return Percentage.value(value);
	}
	
	public void startFading() {
		this.field_70180_af.func_187227_b(FADING, true);
	}
	
	public Optional<Filter.AirPurifier> getPurifier() {
		return getFilter().map(filter -> filter.getAirPurifier());
	}
	
	public Optional<Filter> getFilter() {
		return filter instanceof Filter ? Optional.of((Filter) filter) : 
			Optional.empty();
	}

	@Override
	protected void func_70037_a(NBTTagCompound tag) {
		// Uses the same keys as func_70014_b. An id that does not give a Pollutant or Filter
		// leaves the matching getter empty, and the next server tick removes the entity.
		super.func_70037_a(tag);
		this.pollutant = Block.func_149729_e(tag.func_74762_e("pollutantId"));
		this.filter = Block.func_149729_e(tag.func_74762_e("filterId"));
		this.filterPos = BlockPos.func_177969_a(tag.func_74763_f("filterPos"));
		this.concentration = Percentage.value(tag.func_74760_g("concentration"));
		this.field_70180_af.func_187227_b(FADING, tag.func_74767_n("fading"));
	}

	@Override
	protected void func_70014_b(NBTTagCompound tag) {
		super.func_70014_b(tag);
		tag.func_74768_a("pollutantId", Block.func_149682_b(pollutant));
		tag.func_74768_a("filterId", Block.func_149682_b(filter));
		tag.func_74772_a("filterPos", this.filterPos.func_177986_g());
		tag.func_74776_a("concentration", concentration.getValue());
		tag.func_74757_a("fading", field_70180_af.func_187225_a(FADING));
	}

}
