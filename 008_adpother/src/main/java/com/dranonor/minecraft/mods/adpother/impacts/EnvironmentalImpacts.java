/*
 * Turns chunk pollution into block changes. The constructor documents the entry syntax and creates
 * one BlockImpactList per pollutant and spread type. It then registers defaults for carbon, dust
 * and sulfur, and these must come after the lists exist because addDefault skips missing lists.
 * affectChunkRandomSurfacePoints picks random surface blocks of a chunk for every pollutant
 * present there and rolls against that pollutant's percentage in the local biome. On a successful
 * roll it calls tryAffect, which performs the first action whose threshold the chunk's pollution
 * has reached. The weather picks RAIN or AIR lists, and a RAIN attempt that does not succeed falls
 * back to AIR.
 */
package com.dranonor.minecraft.mods.adpother.impacts;

import com.dranonor.common.Args;
import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.configs.ConfigCategory;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.math.RandomWrapper;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.ChunkLoc;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.config.BlockImpactList;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class EnvironmentalImpacts extends AbstractPollutionImpacts<BlockImpactList> {
    
    
    public static ConfigValue<Double> environmentDegradationRate;

    
    public EnvironmentalImpacts(final UnitConfig config) {
        super(config);

        // REPLACE is left out of the listed actions because replacements are written as blockId ->
        // blockId, not by action name.
        config.setCategoryComment(getHeadCategory(),
                "Action syntax: blockId -> ACTION\n" +
                "Replacement syntax: blockId -> blockId\n" +
                "Replacement with copying of all properties: blockId -> blockId:*\n" +
                "Syntax with a threshold: pollutionThreshold% -> blockId -> ACTION or blockId\n\n" +
                "Pollution threshold is the minimum percentage of pollution to trigger the specified effect\n\n" +
                "Id is a basic unit (block or item) identifier in <modId:unitName:meta> format.\n" +
                "ModId can be omitted for vanilla items. Meta can be omitted too if it equals 0.\n" +
                "UnitName must be lowercase, words separated by '_', words order - from particular to general (example: black_iron_ore).\n" +
                "Use '*' char or '[]' as meta value to specify all possible values (all block states).\n" +
                "To define multiple block states, you can use block properties. The format is <modId:blockName:[prop1=value1, prop2=value2]>\n" +
                "Also you may use tags. The format is <#modId:tagPath> (example: #c:ores/copper).\n\n" +
                "Possible actions (case sensitive): " + Args.join(Arrays.stream(BlockImpactList.ActionType.values()).filter(t -> t != BlockImpactList.ActionType.REPLACE).toArray())
        );

        // create impact lists for every pollutant -------------------------------------------------------------------

        AdPother.getInstance().pollutants.mapAll().forEach((name, pollutant) -> {

            // One subcategory per pollutant under the head category, with one block list per
            // ImpactType named by type.getName().
            var category = ConfigCategory.name().join(this.getHeadCategory(), name);
            EnumMap<ImpactType, BlockImpactList> impactsBySpread = new EnumMap<>(ImpactType.class);

            for (var type : ImpactType.values()) {
                impactsBySpread.put(type,
                        new BlockImpactList(config, category,
                                type.getName(),
                                "Effects spreading through " + type.getName() + "."));
            }

            // The defaults below depend on these entries: addDefault only writes into lists
            // already stored here.
            impactsByPollutant.put(pollutant.get(), impactsBySpread);
        });


        // add default values ----------------------------------------------------------------------------------------

        // carbon
        carbon(ImpactType.CONTACT,
                "minecraft:water:* -> POLLUTE",
                "#minecraft:cave_vines -> BONEMEAL",
                "#minecraft:leaves -> KILL"
        );
        // RAIN lists are used only while it rains or thunders in the world.
        carbon(ImpactType.RAIN,
                "minecraft:grass_block:* -> BONEMEAL",
                "minecraft:moss_block:* -> BONEMEAL",
                "minecraft:sweet_berry_bush:* -> BONEMEAL",
                "#minecraft:leaves -> BONEMEAL",
                "#minecraft:tall_flowers -> BONEMEAL"
        );
        // AIR lists also act during rain, as the fallback when no RAIN action succeeded on the
        // chosen block.
        carbon(ImpactType.AIR,
                "minecraft:bamboo:* -> BONEMEAL",
                "minecraft:big_dripleaf:* -> BONEMEAL",
                "agricraft:crop:* -> BONEMEAL",
                "minecraft:fern:* -> BONEMEAL",
                "minecraft:grass:* -> BONEMEAL",
                "minecraft:kelp:* -> BONEMEAL",
                "minecraft:seagrass:* -> BONEMEAL",
                "minecraft:short_grass:* -> BONEMEAL",
                "#minecraft:crops -> BONEMEAL",
                "#minecraft:saplings -> BONEMEAL"
        );

        // dust
        dust(ImpactType.CONTACT,
                "agricraft:crop:* -> KILL",
                "minecraft:water:* -> POLLUTE",
                "minecraft:fern:* -> KILL",
                "minecraft:grass:* -> KILL",
                "minecraft:dirt_path:* -> minecraft:coarse_dirt",
                "minecraft:farmland:* -> minecraft:coarse_dirt",
                "minecraft:grass_block:* -> minecraft:dirt_path",
                "minecraft:rooted_dirt:* -> minecraft:coarse_dirt",
                "minecraft:short_grass:* -> KILL",
                "#minecraft:crops -> KILL",
                "#minecraft:saplings -> KILL",
                "#minecraft:small_flowers -> KILL",
                "farmersdelight:rich_soil:* -> minecraft:coarse_dirt",
                "farmersdelight:rich_soil_farmland:* -> minecraft:coarse_dirt"
        );
        // Dust gets no AIR defaults, so in dry weather, and in the rain fallback, dust changes
        // nothing unless AIR entries are configured.
        dust(ImpactType.RAIN, "minecraft:coarse_dirt:* -> minecraft:gravel");

        // sulfur
        sulfur(ImpactType.CONTACT,
                "minecraft:bee_nest:* -> KILL",
                "minecraft:water:* -> POLLUTE",
                "#minecraft:cave_vines -> KILL",
                "#minecraft:leaves -> KILL"
        );
        // Entries prefixed with a percentage, such as 15% for stone to cobblestone, act only once
        // the chunk's pollution is at least that percentage, as checked in tryAffect.
        sulfur(ImpactType.RAIN,
                "minecraft:bamboo:* -> KILL",
                "minecraft:bee_nest:* -> KILL",
                "minecraft:big_dripleaf:* -> KILL",
                "minecraft:dirt_path:* -> minecraft:podzol",
                "minecraft:farmland:* -> minecraft:podzol",
                "minecraft:grass_block:* -> minecraft:podzol",
                "minecraft:large_fern:* -> KILL",
                "minecraft:leaf_litter:* -> KILL",
                "minecraft:moss_block:* -> minecraft:podzol",
                "minecraft:rooted_dirt:* -> minecraft:coarse_dirt",
                "minecraft:sugar_cane:* -> KILL",
                "minecraft:sweet_berry_bush:* -> KILL",
                "minecraft:tall_grass:* -> KILL",
                "minecraft:water:* -> POLLUTE",
                "#minecraft:leaves -> KILL",
                "#minecraft:tall_flowers -> KILL",
                "10% -> minecraft:melon:* -> KILL",
                "10% -> minecraft:pumpkin:* -> KILL",
                "15% -> minecraft:stone -> minecraft:cobblestone",
                "20% -> minecraft:hay_block:* -> KILL",
                "30% -> minecraft:mangrove_roots:* -> KILL",
                "farmersdelight:rich_soil:* -> minecraft:podzol",
                "farmersdelight:rich_soil_farmland:* -> minecraft:podzol"
        );
        sulfur(ImpactType.AIR,
                "minecraft:fern:* -> KILL",
                "minecraft:grass:* -> KILL",
                "minecraft:moss_carpet:* -> KILL",
                "minecraft:short_grass:* -> KILL",
                "#minecraft:crops -> KILL",
                "#minecraft:saplings -> KILL",
                "#minecraft:small_flowers -> KILL",
                "10% -> minecraft:bee_nest:* -> KILL",
                "20% -> minecraft:big_dripleaf:* -> KILL",
                "20% -> minecraft:large_fern:* -> KILL",
                "20% -> minecraft:leaf_litter:* -> KILL",
                "20% -> minecraft:tall_grass:* -> KILL",
                "20% -> #minecraft:tall_flowers -> KILL",
                "30% -> #minecraft:leaves -> KILL",
                "30% -> minecraft:sweet_berry_bush:* -> KILL",
                "40% -> minecraft:cactus:* -> KILL",
                "40% -> minecraft:melon:* -> KILL",
                "40% -> minecraft:pumpkin:* -> KILL",
                "40% -> minecraft:sugar_cane:* -> KILL",
                "50% -> minecraft:grass_block:* -> minecraft:podzol",
                "50% -> minecraft:moss_block:* -> minecraft:podzol",
                "agricraft:crop:* -> KILL"
        );
    }


    /**
     * Get custom actions for provided block state.
     */
    public List<BlockImpactList.AbstractAction> getActionsFor(final BlockState state, final Pollutant<?> pollutant, final ImpactType impact) {
        // Gives an empty list when no list exists for the pollutant and spread type, so callers
        // never see null.
        return this.getImpactsFor(pollutant, impact).map(impacts -> impacts.getActionsFor(state)).orElse(Collections.emptyList());
    }

    public boolean canAffect(final BlockState state, final Pollutant<?> pollutant, final ImpactType impact) {
        return !getActionsFor(state, pollutant, impact).isEmpty();
    }

    /**
     * Returns false when no action matches the state or no action's threshold is reached;
     * otherwise it returns what the first qualifying action's perform reports.
     */
    public boolean tryAffect(final ServerLevel world, final BlockPos pos, final BlockState state, final Pollutant<?> pollutant, final ImpactType impact) {
        var actions = getActionsFor(state, pollutant, impact);
        if (actions.isEmpty())
            return false;

        // Deferred, so the chunk percentage is computed only when an action with a non-zero
        // threshold has to be checked, and at most once.
        var chunkPollution = Lazy.of(() -> pollutant.getPercentageAtChunk(world, pos));

        // perform the first action whose threshold is reached
        for (var action : actions) {
            // Zero thresholds pass without reading the chunk's pollution. For a chunk at 12%, a
            // 10% action qualifies and a 15% action does not. Only the first qualifying action
            // runs, and the loop stops there even if perform returns false.
            if (action.threshold.equals(Percentage.ZERO) || action.threshold.isLessOrEqualTo(chunkPollution.get()))
                return action.perform(world, pos, state);
        }

        return false;
    }

    public void affectChunkRandomSurfacePoints(final ServerLevel world, final ChunkLoc loc, final int impacts) {
        // Chunks without pollution data are left untouched.
        var pollution = WorldData.getChunkPollution(world, loc);
        if (pollution.isEmpty())
            return;

        var bounds = loc.getBounds(world);
        // One wrapper serves both the random position picks and the chance rolls.
        var random = RandomWrapper.of(world.getRandom());

        // for every pollutant
        for (var info : pollution.getInfos().toList()) {
            // Pollutants with empty info in this chunk are skipped.
            if (info.isEmpty()) continue;
            var pollutant = info.getPollutant();

            // do the requested number of impacts
            for (var i = 0; i < impacts; i++) {

                // get top block
                var pos = world.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, bounds.randomPos(random));
                // The MOTION_BLOCKING heightmap skips non-blocking plants such as short grass, so
                // the returned spot may hold one, and it is then kept. When the spot is air, the
                // block beneath it is used instead.
                if (world.isEmptyBlock(pos))
                    pos = pos.below();

                // apply custom block effects
                var state = world.getBlockState(pos);

                // Rain or thunder selects the RAIN lists; otherwise the AIR lists are used.
                var impact = (!world.isRaining() && !world.isThundering()) ? ImpactType.AIR : ImpactType.RAIN;
                var percentage = info.getPercentageIn(BiomeId.from(world, pos));
                // The roll uses the pollutant's percentage for the biome at this position, so a
                // higher local pollution means more frequent changes.
                if (percentage.takeChance(random)) {

                    // if the effect was not applied with wet weather, use the effect for dry weather
                    boolean success = tryAffect(world, pos, state, pollutant, impact);
                    // A dry-weather effect can still hit a block that no RAIN action handled
                    // during rain; during dry weather there is no second attempt.
                    if (!success && impact == ImpactType.RAIN)
                        tryAffect(world, pos, state, pollutant, ImpactType.AIR);
                }
            }
        }
    }
}
