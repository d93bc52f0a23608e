/*
 * Holds a deposit's size, altitude and rarity, and derives an interpolated rarity from them.
 */
package com.dranonor.minecraft.mods.adlods.deposit;

import com.dranonor.common.CommonMath;

public record DepositSample(Deposit.Size size, Deposit.Altitude altitude, Deposit.Rarity rarity) {

    public int getRarity(float factor) {
        return CommonMath.Interpolation.up(factor, rarity);
    }

    /**
     * Builds a new sample that keeps size and rarity and replaces only the altitude bounds.
     */
    public DepositSample withAltitude(int min, int max) {
        return new DepositSample(size(), new Deposit.Altitude(min, max), rarity());
    }

}
