/*
 * An immutable value pairing a pollutant with a float amount, with NONE as the zero amount. The
 * class also holds its config category, derived from the class itself, and a static globalRate
 * config value. globalRate is not assigned in this class.
 */
package com.dranonor.minecraft.mods.adpother.emissions;

import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

public class Emission {
    public static final float NONE = 0f;
    public static final String CATEGORY = IHaveConfig.getClassCategory(Emission.class);
    public static ConfigValue<Double> globalRate;
    private final Pollutant<?> pollutant;
    private final float amount;

    public Emission(Pollutant<?> pollutant, float amount) {
        this.pollutant = pollutant;
        this.amount = amount;
    }

    public static Emission of(Pollutant<?> pollutant, float amount) {
        return new Emission(pollutant, amount);
    }

    public float getAmount() {
        return this.amount;
    }

    public Pollutant<?> getPollutant() {
        return this.pollutant;
    }
}
