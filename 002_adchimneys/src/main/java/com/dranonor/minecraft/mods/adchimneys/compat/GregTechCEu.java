/*
 * Builds smoke emitter settings for GregTech CEu machines, all activated through the Machine
 * subclass, which reads the recipe status from the block entity's NBT. Combustors, boilers and
 * ovens differ only in smoke amount and in the related blocks they add. The ids of those blocks
 * are built as gtceu ids that cover any metadata.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

public class GregTechCEu {

    public static final String MOD_ID = "gtceu";

    ///////////////////////////////////////////// GTCEu: Machines /////////////////////////////////////////////

    public static Emitter.Properties<?> machine() {
        // Each builder below starts from this, so all of them share the Machine factory.
        return Emitter.Properties.tile("#hardcoded").customFactory(Machine::new);
    }

    /**
     * Forces one smoke volume for an active machine.
     *
     * @param smokeAmount Smoke amount.
     */
    public static Emitter.Properties<?> combustor(final int smokeAmount) {
        // Intensity is fixed at 1f; only the amount varies per machine.
        return machine().smoke(smokeAmount, 1f);
    }

    public static Emitter.Properties<?> boiler(int smokeAmount) { return combustor(smokeAmount); }

    /**
     * Related blocks include the machine and firebox casings.
     */
    public static Emitter.Properties<?> largeBoiler(int smokeAmount, String machineCasing, String fireboxCasing) {
        // Casing type names are expanded, so steel gives steel_machine_casing and
        // steel_firebox_casing under gtceu.
        return boiler(smokeAmount).relatedBlocks(machineCasingBlocks(machineCasing),
                                                 fireboxCasingBlocks(fireboxCasing));
    }

    public static Emitter.Properties<?> brickOven(int smokeAmount, String bricks) {
        return combustor(smokeAmount).relatedBlocks(allBlocks(bricks));
    }

    public static Emitter.Properties<?> cokeOven(int smokeAmount) {
        return combustor(smokeAmount).relatedBlocks(allBlocks("coke_oven_bricks"),
                                                    allBlocks("coke_oven_hatch"));
    }

    ///////////////////////////////////////////// Helpers /////////////////////////////////////////////

    private static String machineCasingBlocks(final String type) {
        return allBlocks(type + "_machine_casing");
    }

    private static String fireboxCasingBlocks(final String type) {
        return allBlocks(type + "_firebox_casing");
    }

    private static String allBlocks(final String name) {
        // Returns the id as a string because relatedBlocks is given strings here.
        return UnitId.from(MOD_ID, name).withMetaAll().toString();
    }

    ///////////////////////////////////////////// Implementations /////////////////////////////////////////////

    public static class Machine extends Emitter {

        public Machine(UnitConfig config, Properties<?> props) { super(config, props.activeStateHardcoded()); }

        public boolean isActive(INBTSource<?> nbtSource) {
            // Active while the recipe logic reports a working status.
            final var compound = nbtSource.serialize();
            // A missing recipeLogic or status yields an empty string, so the machine is inactive;
            // the status match ignores case.
            return java.util.Optional.of(compound.getCompoundOrEmpty("recipeLogic"))
                           .map(tag -> tag.getStringOr("status", ""))
                           .filter(s -> s.equalsIgnoreCase("WORKING"))
                           .isPresent();
        }
    }
}
