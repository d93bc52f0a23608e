/*
 * Adds user-configured block replacements and an optional per-biome bone meal effect to gas
 * emission. getBlockType marks a block as CUSTOM when the base class does not know it but a
 * replacement is configured for it. canAffectBlock applies a fixed chain of checks: block type,
 * biome, bone meal, direct contact, then the pollution threshold. affectBlockAt tries the user
 * replacement first, then an effect for the block's type. It returns the spread state when the gas
 * is used up and the unchanged source state otherwise. Replacement data is loaded in onPostInit,
 * before the base post-init runs.
 */
package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.MultiConfigProperty;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpother.compat.DynamicTrees;
import com.dranonor.minecraft.mods.adpother.config.CustomReplacements;

import java.util.Optional;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;

public class UserGasEmission extends GasEmission {

    /* Fields */
    protected final CustomReplacements   customReplacements;
    /**
     * Per-biome switch that defaults to false; when on, vegetation is grown instead of destroyed
     * and can be affected at any pollution level.
     */
    protected final MultiConfigProperty.BoolProperty<Biome>  doesBonemealEffect;

    /* Constructor */
    public UserGasEmission(final ForgeMod mod, final UnitConfig config, final Properties<?> props) {
        super(mod, config, props);
        // One category is shared by both settings, so the replacements and the bone meal flag sit
        // under this unit's config section.
        String category = getUnitCategory();

        // Custom block transformation
        customReplacements = new CustomReplacements(config, category);

        // Plants and Bonemeal gas
        doesBonemealEffect = MultiConfigProperty.BoolProperty.from(config, category, "doesBonemealEffect", false,
            "Defines the ability to do the bone meal effect on plants and crops.");
        addBiomeProperties(doesBonemealEffect);
    }

    /* Block Type */
    @Override
    public BlockType getBlockType(final IBlockAccess world, final BlockPos pos, final IBlockState state) {
        BlockType type = super.getBlockType(world, pos, state);
        // Only UNKNOWN is turned into CUSTOM; a block the base class already classifies keeps its
        // own type even if a replacement exists for it.
        if (type == BlockType.UNKNOWN && customReplacements.containReplacementFor(state)) {
            return BlockType.CUSTOM;
        } else {
            return type;
        }
    }

    /* Affectability */
    @Override
    public boolean canAffectBlock(final World world, final BlockPos pos, final Optional<EnumFacing> side,
            final boolean directContact) {
        IBlockState state = world.func_180495_p(pos);

        // No immune or unknown
        BlockType type = getBlockType(world, pos, state);
        // Immune and unrecognized blocks are rejected first; a block known only through a user
        // replacement reaches here as CUSTOM and so passes.
        switch (type) {
            case IMMUNE:
            case UNKNOWN:
                return false;
            default:
                break;
        }

        // Per biome
        switch (type) {
            case GRASS_BLOCK:
            case TALLGRASS:
                if (!canAffectGrassIn(world.func_180494_b(pos))) {
                    return false;
                }
                break;
            case LEAVES:
                if (!canAffectLeavesIn(world.func_180494_b(pos))) {
                    return false;
                }
                break;
            case PLANT:
                if (!canAffectPlantsIn(world.func_180494_b(pos))) {
                    return false;
                }
                break;
            default:
                break;
        }

        // Bonemeal effect
        switch (type) {
            case GRASS_BLOCK:
            case TALLGRASS:
            case LEAVES:
            case PLANT: {
                if (doesBonemealEffect.get(world.func_180494_b(pos))) {
                    return true;
                }
                break;
            }
            case FILTER:
                return true;
            default:
                break;
        }

        // If close enough
        if (directContact) {
            return true;
        }

        // Per pollutant percentage
        float threshold = customReplacements.getThresholdFor(state).getValue();
        if (threshold == 0) {
            return true;
        } else if (threshold < 0 && !isUnderRainOrStorm(world, pos)) {
            // Helps to disable rain-only replacements
            return false;
        } else {
            float pollution = getPercentageAt(world, pos).getValue();
            return pollution >= Math.abs(threshold);
        }
    }

    /* Affectance */
    @Override
    public IBlockState affectBlockAt(final World world, final BlockPos pos, final Optional<EnumFacing> side,
            final boolean directContact, final IBlockState sourceState) {

        // Check if it's same pollutant and allowed to affect this position
        if (isSamePollutant(sourceState) && canAffectBlock(world, pos, side, directContact)) {
            IBlockState state = world.func_180495_p(pos);

            // Custom replacements given by user
            IBlockState replacing = customReplacements.findReplacementFor(state);
            // The gas is consumed only if the replacement is placed and this biome absorbs it;
            // otherwise the code falls through, and the state and type below still describe the
            // block as it was read before the replacement.
            if (replacing != null && world.func_175656_a(pos, replacing) && isAbsorbedIn(world.func_180494_b(pos))) {
                return getSpreadedState(sourceState);
            }

            // Others
            BlockType type = getBlockType(world, pos, state);
            // Grass blocks are only ever grown; tall grass and plants are grown with bone meal and
            // cleared without it, and clearing does not consume the gas.
            switch (type) {
                case GRASS_BLOCK: {
                    if (doesBonemealEffect.get(world.func_180494_b(pos))) {
                        if (doBonemealEffect(world, pos, state)) {
                            return getSpreadedState(sourceState);
                        }
                    }
                    break;
                }
                case TALLGRASS:
                case PLANT: {
                    if (doesBonemealEffect.get(world.func_180494_b(pos))) {
                        if (doBonemealEffect(world, pos, state)) {
                            return getSpreadedState(sourceState);
                        }
                    } else {
                        world.func_175698_g(pos);
                    }
                    break;
                }
                case LEAVES: {
                    if (doesBonemealEffect.get(world.func_180494_b(pos))) {
                        // The Dynamic Trees growth pulse runs only when that mod is present, yet
                        // the gas is consumed whenever this biome absorbs it.
                        DynamicTrees.getTree().ifPresent(tree -> tree.pulseGrow(world, pos, state));
                        if (isAbsorbedIn(world.func_180494_b(pos))) {
                            return getSpreadedState(sourceState);
                        }
                    } else {
                        // Without bone meal, the block cleared is the branch that Dynamic Trees
                        // finds under the leaves, or the leaf block itself when there is none.
                        BlockPos targetPos = DynamicTrees.getTree()
                            .flatMap(tree -> tree.findBranchUnderLeaves(world, pos))
                            .orElse(pos);
                        world.func_175698_g(targetPos);
                    }
                    break;
                }
                case FILTER: {
                    if (isFilteredAt(world, pos, side)) {
                        return getSpreadedState(sourceState);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Returning the source state unchanged tells the caller that the gas was not used at this
        // position.
        return sourceState;
    }

    /* Instantiation */

    @Override
    public void onPostInit(final FMLPostInitializationEvent event) {
        // The replacement list must be loaded before the base post-init, so that it is ready when
        // the base class finishes its own setup.
        customReplacements.loadData();
        super.onPostInit(event);
    }
}
