/*
 * A block state list that also accepts fluid tags: it adds the blocks those fluids form in the
 * world, and it tests fluid states through their block form.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.configs.BlockStateList;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class FluidBlockStateList extends BlockStateList {

    public FluidBlockStateList(UnitConfig config, String category, String key, String[] defaultValues, String comment) {
        super(config, category, key, defaultValues, comment);
    }

    @Override
    protected void parseConfigValues() {
        // A fresh set is built on each parse, replacing the previous one.
        states = new BlockStatesSet();
        for (String value : configValues) {
            try {
                UnitId id = UnitId.from(value);
                if (id.isEmpty()) throw new Exception();
                states.add(id);
                // For a tag, each fluid's default state is turned into its legacy block. Air means
                // the fluid has no block form and is skipped.
                if (id.isTag()) {
                    Collection<Fluid> fluids = id.getAllMatchedFluids();
                    if (fluids != null) {
                        for (Fluid fluid : fluids) {
                            Block block = fluid.defaultFluidState().createLegacyBlock().getBlock();
                            if (block != Blocks.AIR)
                                states.addAllFor(block);
                        }
                    }
                }
            } catch (Exception e) {
                logParsingError(value);
            }
        }
    }

    public boolean contains(FluidState fluid) {
        // Checks the fluid's block-state form, so a fluid matches whether it was listed by state
        // or added through a tag.
        return states.contains(fluid.createLegacyBlock());
    }

    public void listFluids(List<String> list) {
        // Lists the individual states first, then the whole blocks.
        states.forEach(s -> list.add(s.toString()));
        states.getBlocksWithAllStates().forEach(e -> list.add(e.toString()));
    }
}
