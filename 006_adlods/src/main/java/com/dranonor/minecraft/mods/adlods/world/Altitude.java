/*
 * Reads and resolves heights written as a number, optionally wrapped in a marker that picks
 * ground, sea level or surface instead of absolute Y as the base. parse picks the base from the
 * wrapping, getHeight offsets from that base at a column, and toString writes the same wrapped
 * form that parse accepts.
 */
package com.dranonor.minecraft.mods.adlods.world;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

import org.apache.commons.lang3.StringUtils;

public class Altitude {

    public enum ReferencePoint {
        ABS("") {
            int getHeight(LevelAccessor level, int x, int z) {
                // Returning 1 cancels the -1 in Altitude.getHeight, so an unwrapped "12" resolves
                // to Y 12.
                return 1;
            }
        },

        GROUND("_") {
            int getHeight(LevelAccessor level, int x, int z) {
                return level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
            }
        },

        SEA("~") {
            int getHeight(LevelAccessor level, int x, int z) {
                return level.getSeaLevel();
            }
        },

        SURFACE("=") {
            int getHeight(LevelAccessor level, int x, int z) {
                return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            }
        },

        ;

        public final String wrapping;

        ReferencePoint(String wrapping) {
            this.wrapping = wrapping;
        }

        abstract int getHeight(LevelAccessor level, int x, int z);
    }

    public static final Altitude ABS_ZERO = new Altitude(ReferencePoint.ABS, 0);
    public static final Altitude ON_GROUND = new Altitude(ReferencePoint.GROUND, 1);

    protected final ReferencePoint referencePoint;
    protected final int value;

    public static Altitude parse(String string) throws NumberFormatException {

        string = string.trim();
        ReferencePoint referencePoint = ReferencePoint.ABS;

        // The empty ABS wrapping matches every string and later constants win, so "_5_" becomes
        // GROUND; mixed markers such as "_5=" stay ABS and then fail in parseInt.
        for (ReferencePoint rp : ReferencePoint.values()) {
            if (string.startsWith(rp.wrapping) && string.endsWith(rp.wrapping)) {
                referencePoint = rp;
            }
        }

        string = StringUtils.unwrap(string, referencePoint.wrapping).trim();
        int value = Integer.parseInt(string);

        return new Altitude(referencePoint, value);
    }

    public Altitude(ReferencePoint referencePoint, int value) {
        this.referencePoint = referencePoint;
        this.value = value;
    }

    public int getHeight(LevelAccessor level, int x, int z) {
        // A value of 1 is the base height itself: with a ground heightmap of 64, "_1_" gives 64
        // and "_3_" gives 66.
        return referencePoint.getHeight(level, x, z) - 1 + value;
    }

    @Override
    public String toString() {
        return referencePoint.wrapping + value + referencePoint.wrapping;
    }
}
