/*
 * Pairs a pollutant with a base amount and reports that amount scaled by a static global rate
 * shared by every instance.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

public class Emission {

    public static final float DEFAULT = 0;
    public static final String CATEGORY = IHaveConfig.getClassCategory(Emission.class);

    public static float globalRate = 1.0F;

    private final Pollutant<?> pollutant;
    private final float amount;

    public Emission(Pollutant<?> pollutant, float amount) {
        this.pollutant = pollutant;
        this.amount = amount;
    }
    public static Emission of(Pollutant<?> pollutant, float amount) {
        return new Emission(pollutant, amount);
    }

    /**
     * Scaled on each call, so changing globalRate also changes emissions already built; amount 3
     * at rate 2 returns 6.
     */
    public float getAmount() { return amount * globalRate; }
    public Pollutant<?> getPollutant() {
        return pollutant;
    }
}
