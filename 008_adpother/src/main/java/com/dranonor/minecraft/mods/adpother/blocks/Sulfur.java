/*
 * Defines sulfur as a gas by fixing its AbstractGas properties: yellow map and text colour,
 * critical amount 128, concentration altitude 190, motion 0.15, absorption chance 40 and lower
 * explosive limit 8.
 */
package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.MapColor;

public class Sulfur extends AbstractGas {

    public Sulfur(UnitConfig mainConfig, ResourceKey<Block> registryKey) {
        super(
                mainConfig,
                Properties
                        .of(registryKey, MapColor.COLOR_YELLOW)
                        .criticalAmount(128)
                        .concentrationAltitude(190)
                        .motionVelocity(0.15F)
                        .absorbtionChance(40)
                        .lowerExplosiveLimit(8)
                        .textColor(TextColor.YELLOW)
        );

        // Default filter entry is one comma-separated string: the wool tag, the number 8, and
        // yellow_dye.
        this.filterMaterials.addDefaultValues("#minecraft:wool, 8, yellow_dye");
    }

}
