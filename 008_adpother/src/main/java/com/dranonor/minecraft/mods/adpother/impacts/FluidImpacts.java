/*
 * Decides what a polluting fluid does at a given position each time doImpacts runs. A
 * polluted-water source may first be absorbed by a plant below it. Failing that, the fluid may
 * change nearby soil, stone, plants or water, reach down through a water column to the block under
 * it, or drift across water with the wind, and the first step that succeeds ends the call. Which
 * fluids count and which block changes apply come from two config-backed lists set up in the
 * constructor, while the flags and distance limits are only read in onPostInit.
 */
package com.dranonor.minecraft.mods.adpother.impacts;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.blocks.PollutedWater;
import com.dranonor.minecraft.mods.adpother.chains.SoilChain;
import com.dranonor.minecraft.mods.adpother.config.BlockImpactList;
import com.dranonor.minecraft.mods.adpother.config.FluidBlockStateList;
import com.dranonor.minecraft.mods.adpother.config.FluidImpactList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class FluidImpacts extends AbstractImpacts {
    
    /**
     * Fluids counted as polluting; contains also accepts fluids that appear only in impacts.
     */
    protected final FluidBlockStateList fluids;
    protected final FluidImpactList impacts;
    
    /**
     * These five settings hold Java defaults (false and 0) until onPostInit reads them, so before
     * that only the plant check and the neighbour check in doImpacts can act.
     */
    protected boolean canSpreadAcrossWater;
    protected boolean canSpreadThroughSoil;
    protected boolean canAffectUnderwaterBlocks;
    /**
     * Caps how many matching blocks getPressureAt counts above a fluid (config range 0 to 256); a
     * cap of 0 or 1 means the soil chain never starts, since it needs a pressure above 1.
     */
    protected int maxWaterColumnPressure;
    /**
     * Caps both the downward scan in tryAffectUnderwaterBlock and the upward scan in
     * findPollutingFluidInWaterAtPosOrAbove (config range 0 to 1024).
     */
    protected int maxUnderwaterDistance;
    
    public FluidImpacts(UnitConfig config) {
        super(config);
        
        // Entries starting with '#' name tags, as the help text passed alongside them describes.
        this.fluids = new FluidBlockStateList(
            config, getHeadCategory(), "fluids", new String[] {
                "#c:acetaldehyde",
                "#c:biodiesel",
                "#c:bioethanol",
                "#c:biofuel",
                "#c:chlorine",
                "#c:creosote",
                "#c:crude_oil",
                "#c:deuterium",
                "#c:diesel",
                "#c:ethanol",
                "#c:fuel",
                "#c:fusion_fuel",
                "#c:gasoline",
                "#c:glycerin",
                "#c:herbicide",
                "#c:heavy_water",
                "#c:hydrofluoric_acid",
                "#c:kerosene",
                "#c:latex",
                "#c:lithium",
                "#c:lpg",
                "#c:lubricant",
                "#c:meat",
                "#c:methanol",
                "#c:napalm",
                "#c:naphtha",
                "#c:oil",
                "#c:petrol",
                "#c:petroleum",
                "#c:phenolic_resin",
                "#c:plantoil",
                "#c:polluted_water",
                "#c:redstone_acid",
                "#c:sewage",
                "#c:sludge",
                "#c:sulfur_dioxide",
                "#c:sulfur_trioxide",
                "#c:sulfuric_acid",
                "#c:superheated_sodium",
                "#c:tritium",
                "#c:uranium_hexafluoride",
                "#c:uranium_oxide",
                "#beyond_earth:vehicle_fuel"
            },
            "List of polluting fluids\n"
                + "Id is a basic unit (block or item) identifier in <modId:unitName:meta> format.\n"
                + "ModId can be omitted for vanilla items. Meta can be omitted too if it equals 0.\n"
                + "UnitName must be lowercase, words separated by '_', words order - from particular to general (example: black_iron_ore).\n"
                + "Use '*' char or '[]' as meta value to specify all possible values (all block states).\n"
                + "To define multiple block states, you can use block properties. The format is <modId:blockName:[prop1=value1, prop2=value2]>\n"
                + "Also you may use tags. The format is <#modId:tagPath> (example: #c:ores/copper).\n"
        );

        // Each entry maps a block, block states or a block tag to a result: a replacement block,
        // KILL or POLLUTE; getAction looks up fluid-specific actions here before common ones.
        this.impacts = new FluidImpactList(
            config, getHeadCategory(), "impacts", new String[] {
                "minecraft:dirt_path:* -> minecraft:podzol",
                "minecraft:dirt:* -> minecraft:coarse_dirt",
                "minecraft:farmland:* -> minecraft:podzol",
                "minecraft:grass_block:* -> minecraft:podzol",
                "minecraft:rooted_dirt:* -> minecraft:coarse_dirt",
                "minecraft:stone -> minecraft:cobblestone",
                
                "minecraft:bamboo:* -> KILL",
                "minecraft:cactus:* -> KILL",
                "#minecraft:crops -> KILL",
                "minecraft:fern:* -> KILL",
                "minecraft:grass:* -> KILL",
                "minecraft:large_fern:* -> KILL",
                "#minecraft:leaves -> KILL",
                "#minecraft:saplings -> KILL",
                "#minecraft:small_flowers -> KILL",
                "minecraft:tall_grass:* -> KILL",
                "#minecraft:tall_flowers -> KILL",
                
                "minecraft:tube_coral -> minecraft:dead_tube_coral",
                "minecraft:tube_coral_fan -> minecraft:dead_tube_coral_fan",
                "minecraft:brain_coral -> minecraft:dead_brain_coral",
                "minecraft:brain_coral_fan -> minecraft:dead_brain_coral_fan",
                "minecraft:bubble_coral -> minecraft:dead_bubble_coral",
                "minecraft:bubble_coral_fan -> minecraft:dead_bubble_coral_fan",
                "minecraft:fire_coral -> minecraft:dead_fire_coral",
                "minecraft:fire_coral_fan -> minecraft:dead_fire_coral_fan",
                "minecraft:horn_coral -> minecraft:dead_horn_coral",
                "minecraft:horn_coral_fan -> minecraft:dead_horn_coral_fan",
                
                "minecraft:big_dripleaf:* -> KILL",
                "minecraft:kelp:* -> KILL",
                "minecraft:kelp_plant:* -> KILL",
                "minecraft:lily_pad:* -> KILL",
                "minecraft:seagrass:* -> KILL",
                "minecraft:sea_pickle:* -> KILL",
                "minecraft:small_dripleaf:* -> KILL",
                "minecraft:tall_seagrass:* -> KILL",
                
                "minecraft:water -> POLLUTE",
                "ad_astra:oil:* -> water -> water",
                "beyond_earth:oil:* -> water -> water"
            }
        );
    }
    
    /**
     * Tries the effects in a fixed order and returns true at the first one that changes the world,
     * so each call affects at most one thing; the underwater and drifting steps are skipped when
     * their flags are off.
     */
    public boolean doImpacts(FluidState fluid, ServerLevel level, BlockPos startPos) {
        if(!contains(fluid)) {
            return false;
        }
        
        if(tryGettingConsumedByUnderlyingWaterPlant(fluid, level, startPos)) {
            return true;
        }
        
        if(tryAffectSurroundings(fluid, level, startPos)) {
            return true;
        }
        
        if(canAffectUnderwaterBlocks && tryAffectUnderwaterBlock(fluid, level, startPos)) {
            return true;
        }
        
        if(canSpreadAcrossWater && tryMoveAround(fluid, level, startPos)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns the result of the matching action's perform, or false when no action matches the
     * block at pos.
     */
    protected boolean tryAffectBlock(FluidState fluid, ServerLevel level, BlockPos pos) {
        var targetBlock = level.getBlockState(pos);
        
        var action = getAction(fluid, targetBlock).orElse(null);
        if(action != null) {
            // A polluted-water source skips POLLUTE actions and returns false; flowing polluted
            // water and every other fluid still perform them.
            if(action.type == BlockImpactList.ActionType.POLLUTE) {
                Block fluidBlock = fluid.createLegacyBlock().getBlock();
                if(fluid.isSource() && fluidBlock instanceof PollutedWater) {
                    return false;
                }
            }
            
            return action.perform(level, pos, targetBlock);
        }
        
        return false;
    }
    
    protected boolean tryAffectUnderwaterBlock(FluidState fluid, ServerLevel level, BlockPos pos) {
        // Example: fluid at y=64, water at 63, 62 and 61, stone at 60; startPos is y=63, the loop
        // stops at distance 3, and the stone at y=60 is affected.
        BlockPos startPos = pos.below();
            
        // Find the last water block 
        var distance = 0;
        // The loop has an empty body: it only advances distance while the block that far below
        // startPos is liquid water, up to maxUnderwaterDistance.
        for(; distance < maxUnderwaterDistance && isLiquidWaterBlock(level, startPos.below(distance)); distance++) {
        }

        // And affect the block beneath it
        if(distance > 0) {
            return tryAffectBlock(fluid, level, startPos.below(distance));
        }
        
        return false;
    }
    
    /**
     * Requires both a LiquidBlock and a water-tagged fluid, so waterlogged blocks that are not
     * LiquidBlocks do not count.
     */
    protected boolean isLiquidWaterBlock(ServerLevelAccessor level, BlockPos pos) {
        var state = level.getBlockState(pos);
        return (state.getBlock() instanceof LiquidBlock)
            && state.getFluidState().is(FluidTags.WATER)
        ;
    }
    
    /**
     * Counts how many blocks directly above pos have the same block as pos itself, which is
     * excluded from the count; example: the same fluid at y=11 and y=12 above y=10, air at y=13,
     * gives 2.
     */
    protected int getPressureAt(ServerLevel level, BlockPos pos) {
        var validBlock = level.getBlockState(pos).getBlock();
        
        var pressure = 0;
        var distance = 1;
        
        // The cap is checked before each lookup, so the result never exceeds
        // maxWaterColumnPressure.
        for(; pressure < maxWaterColumnPressure; pressure++, distance++) {
            var state = level.getBlockState(pos.above(distance));
            if(!state.is(validBlock)) {
                break;
            }
        }
        
        return pressure;
    }
    
    protected boolean tryAffectSurroundings(FluidState fluid, ServerLevel level, BlockPos startPos) { 
        if(canSpreadThroughSoil) {
            var pressure = getPressureAt(level, startPos);
        
            // Example: a pressure of 3 gives a chain length of 3 + 2 + 1 = 6 and a top position 3
            // blocks above startPos.
            if(pressure > 1) {
                var eventualRadius = pressure;
                var checkRadiusAdditional = 2;
                var length = eventualRadius +  checkRadiusAdditional  + 1;
                
                var chain = new SoilChain(level, startPos, length, startPos.above(pressure)) {
                    @Override
                    protected boolean isValidBlock(BlockPos pos) {
                        // Positions above top, the highest block of the column, are rejected; any
                        // other block is valid only when an action exists for this fluid.
                        if(pos.getY() > top.getY()) {
                            return false;
                        }
                        
                        var block = this.level.getBlockState(pos);
                        return FluidImpacts.this.getAction(fluid, block).isPresent();
                    }
                
                    // Stores the result of tryAffectBlock in the chain's affected field, which
                    // isAffected reports after build.
                    protected boolean onValidFound(BlockPos pos) {
                        affected = FluidImpacts.this.tryAffectBlock(fluid, (ServerLevel) this.level, pos);
                        return false;
                    }
                };
                chain.build();
                
                // Once the soil chain is used, the neighbour check below is skipped, even when
                // nothing was affected.
                return chain.isAffected();
            }
        }
        
        // Otherwise neighbours in all directions are tried in random order; positions that are not
        // loaded are skipped, and the first success ends the search.
        for(Direction direction : GameWorld.Directions.of().all().shuffle().toList()) {
            var pos = startPos.relative(direction);
            
            if(GameWorld.isBlockLoaded(level, pos) && tryAffectBlock(fluid, level, pos)) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * A polluted-water source over a water-source block that is bonemealable removes that block
     * and turns itself into plain water.
     */
    protected boolean tryGettingConsumedByUnderlyingWaterPlant(FluidState fluid, ServerLevel level, BlockPos startPos) { 
        if(PollutedWater.isSource(level, startPos)) {
        
            var pos = startPos.below();
            if(GameWorld.isWaterSource(level, pos)) {
                var block = level.getBlockState(pos).getBlock();
                if(block instanceof BonemealableBlock) {
                    // The && means the source becomes plain water only after the removal
                    // succeeded.
                    return level.removeBlock(pos, false)
                        && level.setBlockAndUpdate(startPos, Blocks.WATER.defaultBlockState())
                    ;
                }
                
            }
        }
        
        return false;
    }
        
    /**
     * Moves a polluted-water source by swapping its block state with an adjacent water source, so
     * the pollution drifts without changing its amount.
     */
    protected boolean tryMoveAround(FluidState fluid, ServerLevel level, BlockPos startPos) {
        if(!PollutedWater.isSource(level, startPos)) {
            return false;
        }
        
        var directions = GameWorld.Directions.of().horizontals().shuffle().toList();
        // The list is shuffled first and then handed to the wind at startPos to order, so the wind
        // can put some directions ahead of others.
        GameWorld.getWindAt(level, startPos).sortDirections(directions);
        
        for(var direction : directions) {
            var pos = startPos.relative(direction);
            
            if(GameWorld.isBlockLoaded(level, pos) 
                    && isLiquidWaterBlock(level, pos)
                    && GameWorld.isWaterSource(level, pos)
            ) {
                var source = level.getBlockState(startPos);
                var target = level.getBlockState(pos);

                // Equal states would make the swap a no-op, so such neighbours are passed over in
                // favour of the next direction.
                if(source != target) {
                    // Both positions are written with the other's state; the second write is not
                    // attempted if the first fails.
                    return level.setBlockAndUpdate(startPos, target) 
                        && level.setBlockAndUpdate(pos, source)
                    ;
                }
            }
        }
        
        return false;
    }
    
    public boolean contains(FluidState fluid) {
        // Plain water, source or flowing, and empty fluid are never polluting, even if a list
        // entry would match them.
        if(fluid.isEmpty() || fluid.is(Fluids.WATER) || fluid.is(Fluids.FLOWING_WATER)) {
            return false;
        }
        
        return fluids.contains(fluid) || impacts.contains(fluid);
    }
    
    /**
     * Scans upward from startPos and returns the first position holding a polluting fluid,
     * stopping early at the first block that is not liquid water; with maxUnderwaterDistance 0 it
     * always returns empty.
     */
    public Optional<BlockPos> findPollutingFluidInWaterAtPosOrAbove(ServerLevelAccessor level, BlockPos startPos) {
        for(int distance = 0; distance < maxUnderwaterDistance; distance++) {
            var pos = startPos.above(distance);
            var fluid = level.getFluidState(pos);
        
            if(contains(fluid)) {
                return Optional.of(pos);
            }
            
            // This runs after contains, so the non-water block that ends the scan is itself tested
            // before the loop stops.
            if(!isLiquidWaterBlock(level, pos)) {
                break;
            }
        }

        return Optional.empty();
    }
    
    /**
     * A fluid-specific action for the block wins; otherwise the common action for that block, if
     * any, is returned.
     */
    public Optional<BlockImpactList.AbstractAction> getAction(FluidState fluid, BlockState block) {
        Optional<BlockImpactList.AbstractAction> action = impacts.getActionFor(fluid, block);
        if(action.isPresent()) {
            return action;
        }
        
        return impacts.getCommonAction(block);
    }
    
    @Override
    protected String getHeadCategory() {
        return "FluidImpacts";
    }
    
    /**
     * Collects the fluid entries of both lists into a new list, fluids first.
     */
    public List<String> getAllFluids() {
        var list = new ArrayList<String>();
        
        fluids.listFluids(list);
        impacts.listFluids(list);
        
        return list;
    }
    
    /**
     * Reads the flags and limits, then loads both lists, then saves the config; doImpacts sees the
     * configured values only after this call.
     */
    public void onPostInit() {
        canSpreadAcrossWater = UnitConfig.getBool(getConfig(), getHeadCategory(), "canSpreadAcrossWater", true,
            "Allows polluted water to spread out across the water driven by the wind"
        );
        
        canSpreadThroughSoil = UnitConfig.getBool(getConfig(), getHeadCategory(), "canSpreadThroughSoil", true,
            "Allows polluting fluids to spread through soil/sand blocks"
        );
        
        canAffectUnderwaterBlocks = UnitConfig.getBool(getConfig(), getHeadCategory(), "canAffectUnderwaterBlocks", true,
            "Allows polluting fluids floating on the water surface to affect underwater plants and blocks"
        );
        
        maxWaterColumnPressure = UnitConfig.getInt(getConfig(), getHeadCategory(), "maxWaterColumnPressure", 32, IntBounds.between(0, 256), 
            "Limits the ability of polluting fluids to spread through soil blocks.\n" 
                + "Note that higher values may affect game performance."
        );
        
        maxUnderwaterDistance = UnitConfig.getInt(getConfig(), getHeadCategory(), "maxUnderwaterDistance", 96, IntBounds.between(0, 1024), 
            "Limits the distance at which polluting fluids can affect underwater blocks"
        );
        
        fluids.loadData();
        impacts.loadData();
        
        saveConfig();
    }
}
