/*
 * Holds one pollutant's amount as a whole quantity plus a separate fractional part. A dirty flag
 * is raised whenever a setter actually changes the pollutant, the quantity or the fraction.
 * Readers compare the quantity with the pollutant's critical amount in a biome to get a factor or
 * a percentage. The object round-trips through NBT under "quantity", "fraction" and the
 * pollutant's own keys. Nothing here clears the dirty flag; only setDirty(false) does.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.Args;
import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.data.INBTSerializable;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import net.minecraft.nbt.CompoundTag;

public class PollutionInfo implements INBTSerializable<PollutionInfo> {

    private Pollutant<?> pollutant;
    private int quantity = 0;
    private double fraction = 0;
    private boolean dirty = false;

    public static final String FLOAT_VALUE_FORMAT = "%.4f";

    public PollutionInfo(Pollutant<?> pollutant) {
        this.pollutant = pollutant;
    }

    /*
     * Сколько критического уровня загрязнения занимает данное количество загрязнителя.
     */
    public float getFactorIn (BiomeId biome) {
        // Uses only the whole quantity, not the fraction. For example, quantity 50 with a critical
        // amount of 200 gives 0.25, and a critical amount of 0 yields 0 instead of dividing by
        // zero.
        int criticalAmount = getCriticalAmountIn(biome);
        if (criticalAmount == 0) return 0f;
        else return ((float) getQuantity()) / criticalAmount;
    }

    public Percentage getPercentageIn(BiomeId biome) {
        return Percentage.from(getFactorIn(biome));
    }

    public Pollutant<?> getPollutant() {
        return pollutant;
    }

    public int getCriticalAmountIn (BiomeId biome) {
        return pollutant.getCriticalAmountIn(biome);
    }

    public int getQuantity() {
        return quantity;
    }

    public double getFraction() {
        return fraction;
    }

    public String getFormatedQuantity() {
        // Adds the fraction back for display, so 12 and 0.5 give "12.5000", written with the
        // decimal separator of the default locale.
        return String.format(FLOAT_VALUE_FORMAT, (getQuantity() + getFraction()));
    }

    public String toChatString (BiomeId biome) {
        return Args.get(getPollutant().getColoredName(), getFormatedQuantity()) + " " + getPercentageIn(biome).toColoredText();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + Args.group(
                Args.get("pollutant", getPollutant().getSimpleName()),
                Args.get("amount", getFormatedQuantity()));
    }

    public void setFraction(double fractAmount) {
        if (fraction != fractAmount) {
            fraction = fractAmount;
            setDirty(true);
        }
    }

    public void setQuantity(int amount) {
        if (quantity != amount) {
            quantity = amount;
            setDirty(true);
        }
    }

    protected void setPollutant (Pollutant<?> pollutant) {
        if (this.pollutant != pollutant) {
            this.pollutant = pollutant;
            setDirty(true);
        }
    }

    /**
     * A negative number lowers the quantity, and no lower bound is applied.
     */
    public void increaseQuantity(int number) {
        setQuantity(getQuantity() + number);
    }

    public boolean isEmpty() {
        // && binds tighter than ||, so this counts as empty when there is no pollutant, or when
        // the quantity is 0 and the fraction is almost zero.
        return getPollutant() == null || getQuantity() == 0 && CommonMath.isAlmostZero(getFraction());
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void markDirty() {
        setDirty(true);
    }

    @Override
    public PollutionInfo readFrom(CompoundTag compound) {
        // If no pollutant can be read, quantity and fraction are skipped as well, and this object
        // keeps its current values.
        Pollutant.readFrom(compound).ifPresent(pollutant -> {
            setPollutant(pollutant);
            setQuantity(compound.getIntOr("quantity", 0));
            setFraction(compound.getDoubleOr("fraction", 0));
        });
        return this;
    }

    public CompoundTag writeTo(CompoundTag compound) {
        Pollutant.writeTo(compound, getPollutant());
        compound.putInt("quantity", getQuantity());
        compound.putDouble("fraction", getFraction());
        return compound;
    }

}
