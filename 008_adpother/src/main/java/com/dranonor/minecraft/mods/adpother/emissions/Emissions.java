package com.dranonor.minecraft.mods.adpother.emissions;

import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.init.Pollutants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The amounts a source emits, one per pollutant, in the order they were added; adding to a pollutant
 * again adds to its amount.
 */
public class Emissions {
    private final Map<Pollutant<?>, Float> amounts = new LinkedHashMap<>();

    public static Emissions of() {
        return new Emissions();
    }

    public Emissions add(Pollutant<?> pollutant, float amount) {
        amounts.merge(pollutant, amount, Float::sum);
        return this;
    }

    public Emissions carbon(float amount) {
        return add(Pollutants.BuiltIn.CARBON, amount);
    }

    public Emissions sulfur(float amount) {
        return add(Pollutants.BuiltIn.SULFUR, amount);
    }

    public Emissions dust(float amount) {
        return add(Pollutants.BuiltIn.DUST, amount);
    }

    /**
     * Built-in pollutants are looked up by name, which makes them when they aren't yet.
     */
    private Emissions add(Pollutants.BuiltIn builtIn, float amount) {
        return add(AdPother.getInstance().pollutants.findByName(builtIn.getName()).orElseThrow(), amount);
    }

    public List<Emission> values() {
        final List<Emission> list = new ArrayList<>();
        amounts.forEach((pollutant, amount) -> list.add(Emission.of(pollutant, amount)));
        return list;
    }

    @Override
    public String toString() {
        return amounts.toString();
    }
}
