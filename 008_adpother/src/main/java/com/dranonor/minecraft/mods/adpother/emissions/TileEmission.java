package com.dranonor.minecraft.mods.adpother.emissions;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.blocks.BlockState;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.units.StateHashSet;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** 
 * Emits various amounts of different pollutants from the specified tile.
 * When emitting keeps failing, the pollutant explodes the tile's block.
 */
public class TileEmission implements IScheduledEmission {
	
	private final TileEntity tile;
	private final GameTime updateInterval;
	/**
	 * Holds only positive amounts. checkAmountOf drops entries at zero or below, so
	 * getPollutantsNumber counts only pollutants still owed.
	 */
	protected final Map<Pollutant<?>, Integer> amounts;
	protected final Set<BlockState> relatedBlocks;
	protected boolean exists = true;
	// Consecutive failed emits
	protected int fails = 0;
	protected int emits = 0;
	
	public TileEmission(TileEntity tile) {
		this.tile = tile;
		this.amounts = new HashMap<Pollutant<?>, Integer>();
		this.relatedBlocks = new StateHashSet();
		// Emits at most one pollutant portion per 3 seconds of game time.
		this.updateInterval = GameTime.seconds(3);
	}

	public static TileEmission from(TileEntity tile, Set<BlockState> relatedBlocks, 
			Pollutant<?> pollutant, int amount) {
		return new TileEmission(tile)
				.add(relatedBlocks)
				.add(pollutant, amount);
	}
	
	/** Add related blocks passed on when emitting */
	public TileEmission add(Set<BlockState> relatedBlocks) {
		this.relatedBlocks.addAll(relatedBlocks);
		return this;
	}
	
	/** Add some amount of pollutant to emit */
	public TileEmission add(Pollutant<?> pollutant, int amount) {
		// An absent pollutant counts as 0, so the first add starts from zero. Negative amounts
		// subtract; update uses this to take off what was emitted.
		Integer old = getAmountOf(pollutant);
		amounts.put(pollutant, old + amount);
		checkAmountOf(pollutant);
		return this;
	}
	
	/** Remove if amount of pollutant is zero or less */
	protected void checkAmountOf(Pollutant<?> pollutant) {
		if (getAmountOf(pollutant) <= 0) amounts.remove(pollutant);
	}
	
	public TileEntity getTile() {
		return tile;
	}
	
	public Set<BlockState> getRelatedBlocks() {
		// Read-only view; the set can only change through add.
		return Collections.unmodifiableSet(relatedBlocks);
	}
	
	public int getAmountOf(Pollutant<?> pollutant) {
		Integer amount = amounts.get(pollutant);
		return amount != null ? amount : 0;
	}

	public int emit(Pollutant<?> pollutant, int amount) {
		BlockPos pos = getTile().func_174877_v();
		// Compares the tile now at the stored position with the one this emission was made for.
		TileEntity tile = getWorld().func_175625_s(pos);
		// Drop emitting if tile replaced or it's not loaded anymore
		if (!getTile().equals(tile) || !getWorld().func_175697_a(pos, 1)) {
			kill();
			return 0;
		}
		return pollutant.emitFrom(getTile(), relatedBlocks, amount);
	}
	
	public World getWorld() {
		return getTile().func_145831_w();
	}
	
	public int getPollutantsNumber() {
		return amounts.keySet().size();
	}
	
	@Nullable
	public Pollutant<?> pickPollutant() {
		// Picks one index among the current keys, and the loop walks keySet to it. If the index
		// falls outside the keys, null is returned and update kills the emission.
		int chosen = CommonMath.Random.between(0, getPollutantsNumber() - 1);
		int i = 0;
		for (Pollutant<?> pollutant : amounts.keySet()) {
			if (i < chosen) { i++; continue; }
			if (i == chosen) return pollutant;
			break;
		}
		return null;
	}
	
	@Override
	public void update() {
		// Checked before the interval, so an emission with nothing left ends at once rather than
		// on its next interval.
		if (getPollutantsNumber() <= 0) kill();
		if (!exists()) return;
		if (!getUpdateInterval().pastIn(getWorld())) return; // Update only once per interval
		// fails is kept non-negative before it is compared with the capacity below.
		if (fails < 0) fails = 0;
		World world = getWorld();
		Pollutant<?> pollutant = pickPollutant();
		if (pollutant == null) { kill(); return; }
		checkAmountOf(pollutant);
		int maxPressure = pollutant.getPollutionCapacity();
		// Caps one emit at the pollutant's capacity. For example, 50 owed with capacity 16 emits
		// 16 now and leaves 34 for later updates.
		int amount = Math.min(getAmountOf(pollutant), maxPressure);
		if (amount <= 0) { kill(); return; }
		// Too many failed emits: explode the tile's block
		if (fails > maxPressure) {
			pollutant.explodeBlock(world, getTile().func_174877_v(), amount);
			kill();
			return;
		}
		// Opens a named section around emit only. The call after emit closes it, so the two must
		// stay paired.
		world.field_72984_F.func_76320_a("TileEmission.emit");
		int count = emit(pollutant, amount);
		world.field_72984_F.func_76319_b();
		// Subtract emitted amount
		if (count > 0) {
			// Subtracts only what was actually emitted. Once the amount reaches zero the entry is
			// removed, and an empty emission is killed on the next update.
			add(pollutant, -count);
			fails = 0; 
		} else {
			fails += 1; // Count failed emits
		}
	}
	
	@Override
	public GameTime getUpdateInterval() {
		return updateInterval;
	}
	
	@Override
	public boolean exists() {
		return exists;
	}
	
	/** Mark this emission to be discarded */
	public void kill() {
		exists = false;
	}
	
}
