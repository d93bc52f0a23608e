/*
 * Inspects a placed feature and, when its first configured feature is one of two specific ore
 * feature types with an OreConfiguration listing at least one target, records that configuration,
 * the first target's block state, and whether that block is in the Forge ores tag. In every other
 * case the getters return empty Optionals and isOreBlock is false. matches compares an id only
 * against that first target block state.
 */
package com.dranonor.minecraft.mods.adlods.vanilla;

import com.dranonor.minecraft.forge.units.UnitId;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.Tags;

public class OreConfigurationProvider {

    @Nullable
    private OreConfiguration oreConfiguration;

    @Nullable
    private BlockState firstTargetBlockState;

    private boolean isOreBlock;

    public static OreConfigurationProvider of(Holder<PlacedFeature> featureHolder) {
        return new OreConfigurationProvider(featureHolder);
    }

    protected OreConfigurationProvider(Holder<PlacedFeature> featureHolder) {
        // An unbound holder leaves every field unset.
        if (featureHolder.m_203633_()) {
            PlacedFeature feature = featureHolder.m_203334_();
            // Only the first configured feature of the placed feature is examined; any later ones
            // are ignored.
            List<ConfiguredFeature<?, ?>> featureList = feature.m_191781_().toList();
            if (!featureList.isEmpty()) {
                ConfiguredFeature<?, ?> configuredFeature = featureList.get(0);
                Feature<?> featureType = configuredFeature.f_65377_();
                if (featureType == Feature.f_65731_ || featureType == Feature.f_159727_) {
                    if (configuredFeature.f_65378_() instanceof OreConfiguration configuration) {
                        // An empty target list is treated like a non-ore feature, leaving all
                        // fields unset.
                        if (!configuration.f_161005_.isEmpty()) {
                            oreConfiguration = configuration;
                            // Later targets in the configuration are not consulted.
                            firstTargetBlockState = configuration.f_161005_.get(0).f_161033_;
                            isOreBlock = firstTargetBlockState.m_204336_(Tags.Blocks.ORES);
                        }
                    }
                }
            }
        }
    }

    public Optional<OreConfiguration> getOreConfiguration() {
        return Optional.ofNullable(oreConfiguration);
    }

    public Optional<BlockState> getFirstTargetBlockState() {
        return Optional.ofNullable(firstTargetBlockState);
    }

    public boolean isOreBlock() {
        return isOreBlock;
    }

    public boolean matches(UnitId id) {
        // False whenever no block state was recorded.
        return getFirstTargetBlockState().filter(id::matches).isPresent();
    }
}
