package com.dranonor.minecraft.mods.adpother.emissions;

import com.dranonor.minecraft.forge.math.GameTime;

/** 
 * <h3>Scheduled Emission</h3> 
 * Represents some pollution emission in the world which can be updated at specified interval.
 */
public interface IScheduledEmission {
	
	/**
	 * Emit pollution in relation to world time.
	 */
	void update();
	
	/**
	 * @return Whether this emission is still active; false once it should be discarded.
	 * See implementations to handle this in applicable cases.
	 * @see TileEmission#kill()
	 */
	boolean exists();
	
	/** 
	 * @return The interval at which {@link #update()} will have the effect. 
	 */
	GameTime getUpdateInterval();
	
}
