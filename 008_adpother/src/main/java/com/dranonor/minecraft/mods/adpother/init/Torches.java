/*
 * Declares the built-in table of torch-like blocks that act as pollution emitters and builds a
 * Torch unit for each configured entry. Every enum constant pairs a carbon rate with a sulfur
 * rate, and the enum class is handed to EmittersInit. For a built-in entry, createDefaultUnitFrom
 * builds a Torch from the entry's config and that constant's properties. For a name outside the
 * table, createCustomUnitFrom builds a Torch from the config with bare default properties, and the
 * name itself plays no part.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.configs.INamedEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.EmittersInit;
import com.dranonor.minecraft.mods.adpother.sources.SourceBase;
import com.dranonor.minecraft.mods.adpother.sources.Torch;

import java.util.function.Supplier;

public class Torches extends EmittersInit<Torch, Torches.BuiltInEmitters> {

    public Torches(IGameMod mod) {
        // The class literal gives the base class the full list of built-in constants, in
        // declaration order.
        super(mod, BuiltInEmitters.class);
    }

    /**
     * The first float of each constant is the carbon rate and the second is the sulfur rate. Lit
     * torches use 0.1 carbon and 0.01 sulfur, and soul variants use 0.05 and 0.02.
     */
    enum BuiltInEmitters implements INamedEnum {
        // Aether
        aether$ambrosium_torch(0.050f, 0.020f),
        aether$ambrosium_wall_torch(0.050f, 0.020f),

        // Chipped
        chipped$acacia_torch(0.1f, 0.01f),
        chipped$acacia_wall_torch(0.1f, 0.01f),
        chipped$birch_torch(0.1f, 0.01f),
        chipped$birch_wall_torch(0.1f, 0.01f),
        chipped$crimson_wall_torch(0.1f, 0.01f),
        chipped$crimson_torch(0.1f, 0.01f),
        chipped$dark_oak_torch(0.1f, 0.01f),
        chipped$dark_oak_wall_torch(0.1f, 0.01f),
        chipped$glow_torch(0.1f, 0.01f),
        chipped$glow_wall_torch(0.1f, 0.01f),
        chipped$iron_torch(0.1f, 0.01f),
        chipped$iron_wall_torch(0.1f, 0.01f),
        chipped$jungle_torch(0.1f, 0.01f),
        chipped$jungle_wall_torch(0.1f, 0.01f),
        chipped$spruce_torch(0.1f, 0.01f),
        chipped$spruce_wall_torch(0.1f, 0.01f),
        chipped$warped_torch(0.1f, 0.01f),
        chipped$warped_wall_torch(0.1f, 0.01f),

        // FramedBlocks
        framedblocks$framed_torch(0.1f, 0.01f),
        framedblocks$framed_wall_torch(0.1f, 0.01f),
        framedblocks$framed_soul_torch(0.050f, 0.020f),
        framedblocks$framed_soul_wall_torch(0.050f, 0.020f),

        // HardcoreTorches
        hardcore_torches$lit_torch(0.100f, 0.010f),
        hardcore_torches$lit_wall_torch(0.100f, 0.010f),
        /**
         * A smoldering state halves both rates of the lit state: 0.100 becomes 0.050 and 0.010
         * becomes 0.005.
         */
        hardcore_torches$smoldering_torch(0.050f, 0.005f),
        hardcore_torches$smoldering_wall_torch(0.050f, 0.005f),
        hardcore_torches$lit_lantern(0.100f, 0.010f),
        hardcore_torches$lit_soul_lantern(0.050f, 0.020f),

        // Magnum Torch
        magnumtorch$diamond_magnum_torch(0.100f, 0.010f),
        magnumtorch$emerald_magnum_torch(0.100f, 0.010f),
        magnumtorch$amethyst_magnum_torch(0.100f, 0.010f),

        // Macaw's Lights
        mcwlights$spruce_tiki_torch("mcwlights:spruce_tiki_torch:[lit=true]", 0.1f, 0.01f),
        mcwlights$birch_tiki_torch("mcwlights:birch_tiki_torch:[lit=true]", 0.1f, 0.01f),
        mcwlights$jungle_tiki_torch("mcwlights:jungle_tiki_torch:[lit=true]", 0.1f, 0.01f),
        mcwlights$acacia_tiki_torch("mcwlights:acacia_tiki_torch:[lit=true]", 0.1f, 0.01f),
        mcwlights$oak_tiki_torch("mcwlights:oak_tiki_torch:[lit=true]", 0.1f, 0.01f),
        mcwlights$dark_oak_tiki_torch("mcwlights:dark_oak_tiki_torch:[lit=true]", 0.1f, 0.01f),
        mcwlights$crimson_tiki_torch("mcwlights:crimson_tiki_torch:[lit=true]", 0.1f, 0.01f),
        mcwlights$warped_tiki_torch("mcwlights:warped_tiki_torch:[lit=true]", 0.1f, 0.01f),
        mcwlights$mangrove_tiki_torch("mcwlights:mangrove_tiki_torch:[lit=true]", 0.1f, 0.01f),
        mcwlights$bamboo_tiki_torch("mcwlights:bamboo_tiki_torch:[lit=true]", 0.1f, 0.01f),
        mcwlights$soul_spruce_tiki_torch("mcwlights:soul_spruce_tiki_torch:[lit=true]", 0.05f, 0.02f),
        mcwlights$soul_birch_tiki_torch("mcwlights:soul_birch_tiki_torch:[lit=true]", 0.05f, 0.02f),
        mcwlights$soul_jungle_tiki_torch("mcwlights:soul_jungle_tiki_torch:[lit=true]", 0.05f, 0.02f),
        mcwlights$soul_acacia_tiki_torch("mcwlights:soul_acacia_tiki_torch:[lit=true]", 0.05f, 0.02f),
        mcwlights$soul_oak_tiki_torch("mcwlights:soul_oak_tiki_torch:[lit=true]", 0.05f, 0.02f),
        mcwlights$soul_dark_oak_tiki_torch("mcwlights:soul_dark_oak_tiki_torch:[lit=true]", 0.05f, 0.02f),
        mcwlights$soul_crimson_tiki_torch("mcwlights:soul_crimson_tiki_torch:[lit=true]", 0.05f, 0.02f),
        mcwlights$soul_warped_tiki_torch("mcwlights:soul_warped_tiki_torch:[lit=true]", 0.05f, 0.02f),
        mcwlights$soul_mangrove_tiki_torch("mcwlights:soul_mangrove_tiki_torch:[lit=true]", 0.05f, 0.02f),
        mcwlights$soul_bamboo_tiki_torch("mcwlights:soul_bamboo_tiki_torch:[lit=true]", 0.05f, 0.02f),
        mcwlights$reinforced_torch(0.1f, 0.01f),
        mcwlights$rustic_torch(0.1f, 0.01f),
        mcwlights$upgraded_torch(0.1f, 0.01f),
        mcwlights$framed_torch(0.1f, 0.01f),
        mcwlights$iron_framed_torch(0.1f, 0.01f),

        // Minecraft
        minecraft$copper_torch(0.05f, 0.01f),
        minecraft$torch(0.1f, 0.01f),
        minecraft$wall_torch(0.1f, 0.01f),
        minecraft$soul_torch(0.050f, 0.020f),
        minecraft$soul_wall_torch(0.050f, 0.020f),

        // RealisticTorches
        realistictorches$torch_lit("realistictorches:torch:[litstate=2]", 0.100f, 0.010f),
        realistictorches$torch_smoldering("realistictorches:torch:[litstate=1]", 0.050f, 0.005f),
        realistictorches$wall_torch_lit("realistictorches:torch_wall:[litstate=2]", 0.100f, 0.010f),
        realistictorches$wall_torch_smoldering("realistictorches:torch_wall:[litstate=1]", 0.050f, 0.005f),

        // Supplementaries
        supplementaries$sconce("supplementaries:sconce:[lit=true]", 0.1f, 0.01f),
        supplementaries$wall_sconce("supplementaries:sconce_wall:[lit=true]", 0.1f, 0.01f),
        supplementaries$soul_sconce("supplementaries:sconce_soul:[lit=true]", 0.05f, 0.02f),
        supplementaries$soul_wall_sconce("supplementaries:sconce_wall_soul:[lit=true]", 0.05f, 0.02f),
        supplementaries$sconce_lever("supplementaries:sconce_lever:[lit=true]", 0.01f, 0.10f),

        // TFC
        tfc$torch(0.1f, 0.01f),
        tfc$wall_torch(0.1f, 0.01f),

        // Unlit Torches
        unlit$standing_torch_lit("unlit:standing_torch:[lit_state=2]", 0.100f, 0.010f),
        unlit$wall_torch_lit("unlit:wall_torch:[lit_state=2]", 0.100f, 0.010f),
        unlit$jack_o_lantern("unlit:jack_o_lantern:[lit_state=1]", 0.100f, 0.010f),
        unlit$lantern("unlit:lantern:[lit_state=1]", 0.100f, 0.010f),
        ;

        /**
         * The lambda reruns the whole builder chain on each get(), so no Properties object is
         * built while the enum initialises.
         */
        final Supplier<SourceBase.Properties<?>> props;

        BuiltInEmitters(float carbon, float sulfur) {
            // Passing an empty id leaves the id to emptyToEnumId, which receives this constant.
            this("", carbon, sulfur);
        }

        BuiltInEmitters(String id, float carbon, float sulfur) {
            // Capturing this inside the constructor is allowed here because the lambda only runs
            // later, after the constant has been fully built.
            this.props = () -> SourceBase.Properties.of().id(id)
                    .emptyToEnumId(this, true)
                    .carbon(carbon)
                    .sulfur(sulfur);
        }
    }

    @Override
    public Torch createDefaultUnitFrom(UnitConfig config, BuiltInEmitters e) {
        // The properties are built here, on demand, by calling the constant's supplier.
        return new Torch(config, e.props.get());
    }

    @Override
    public Torch createCustomUnitFrom(UnitConfig config, String name) {
        // The name is ignored. Only the config and default Properties.of() shape a custom Torch,
        // so it has no carbon or sulfur set by this class.
        return new Torch(config, SourceBase.Properties.of());
    }
}
