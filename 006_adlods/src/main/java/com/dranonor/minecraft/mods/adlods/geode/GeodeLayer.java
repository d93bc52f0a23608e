/*
 * Describes the three wall layers of a geode and each layer's settings (a thickness range plus
 * placements), with THICKNESS_BOUNDS holding the range 0 to 32.
 */
package com.dranonor.minecraft.mods.adlods.geode;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Locale;

public class GeodeLayer {
    public enum Type {
        INNER_WALL, MIDDLE_WALL, OUTER_WALL;

        @Override
        public String toString() {
            // Lowercases the constant name and joins the parts UnitId.splitRegName returns with no
            // separator.
            return String.join("", UnitId.splitRegName(
                name().toLowerCase(Locale.ROOT), true, false));
        }
    }

    public static final IntBounds THICKNESS_BOUNDS = IntBounds.between(0, 32);

    public record Data(
        IntBounds thickness,
        Geode.Placements placements
    ) implements Geode.IPlacementsProvider {

        public boolean isEmpty() {
            // Thickness 0..3 counts as empty despite its positive maximum, since only the minimum
            // is checked.
            return thickness().getMin().intValue() <= 0 || placements().isEmpty();
        }
    }
}
