/*
 * Builds smoke emitter settings for TFMG blocks, matching each by an id with any metadata under
 * the tfmg namespace. The blast furnace and the smokestacks use custom Emitter subclasses that
 * decide activity from block-entity NBT. The flarestack is driven by the LIT block-state property
 * instead. Smokestacks and exhausts share the Smokestack check but differ in smoke volume.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.Nullable;

public class CreateTFMG {

    public static final String MOD_ID = "tfmg";

    ///////////////////////////////////////////// Create: TFMG /////////////////////////////////////////////

    /**
     * Related blocks include the furnace walls and supports.
     */
    public static Emitter.Properties<?> blastFurnace() {
        // The empty tile key leaves activity to the BlastFurnace factory; relatedBlocks takes tag
        // ids such as #tfmg:blast_furnace_wall built by tag().
        return Emitter.Properties.tile("").id(unitIdMetaAll("blast_furnace_output"))
                       .customFactory(BlastFurnace::new)
                       .notEmitWithoutChimney()
                       .smoke(2, 1f)
                       .relatedBlocks(tag("blast_furnace_wall"),
                                      tag("blast_furnace_support"),
                                      tag("reinforced_blast_furnace_support"));
    }

    /**
     * Emits less smoke than smokestacks.
     */
    public static Emitter.Properties<?> exhaust() {
        // Shares the Smokestack activity check, but uses smoke(1, 1f) instead of the smokestacks'
        // smoke(2, 1f).
        return Emitter.Properties.tile("").id(unitIdMetaAll("exhaust"))
                       .customFactory(Smokestack::new)
                       .notEmitAside()
                       .smoke(1, 1f);
    }

    public static Emitter.Properties<?> flarestack() {
        return Emitter.Properties.tile(BlockStateProperties.LIT).id(unitIdMetaAll("flarestack"))
                                             .notEmitAside()
                                             .smoke(2, 1f);
    }

    public static Emitter.Properties<?> brickSmokestack() { return smokestack("brick"); }

    public static Emitter.Properties<?> concreteSmokestack() { return smokestack("concrete"); }

    public static Emitter.Properties<?> metalSmokestack() { return smokestack("metal"); }

    protected static Emitter.Properties<?> smokestack(final String stackType) {
        // The three smokestack kinds differ only in the name prefix; the id gets a smokestack
        // suffix with empty metadata, and activeProperty is set to top.
        return Emitter.Properties.tile("").id(unitIdMetaAll(stackType).withNameSuffix("smokestack").withMetaData(""))
                       .activeProperty("top")
                       .customFactory(Smokestack::new)
                       .notEmitAside()
                       .smoke(2, 1f);
    }
    
    ///////////////////////////////////////////// Helpers /////////////////////////////////////////////

    protected static String tag(String tagPath) { return "#" + MOD_ID + ":" + tagPath; }

    protected static UnitId unitIdMetaAll(String name) { return UnitId.from(MOD_ID, name).withMetaAll(); }

    ///////////////////////////////////////////// Implementations /////////////////////////////////////////////

    public static class BlastFurnace extends Emitter {

        public BlastFurnace(@Nullable UnitConfig config, Properties<?> props) {
            super(config, props.activeStateHardcoded());
        }

        public boolean isActive(INBTSource<?> nbtSource) {
            final CompoundTag compound = nbtSource.serialize();
            // Needs both a positive Timer and remaining Fuel; a missing entry reads as 0 and makes
            // the furnace inactive.
            return compound.getIntOr("Timer", 0) > 0 && compound.getIntOr("Fuel", 0) > 0;
        }
    }

    public static class Smokestack extends Emitter {

        public Smokestack(UnitConfig config, Properties<?> props) { super(config, props.activeStateHardcoded()); }

        public boolean isActive(INBTSource<?> nbtSource) {
            final CompoundTag compound = nbtSource.serialize();
            // Active only when the Active flag is set and the tank holds fluid; missing nested
            // compounds read as empty, so the amount falls back to 0.
            return compound.getBooleanOr("Active", false) &&
                   compound.getCompoundOrEmpty("TankContent")
                           .getCompoundOrEmpty("Fluid")
                           .getIntOr("amount", 0) > 0;
        }
    }
}
