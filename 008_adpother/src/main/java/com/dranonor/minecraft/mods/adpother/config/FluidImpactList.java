/*
 * Turns lines of the form "[fluidId ->] blockId -> ACTION or replacementId" into impacts of fluids
 * on blocks. Lines with an empty fluid id go to impactsCommon. Other lines go into an inner map
 * from block to action, one map per fluid id text, registered in impactsByFluid under the fluid id
 * and, for tags, under the fluids' blocks. Lookups turn a FluidState into its legacy block state.
 * Each key holds a single action, and every threshold is zero.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.common.Args;
import com.dranonor.minecraft.forge.blocks.BlockStatesMap;
import com.dranonor.minecraft.forge.configs.AbstractParsableList;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class FluidImpactList extends AbstractParsableList {

    protected final BlockStatesMap<BlockImpactList.AbstractAction> impactsCommon = new BlockStatesMap<>();
    /**
     * The outer key is the fluid's block form, and the inner map goes from the affected block to
     * its action.
     */
    protected final BlockStatesMap<BlockStatesMap<BlockImpactList.AbstractAction>> impactsByFluid = new BlockStatesMap<>();
    /**
     * Keyed by the fluid id's text, so several lines naming the same fluid add to one shared inner
     * map.
     */
    private final Map<String, BlockStatesMap<BlockImpactList.AbstractAction>> impactsByFluidId = new HashMap<>();

    public FluidImpactList(UnitConfig config, String category, String key, String[] defaultValues) {
        super(config, category, key, defaultValues);
    }

    @Override
    protected String getComment() {
        return "Action syntax: blockId -> ACTION\n"
                + "Replacement syntax: blockId -> blockId\n"
                + "Replacement with copying of all properties: blockId -> blockId:*\n"
                + "Syntax for a specific fluid: fluidId -> blockId -> ACTION or blockId\n"
                + "Possible actions (case sensitive): " + Args.join(Arrays.stream(BlockImpactList.ActionType.values())
                        .filter(t -> t != BlockImpactList.ActionType.REPLACE).toArray()) + "\n";
    }

    public boolean contains(FluidState fluid) {
        return impactsByFluid.containsKey(fluid.createLegacyBlock());
    }

    public Optional<BlockImpactList.AbstractAction> getCommonAction(BlockState state) {
        return Optional.ofNullable(impactsCommon.get(state));
    }

    public Optional<BlockImpactList.AbstractAction> getActionFor(FluidState fluid, BlockState block) {
        return Optional.ofNullable(impactsByFluid.get(fluid.createLegacyBlock()))
            .map(a -> a.get(block));
    }

    protected void addImpact(UnitId fluidId, UnitId blockId, BlockImpactList.AbstractAction action) {
        if (fluidId.isEmpty()) impactsCommon.put(blockId, action);
        else {
            BlockStatesMap<BlockImpactList.AbstractAction> impacts = impactsByFluidId.computeIfAbsent(fluidId.toString(), k -> new BlockStatesMap<>());
            impacts.put(blockId, action);
            // For a fluid tag, each fluid's non-air block is keyed, as a whole block, to the same
            // inner map.
            if (fluidId.isTag()) {
                Collection<Fluid> fluids = fluidId.getAllMatchedFluids();
                if (fluids != null) {
                    for (Fluid fluid : fluids) {
                        Block block = fluid.defaultFluidState().createLegacyBlock().getBlock();
                        if (block != Blocks.AIR)
                            impactsByFluid.getBlocksWithAllStates().put(block, impacts);
                    }
                }
            }
            // The inner map is also keyed by the fluid id itself, so plain ids and tags both reach
            // it.
            impactsByFluid.put(fluidId, impacts);
        }
    }

    public void listFluids(List<String> list) {
        impactsByFluid.keySet().forEach(s -> list.add(s.toString()));
        impactsByFluid.getBlocksWithAllStates().keySet().forEach(e -> list.add(e.toString()));
    }

    @Override
    protected void parseConfigValues() {
        // All three maps are cleared together so that no inner map carries entries over from the
        // previous config.
        impactsCommon.clear();
        impactsByFluid.clear();
        impactsByFluidId.clear();
        for (String value : configValues) {
            List<String> parse = split(value, "->");
            // A two-part line gets an empty fluid part in front. For example, "minecraft:sand ->
            // KILL" takes the same three-part shape as a line with a fluid.
            if (parse.size() == 2) parse.add(0, "");
            try {
                // A wrong part count, empty block id, unknown action name or empty replacement id
                // all land in the catch. The line is logged and skipped.
                if (parse.size() != 3) throw new Exception();
                UnitId fluidId = UnitId.from(parse.get(0));
                UnitId blockId = UnitId.from(parse.get(1));
                if (blockId.isEmpty()) throw new Exception();
                String action = parse.get(2);
                if (action.equals(action.toUpperCase(Locale.ROOT))) {
                    // Fluid impacts always use a zero threshold.
                    addImpact(fluidId, blockId, BlockImpactList.ActionType.valueOf(action).create(Percentage.ZERO, Optional.empty()));
                } else {
                    UnitId replacementId = UnitId.from(action);
                    if (replacementId.isEmpty()) throw new Exception();
                    // A replacement id that matches no states adds nothing and logs no error.
                    BlockImpactList.Replacement.of(replacementId).ifPresent(r -> {
                        addImpact(fluidId, blockId, BlockImpactList.ActionType.REPLACE.create(Percentage.ZERO, Optional.of(r)));
                    });
                }
            } catch (Exception e) {
                logParsingError(value);
            }
        }
    }
}
