/*
 * Pairs a block position with a distance; equality and hashing use only the position, so entries
 * for the same block collapse in sets and maps even when their distances differ.
 */
package com.dranonor.minecraft.mods.adfinders.finder;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.NonNull;

public class TargetLocation implements Comparable<TargetLocation> {
	public final BlockPos position;
	public final double distance;

	protected TargetLocation(BlockPos position, double distance) {
		this.position = position;
		this.distance = distance;
	}

	public static TargetLocation of(BlockPos pos, double distance) {
		return new TargetLocation(pos, distance);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TargetLocation) {
			return this.position.equals(((TargetLocation) obj).position);
		} else {
			// Object identity here means any non-TargetLocation, including null, yields false.
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		return position.hashCode();
	}

	// Orders farther locations first; same position compares as equal.
	@Override
	public int compareTo(@NonNull TargetLocation location) {
		// Negating Double.compare reverses the order, so distance 5 sorts before 3; distinct
		// positions at equal distance also return 0.
		return equals(location) ? 0 : -Double.compare(distance, location.distance);
	}
}
