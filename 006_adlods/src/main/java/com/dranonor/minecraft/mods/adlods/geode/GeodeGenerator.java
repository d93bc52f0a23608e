/*
 * Supplies the geode-specific parts of a target generator registered under the "Geodes" name. Each
 * config unit becomes an overworld Geode. The biome-modifier codec is taken from the mod's
 * registered codecs. A complete example geode config is written when the targets directory is
 * missing. The three methods plug into AbstractTargetGenerator, which owns the shared target
 * handling.
 */
package com.dranonor.minecraft.mods.adlods.geode;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.mods.adlods.AdLods;
import com.dranonor.minecraft.mods.adlods.target.AbstractTargetGenerator;
import com.mojang.serialization.MapCodec;

import java.nio.file.Path;

import net.neoforged.neoforge.common.world.BiomeModifier;

public class GeodeGenerator extends AbstractTargetGenerator<Geode>
{
    public GeodeGenerator(AbstractForgeMod mod)
    {
        super(mod, "Geodes");
    }

    /**
     * Needs AdLods' codecs to be constructed first; the holder yields a unit codec that decodes to
     * the registered GeodeGenerator.
     */
    public MapCodec<? extends BiomeModifier> codec() {
        return AdLods.getInstance().codecs.geodeGenerator.get();
    }

    @Override protected Geode createTarget(UnitConfig config, String name) {
        return new Geode(config, Geode.Properties.overworld(name));
    }

    @Override protected void createDefaultTargets(Path targetsDir)
    {
        // Only a missing directory triggers the example. An existing but empty directory gets
        // nothing, so deleting the directory is what brings the default back.
        if ( targetsDir.toFile().exists() ) return; // only create defaults once
        // create an example geode
        final var name = "amethyst";
        // The crystal weights (25, 45, 65, 85) are used by GeodeOreChain.placeCrystals as the
        // percent chance that a picked crystal grows. The inner-wall weights 12 and 1 mix the
        // amethyst block and budding amethyst.
        new Geode(UnitConfig.in(targetsDir, name), Geode.Properties.overworld(name).noise(0.9f).rarity(2400).altitude(-58, 30)
            .filling(IntBounds.between(6, 12), "air", "water -> water", "lava -> lava")
            .layer(GeodeLayer.Type.INNER_WALL, IntBounds.between(1, 4), "amethyst_block, 12", "budding_amethyst, 1")
            .layer(GeodeLayer.Type.MIDDLE_WALL, IntBounds.between(1, 3), "calcite")
            .layer(GeodeLayer.Type.OUTER_WALL, IntBounds.between(1, 2), "smooth_basalt")
            .crystals("budding_amethyst -> amethyst_cluster, 25", "budding_amethyst -> large_amethyst_bud, 45",
                "budding_amethyst -> medium_amethyst_bud, 65", "budding_amethyst -> small_amethyst_bud, 85")
            .crack(Percentage.value(95.0f), IntBounds.between(8, 20), "air", "water -> water", "lava -> lava")
            .indicators("minecraft:allium, 3", "minecraft:lily_of_the_valley, 6")
        );
    }
}
